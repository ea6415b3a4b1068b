// Stand-in for Minecraft's RenderType (only what this mod calls).
package net.minecraft.client.renderer;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

// A render type is known by its name and texture; it sets up no GL state here.
public class RenderType {
    private static final RenderType TRANSLUCENT = new RenderType("translucent", null);
    private static final RenderType DEBUG_QUADS = new RenderType("debug_quads", null);
    private static final RenderType LIGHTNING = new RenderType("lightning", null);
    private final String name;
    @Nullable
    private final ResourceLocation texture;

    protected RenderType(String name, @Nullable ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType translucent() {
        return TRANSLUCENT;
    }

    public static RenderType debugQuads() {
        return DEBUG_QUADS;
    }

    public static RenderType lightning() {
        return LIGHTNING;
    }

    /**
     * Builds a new instance on each call, unlike Minecraft's memoized one, so compare these with
     * equals rather than ==.
     */
    public static RenderType entityCutoutNoCull(ResourceLocation location) {
        return new RenderType("entity_cutout_no_cull", location);
    }

    public static RenderType entityTranslucent(ResourceLocation location) {
        return new RenderType("entity_translucent", location);
    }

    public static RenderType eyes(ResourceLocation location) {
        return new RenderType("eyes", location);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RenderType that && name.equals(that.name) && Objects.equals(texture, that.texture);
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + Objects.hashCode(texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
