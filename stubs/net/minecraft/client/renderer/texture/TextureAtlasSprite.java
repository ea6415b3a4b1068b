// Stand-in for Minecraft's TextureAtlasSprite (only what this mod calls).
package net.minecraft.client.renderer.texture;

// Only named as a type here: no atlas is stitched, so no sprite is ever made.
public class TextureAtlasSprite {
}
