package com.drararia.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.client.TestClient;
import com.drararia.fluid.DraraRiaFluids;
import com.drararia.mixin.client.LiquidBlockRendererMistMixin;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The client mixins' handlers on the client dist: the abyss glow of the light texture and the mist overlay hidden on glass. */
class MixinHandoffClientTest {

    @Test
    void theLightTextureGlowsWithTheCameraDeepInTheAbyss() throws ReflectiveOperationException {
        LightTextureMistMixin mixin = new LightTextureMistMixin() { };
        var type = TestClient.MC.level.dimensionType();
        Operation<Float> vanilla = args -> 0.4F;
        TestClient.MC.player.moveTo(0.5, -291.0, 0.5);
        // half way into the glow's 14 blocks: 0.075 of the way from 0.4 to full
        assertEquals(0.445F, (float) MixinHandler.call(LightTextureMistMixin.class, mixin, "drararia$abyssGlow", type, 15, vanilla), 1e-5F);
        TestClient.MC.player.moveTo(0.5, -280.0, 0.5);
        assertEquals(0.4F, (float) MixinHandler.call(LightTextureMistMixin.class, mixin, "drararia$abyssGlow", type, 15, vanilla), 1e-6F);
    }

    @Test
    void theMistOverlayIsHiddenOnGlassOnly() throws ReflectiveOperationException {
        FluidState mist = DraraRiaFluids.DENSE_MIST.get().defaultFluidState();
        assertTrue(hidden(mist, Blocks.GLASS_PANE.defaultBlockState()).getReturnValue());
        assertFalse(hidden(mist, Blocks.STONE.defaultBlockState()).isCancelled(), "vanilla decides for an occluding block");
        assertFalse(hidden(Fluids.WATER.defaultFluidState(), Blocks.GLASS_PANE.defaultBlockState()).isCancelled());
    }

    private static CallbackInfoReturnable<Boolean> hidden(FluidState self, BlockState neighbour) throws ReflectiveOperationException {
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("isNeighborStateHidingOverlay", true);
        MixinHandler.call(LiquidBlockRendererMistMixin.class, null, "drararia$hideMistFaceOnTransparent", self, neighbour, Direction.UP, cir);
        return cir;
    }
}
