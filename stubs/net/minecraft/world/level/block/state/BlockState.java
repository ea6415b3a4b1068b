// Stand-in for Minecraft's BlockState (only what this mod calls).
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import it.unimi.dsi.fastutil.objects.Reference2ObjectArrayMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    // Same shape as vanilla's: {Name: "ns:id", Properties: {name: value, ...}}.
    public static final Codec<BlockState> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, BlockState state) {
            Map<String, T> out = new LinkedHashMap<>();
            out.put("Name", ops.createString(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString()));
            if (!state.getValues().isEmpty()) {
                Map<String, T> properties = new LinkedHashMap<>();
                for (Map.Entry<Property<?>, Comparable<?>> entry : state.getValues().entrySet()) {
                    properties.put(entry.getKey().getName(), ops.createString(valueName(entry.getKey(), entry.getValue())));
                }
                out.put("Properties", ops.createMap(properties));
            }
            return DataResult.success(ops.createMap(out));
        }

        @Override
        public <T> DataResult<BlockState> parse(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).flatMap(map -> {
                T name = map.get("Name");
                if (name == null) return DataResult.error(() -> "Missing Name in block state: " + input);
                return ops.getStringValue(name).flatMap(id -> {
                    ResourceLocation location = ResourceLocation.tryParse(id);
                    Block block = location == null ? null : BuiltInRegistries.BLOCK.get(location);
                    if (block == null) return DataResult.error(() -> "Unknown block: " + id);
                    BlockState base = block.defaultBlockState();
                    T properties = map.get("Properties");
                    if (properties == null) return DataResult.success(base);
                    DataResult<Map<String, T>> values = ops.getMapValues(properties);
                    if (values.isError()) return values.map(v -> base);
                    BlockState state = base;
                    for (Map.Entry<String, T> entry : values.getOrThrow().entrySet()) {
                        Property<?> property = block.getStateDefinition().getProperty(entry.getKey());
                        Optional<String> value = ops.getStringValue(entry.getValue()).result();
                        // Vanilla's codec ignores an unknown property name and falls back to the
                        // default value for a bad one; this stub fails the whole parse on either.
                        if (property == null || value.isEmpty()) {
                            return DataResult.error(() -> "Bad property " + entry.getKey() + " for " + id);
                        }
                        BlockState next = withValue(state, property, value.get());
                        if (next == null) return DataResult.error(() -> "Bad value " + value.get() + " for " + id);
                        state = next;
                    }
                    BlockState result = state;
                    return DataResult.success(result);
                });
            });
        }
    };

    public BlockState(Block owner, Reference2ObjectArrayMap<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    @Override
    protected BlockState asState() {
        return this;
    }

    @SuppressWarnings("unchecked")
    private static <V extends Comparable<V>> String valueName(Property<V> property, Comparable<?> value) {
        return property.getName((V) value);
    }

    private static <V extends Comparable<V>> BlockState withValue(BlockState state, Property<V> property, String name) {
        return property.getValue(name).map(v -> state.setValue(property, v)).orElse(null);
    }
}
