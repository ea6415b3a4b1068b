package com.drararia.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.effects.DraraRiaAttachments;
import com.drararia.gear.RespiratorItem;
import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.enums.worldGeneration.EDhApiGeneratorPlan;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Without Curios or Distant Horizons: no curio slot is read, DH's settings stay the player's, and nothing logs an error. */
class CompatAbsentTest {
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    static {
        // The log goes to standard error: keep a copy of it from before the loader runs.
        PrintStream err = System.err;
        System.setErr(new PrintStream(OutputStream.nullOutputStream(), true) {
            @Override
            public void write(byte[] bytes, int offset, int length) {
                LOG.write(bytes, offset, length);
                err.write(bytes, offset, length);
            }
        });
    }

    @Test
    void aRespiratorInACurioSlotIsNeverRead() {
        ItemStack respirator = CurioSlot.wearRespirator();
        TestGame.tick(60);
        assertTrue(DraraRiaAttachments.getToxic(TestGame.PLAYER) > 0);
        assertEquals(RespiratorItem.FILTER_CAPACITY, RespiratorItem.getFilter(respirator));
    }

    @Test
    void serverStartLeavesDhAloneAndLogsNoError() {
        TestGame.tick(1);
        assertEquals(EDhApiGeneratorPlan.SURFACE_THEN_CHUNKS, DhApi.Delayed.configs.worldGenerator().GeneratorPlan().getValue());
        assertFalse(LOG.toString().contains(" ERROR "), LOG.toString());
    }
}
