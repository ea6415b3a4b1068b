// Stand-in for Minecraft's TextureAtlasSprite (only what this mod calls).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;

    public TextureAtlasSprite(ResourceLocation atlasLocation) {
        this.atlasLocation = atlasLocation;
    }

    public ResourceLocation atlasLocation() {
        return atlasLocation;
    }
}
