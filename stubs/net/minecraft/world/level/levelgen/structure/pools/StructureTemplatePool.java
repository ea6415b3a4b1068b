// Stand-in for Minecraft's StructureTemplatePool (only what this mod calls).
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFixedCodec;

// Pools are only referenced by key here; their templates are not loaded.
public class StructureTemplatePool {
    public static final Codec<Holder<StructureTemplatePool>> CODEC = RegistryFixedCodec.create(Registries.TEMPLATE_POOL);

    private StructureTemplatePool() {
    }
}
