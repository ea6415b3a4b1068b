// Stand-in for Minecraft's CubeListBuilder (only what this mod calls).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    private final List<ModelPart.Cube> cubes = new ArrayList<>();

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    /**
     * Texture offset and mirroring are ignored here; Minecraft's builder applies them to the boxes
     * added after.
     */
    public CubeListBuilder texOffs(int xTexOffs, int yTexOffs) {
        return this;
    }

    public CubeListBuilder mirror() {
        return mirror(true);
    }

    public CubeListBuilder mirror(boolean mirror) {
        return this;
    }

    public CubeListBuilder addBox(float originX, float originY, float originZ, float dimensionX, float dimensionY, float dimensionZ) {
        cubes.add(new ModelPart.Cube(originX, originY, originZ,
                originX + dimensionX, originY + dimensionY, originZ + dimensionZ));
        return this;
    }

    List<ModelPart.Cube> getCubes() {
        return cubes;
    }
}
