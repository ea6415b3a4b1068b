package com.drararia.block;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.fluid.DraraRiaFluids;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import org.junit.jupiter.api.Test;

/** A block given MISTLOGGED the way the mixins add it, without pinning a default, starts dry. */
class MistloggedPropertyTest {

    @Test
    void blockCarryingTheFlagStartsDry() {
        TestGame.tick(0); // the mod is loaded: its dense mist fluid is bound
        Block torch = new Block(BlockBehaviour.Properties.of()) {
            @Override
            protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
                builder.add(MistLog.MISTLOGGED);
            }
        };
        BlockState dry = torch.defaultBlockState();
        assertFalse(dry.getValue(MistLog.MISTLOGGED));
        assertTrue(MistLog.fluidState(dry).isEmpty());
        assertTrue(MistLog.fluidState(MistLog.mistlogged(dry)).is(DraraRiaFluids.DENSE_MIST.get()));
    }
}
