package com.drararia.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.effects.DraraRiaAttachments;
import com.drararia.gear.RespiratorItem;
import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.enums.worldGeneration.EDhApiGeneratorPlan;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** With Curios and Distant Horizons installed: a respirator in a curio slot protects, and DH drafts no mist world. */
class CompatInstalledTest {
    static {
        // This class's own JVM installs both host mods before the loader runs.
        System.setProperty("fml.mods", "curios,distanthorizons");
    }

    @Test
    void aRespiratorInACurioSlotKeepsToxicityOffWhileItsFilterDrops() {
        ItemStack respirator = CurioSlot.wearRespirator();
        TestGame.tick(60);
        assertEquals(0, DraraRiaAttachments.getToxic(TestGame.PLAYER));
        assertTrue(RespiratorItem.getFilter(respirator) < RespiratorItem.FILTER_CAPACITY, "the curio's filter is spent");
        assertTrue(respirator.is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", "head"))),
                "the curios:head tag lets the respirator into the slot");
    }

    @Test
    void serverStartTurnsTheSurfaceDraftsOff() {
        TestGame.tick(1);
        // The default plan drafts surfaces before chunks; the mist world keeps only the chunks.
        assertEquals(EDhApiGeneratorPlan.CHUNKS_ONLY, DhApi.Delayed.configs.worldGenerator().GeneratorPlan().getValue());
    }
}
