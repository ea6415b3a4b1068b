// Stand-in for Minecraft's BoatRenderer (only what this mod calls).
package net.minecraft.client.renderer.entity;

import com.mojang.datafixers.util.Pair;

import javax.annotation.Nullable;

import net.minecraft.client.model.ListModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;

// The vanilla wood models are not baked here, so only subclasses supply a model.
public class BoatRenderer extends EntityRenderer<Boat> {
    public BoatRenderer(EntityRendererProvider.Context context, boolean chestBoat) {
        super(context);
        this.shadowRadius = 0.8F;
    }

    @Nullable
    public Pair<ResourceLocation, ListModel<Boat>> getModelWithLocation(Boat boat) {
        return null;
    }

    @Override
    public ResourceLocation getTextureLocation(Boat entity) {
        return getModelWithLocation(entity).getFirst();
    }
}
