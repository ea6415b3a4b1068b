package com.drararia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.drararia.TestGame;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** OreInfestation: a survival player breaking an infested Mist Seas ore releases an angry vermin at them. */
class OreInfestationTest {

    @Test
    void breakingAnInfestedOreReleasesAVerminThatBitesTheBreaker() {
        ServerPlayer player = TestGame.PLAYER;
        BlockPos ore = infestedOre(64);
        player.moveTo(ore.getX() + 1.5, ore.getY(), ore.getZ() + 0.5, 0, 0);

        assertTrue(player.gameMode.destroyBlock(ore));

        List<EmberVermin> vermin = TestGame.LEVEL.getEntitiesOfClass(EmberVermin.class, new AABB(ore).inflate(1));
        assertEquals(1, vermin.size());
        assertSame(player, vermin.get(0).getTarget());
        assertTrue(vermin.get(0).isAngry());
        TestGame.tick(40);
        assertEquals("bite", vermin.get(0).getAnimatableInstanceCache().getManagerForId(vermin.get(0).getId())
                .getAnimationControllers().get("attack").getTriggeredAnimationName());
    }

    @Test
    void creativeMiningReleasesNothing() {
        ServerPlayer player = TestGame.PLAYER;
        BlockPos ore = infestedOre(8192);
        player.setGameMode(GameType.CREATIVE);
        try {
            assertTrue(player.gameMode.destroyBlock(ore));
        } finally {
            player.setGameMode(GameType.SURVIVAL);
        }
        assertTrue(TestGame.LEVEL.getEntitiesOfClass(EmberVermin.class, new AABB(ore).inflate(1)).isEmpty());
    }

    /** Places an iron ore at the first position from x along z 0, y 20 that is in the Mist Seas and hash-infested. */
    static BlockPos infestedOre(int fromX) {
        ServerLevel level = TestGame.LEVEL;
        for (int x = fromX; x < fromX + 4096; x++) {
            BlockPos pos = new BlockPos(x, 20, 0);
            if (level.getBiome(pos).is(OreInfestation.MIST_SEAS) && OreInfestation.hashInfested(level, pos)) {
                level.setBlockAndUpdate(pos, Blocks.IRON_ORE.defaultBlockState());
                return pos;
            }
        }
        return fail("no infested Mist Seas position along z 0 from x " + fromX);
    }
}
