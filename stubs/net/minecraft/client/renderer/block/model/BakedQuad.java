// Stand-in for Minecraft's BakedQuad (only what this mod calls).
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
    protected final Direction direction;

    public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) {
        this.direction = direction;
    }

    public Direction getDirection() {
        return direction;
    }
}
