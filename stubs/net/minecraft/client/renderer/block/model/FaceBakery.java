// Stand-in for Minecraft's FaceBakery (only what this mod calls).
package net.minecraft.client.renderer.block.model;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;

import org.joml.Vector3f;

// A quad keeps its face; vertex data is a renderer matter and stays zeroed.
public class FaceBakery {
    private static final int VERTEX_INTS = 8;

    public BakedQuad bakeQuad(Vector3f posFrom, Vector3f posTo, BlockElementFace face, TextureAtlasSprite sprite,
                              Direction facing, ModelState transform, @Nullable BlockElementRotation partRotation,
                              boolean shade) {
        return new BakedQuad(new int[VERTEX_INTS * 4], face.tintIndex(), facing, sprite, shade);
    }
}
