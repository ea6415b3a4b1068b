// Stand-in for NeoForge's IGeometryBakingContext (only what this mod calls).
package net.neoforged.neoforge.client.model.geometry;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.Material;

public interface IGeometryBakingContext {
    Material getMaterial(String name);

    ItemTransforms getTransforms();
}
