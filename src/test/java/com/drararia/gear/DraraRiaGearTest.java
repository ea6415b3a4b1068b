package com.drararia.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.fog.MistFog;
import com.drararia.item.DraraRiaItems;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The gear's data components, each set by the mod's own job, survive a save/load and a network round trip. */
class DraraRiaGearTest {
    private static final ServerLevel LEVEL = TestGame.LEVEL;
    private static final ServerPlayer PLAYER = TestGame.PLAYER;

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void componentsSurviveSaveAndSync() {
        ItemStack respirator = new ItemStack(DraraRiaItems.LEATHER_RESPIRATOR.get());
        respirator.set(DraraRiaGear.FILTER.get(), RespiratorItem.FILTER_CAPACITY);
        RespiratorItem.damageFilter(respirator, 100);
        ItemStack pickaxe = BeyondTouch.touch(new ItemStack(Items.IRON_PICKAXE));
        ItemStack map = use(new ItemStack(DraraRiaItems.BLANK_MISTY_MAP.get()));
        // standing in the chunk of a spire center, the compass puts that spire on its ignored list
        BlockPos center = MistFog.getCenterPos(MistFog.getMistSeed(LEVEL), PLAYER.blockPosition(), true);
        PLAYER.teleportTo(center.getX() + 0.5, 100, center.getZ() + 0.5);
        ItemStack compass = use(new ItemStack(DraraRiaItems.MIST_COMPASS.get()));
        assertEquals(List.of(center.asLong()), compass.get(DraraRiaGear.IGNORED_SPIRES.get()));
        // carried through 40 ticks, it tracks the nearest other centre in a mist sea
        TestGame.tick(40);
        BlockPos tracked = compass.get(DraraRiaGear.TRACKED_SPIRE.get());
        assertTrue(tracked != null && !tracked.equals(center) && LEVEL.getBiome(tracked).is(MistFog.MIST_SEAS_TAG), "tracked " + tracked);

        var registries = LEVEL.registryAccess();
        List<ItemStack> stacks = List.of(respirator, pickaxe, map, compass);
        for (ItemStack stack : stacks) {
            ItemStack loaded = ItemStack.parse(registries, stack.save(registries)).orElseThrow();
            assertTrue(ItemStack.isSameItemSameComponents(stack, loaded), stack + " after load");
        }
        for (var entry : DraraRiaGear.DATA_COMPONENTS.getEntries()) {
            DataComponentType type = (DataComponentType) entry.get();
            ItemStack carrier = stacks.stream().filter(s -> s.has(type)).findFirst()
                    .orElseThrow(() -> new AssertionError(entry.getId() + " on no stack"));
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registries);
            StreamCodec codec = type.streamCodec();
            codec.encode(buf, carrier.get(type));
            assertEquals(carrier.get(type), codec.decode(buf), entry.getId() + " after sync");
        }
    }

    private static ItemStack use(ItemStack stack) {
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, stack);
        PLAYER.gameMode.useItem(PLAYER, LEVEL, stack, InteractionHand.MAIN_HAND);
        return PLAYER.getMainHandItem();
    }
}
