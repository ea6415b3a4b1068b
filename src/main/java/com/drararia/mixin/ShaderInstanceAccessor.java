package com.drararia.mixin;

import net.minecraft.client.renderer.ShaderInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Setters for ShaderInstance's static {@code lastProgramId} and {@code lastAppliedShader}, the
 * state it uses to track which shader is bound, so that state can be reset.
 */
@Mixin(ShaderInstance.class)
public interface ShaderInstanceAccessor {
    @Accessor("lastProgramId")
    static void drararia$setLastProgramId(int id) {
        // The mixin replaces this body with a generated static setter. The throw only runs if the
        // mixin is not applied.
        throw new AssertionError();
    }

    @Accessor("lastAppliedShader")
    static void drararia$setLastAppliedShader(ShaderInstance shader) {
        throw new AssertionError();
    }
}
