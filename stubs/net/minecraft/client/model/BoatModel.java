// Stand-in for Minecraft's BoatModel (only what this mod calls).
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.vehicle.Boat;

// The part tree carries the real part names; no geometry is drawn here, so the parts hold no boxes.
public class BoatModel extends ListModel<Boat> {
    private static final String[] PARTS = {"bottom", "back", "front", "right", "left", "left_paddle", "right_paddle"};
    private final List<ModelPart> parts;

    public BoatModel(ModelPart root) {
        this.parts = List.copyOf(createParts(root));
    }

    protected List<ModelPart> createParts(ModelPart root) {
        List<ModelPart> parts = new ArrayList<>();
        for (String name : PARTS) {
            parts.add(root.getChild(name));
        }
        return parts;
    }

    protected static void createChildren(PartDefinition root) {
        for (String name : PARTS) {
            root.addOrReplaceChild(name, CubeListBuilder.create(), PartPose.ZERO);
        }
    }

    public static LayerDefinition createBodyModel() {
        MeshDefinition mesh = new MeshDefinition();
        createChildren(mesh.getRoot());
        return LayerDefinition.create(mesh, 128, 64);
    }

    /**
     * Leaves the paddles still, where Minecraft's setupAnim rows them by the boat's paddle state.
     */
    @Override
    public void setupAnim(Boat entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public List<ModelPart> parts() {
        return parts;
    }
}
