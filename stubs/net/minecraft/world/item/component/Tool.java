// Stand-in for Minecraft's Tool (only what this mod calls).
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record Tool(List<Tool.Rule> rules, float defaultMiningSpeed, int damagePerBlock) {
    /**
     * A negative damage_per_block decodes here, unlike Minecraft, whose codec rejects it.
     */
    public static final Codec<Tool> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Tool.Rule.CODEC.listOf().fieldOf("rules").forGetter(Tool::rules),
            Codec.FLOAT.optionalFieldOf("default_mining_speed", 1.0F).forGetter(Tool::defaultMiningSpeed),
            Codec.INT.optionalFieldOf("damage_per_block", 1).forGetter(Tool::damagePerBlock)
    ).apply(instance, Tool::new));

    public float getMiningSpeed(BlockState state) {
        for (Tool.Rule rule : rules) {
            if (rule.speed().isPresent() && state.is(rule.blocks())) {
                return rule.speed().get();
            }
        }
        return defaultMiningSpeed;
    }

    public boolean isCorrectForDrops(BlockState state) {
        for (Tool.Rule rule : rules) {
            if (rule.correctForDrops().isPresent() && state.is(rule.blocks())) {
                return rule.correctForDrops().get();
            }
        }
        return false;
    }

    public record Rule(HolderSet<Block> blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {
        /**
         * Any speed decodes here, unlike Minecraft, whose codec requires a positive one.
         */
        public static final Codec<Tool.Rule> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                RegistryCodecs.homogeneousList(Registries.BLOCK).fieldOf("blocks").forGetter(Tool.Rule::blocks),
                Codec.FLOAT.optionalFieldOf("speed").forGetter(Tool.Rule::speed),
                Codec.BOOL.optionalFieldOf("correct_for_drops").forGetter(Tool.Rule::correctForDrops)
        ).apply(instance, Tool.Rule::new));

        public static Tool.Rule minesAndDrops(TagKey<Block> blocks, float speed) {
            return new Tool.Rule(BuiltInRegistries.BLOCK.getOrCreateTag(blocks), Optional.of(speed), Optional.of(true));
        }

        public static Tool.Rule deniesDrops(TagKey<Block> blocks) {
            return new Tool.Rule(BuiltInRegistries.BLOCK.getOrCreateTag(blocks), Optional.empty(), Optional.of(false));
        }
    }
}
