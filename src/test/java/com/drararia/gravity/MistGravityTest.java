package com.drararia.gravity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.drararia.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** The deep mist's gravity: the pull per medium and the passage mist that rises over a hole in the Veil floor. */
class MistGravityTest {

    @Test
    void pullIsWeakestAtTheVeilCentreAndFixedInPassages() {
        assertEquals(0.0875, MistGravity.pull(GravityState.VEIL, -272.0), 1e-9);
        assertEquals(0.175, MistGravity.pull(GravityState.VEIL, -264.0), 1e-9);
        assertEquals(0.35, MistGravity.pull(GravityState.VEIL, -256.0), 1e-9);
        assertEquals(0.35, MistGravity.pull(GravityState.VEIL, -295.0), 1e-9);
        assertEquals(0.15, MistGravity.pull(GravityState.PASSAGE, -100.0), 1e-9);
        assertEquals(1.0, MistGravity.pull(GravityState.NONE, -100.0), 1e-9);
    }

    @Test
    void passageMistStandsOverAHoleInTheVeilFloorUntilTheHoleIsFilled() {
        var level = TestGame.LEVEL;
        BlockPos hole = new BlockPos(168, -256, 168);
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(144, -256, 144), new BlockPos(191, -256, 191))) {
            if (!pos.equals(hole)) level.setBlock(pos, Blocks.STONE.defaultBlockState(), 2);
        }
        // rim 1 (one layer of rock), so the mist stands MIN_HEIGHT 10 above the floor, only over the hole
        assertEquals(GravityState.PASSAGE, MistGravity.mediumAt(level, 168.5, -250.0, 168.5));
        assertEquals(GravityState.NONE, MistGravity.mediumAt(level, 168.5, -246.0, 168.5));
        assertEquals(GravityState.NONE, MistGravity.mediumAt(level, 170.5, -250.0, 170.5));
        assertEquals(GravityState.VEIL, MistGravity.mediumAt(level, 168.5, -270.0, 168.5));

        // the chunk hook (a mixin on the real host) reports the change
        BlockState before = level.getBlockState(hole);
        level.setBlock(hole, Blocks.STONE.defaultBlockState(), 2);
        VeilPassages.onBlockChanged(level.getChunkAt(hole), hole, before, Blocks.STONE.defaultBlockState());
        assertEquals(GravityState.NONE, MistGravity.mediumAt(level, 168.5, -250.0, 168.5));
    }
}
