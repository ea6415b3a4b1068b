// Stand-in for Minecraft's ChestBoatModel (only what this mod calls).
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class ChestBoatModel extends BoatModel {
    private static final String[] CHEST_PARTS = {"chest_bottom", "chest_lid", "chest_lock"};

    public ChestBoatModel(ModelPart root) {
        super(root);
    }

    @Override
    protected List<ModelPart> createParts(ModelPart root) {
        List<ModelPart> parts = super.createParts(root);
        for (String name : CHEST_PARTS) {
            parts.add(root.getChild(name));
        }
        return parts;
    }

    public static LayerDefinition createBodyModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        createChildren(root);
        for (String name : CHEST_PARTS) {
            // Chest parts get no boxes and the zero pose, where Minecraft's layer gives each its
            // cubes and offset.
            root.addOrReplaceChild(name, CubeListBuilder.create(), PartPose.ZERO);
        }
        return LayerDefinition.create(mesh, 128, 128);
    }
}
