/*
 * Drives each piece of gear through the paths a player would use, on one server level and one
 * player shared from TestGame. Item uses go through the player's game mode, and block uses go
 * through useItemOn with a hit result built by hand. Rocket refusal and tooltips are reached by
 * posting NeoForge events directly. Timed jobs such as map painting, compass tracking and mending
 * are advanced with TestGame.tick. Because the level and player persist across tests, the setup
 * method resets position, inventory and gliding before each one, and the glider and compass tests
 * undo the ground and sneak flags they set.
 */
package com.drararia.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.block.DraraRiaBlocks;
import com.drararia.fog.MistFog;
import com.drararia.entity.NiobiumBoat;
import com.drararia.entity.NiobiumChestBoat;
import com.drararia.item.DraraRiaItems;
import com.drararia.item.MistyCartographyMenu;
import com.drararia.item.MistyMapItem;
import com.drararia.item.NiobiumBoatItem;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The gear and items in a player's hands: glider, Beyond touch and its smithing, misty maps and their table, the mist compass, the rose's mending, lichen, boats, the updraft bundle, the creative tab, and their saved and synced data. */
class GearJobsTest {
    /**
     * Shared by every test, so blocks placed by one test remain for the later ones.
     */
    private static final ServerLevel LEVEL = TestGame.LEVEL;
    private static final ServerPlayer PLAYER = TestGame.PLAYER;

    @BeforeEach
    void emptyHandedAboveTheMist() {
        // The map test relies on x 1000.5 and z -300.5 for the grid centres it checks.
        PLAYER.moveTo(1000.5, 100, -300.5);
        PLAYER.getInventory().clearContent();
        // The glider and updraft tests both leave the player gliding, which would make later tests
        // see a glide they never started.
        PLAYER.stopFallFlying();
    }

    @Test
    void gliderStartsAndStopsMidAirOnlyAndRefusesRocketsWhileGliding() {
        // The glider goes in the off hand so the main hand can hold the rocket that rocketRefused
        // checks.
        PLAYER.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(DraraRiaItems.MIST_GLIDER.get()));
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FIREWORK_ROCKET));
        assertTrue(use(InteractionHand.OFF_HAND).consumesAction());
        assertTrue(PLAYER.isFallFlying());
        assertTrue(rocketRefused(), "no rocket while gliding");
        // A second use while gliding stops the glide, after which rockets are allowed again.
        use(InteractionHand.OFF_HAND);
        assertFalse(PLAYER.isFallFlying());
        assertFalse(rocketRefused());

        PLAYER.setOnGroundWithMovement(true, Vec3.ZERO);
        assertEquals(InteractionResult.PASS, use(InteractionHand.OFF_HAND));
        assertFalse(PLAYER.isFallFlying(), "not from the ground");
        // The setup does not reset onGround, so it is cleared here to leave later tests mid-air.
        PLAYER.setOnGroundWithMovement(false, Vec3.ZERO);
    }

    @Test
    void aTouchedToolReadsNoSilkTouchAndShowsItsTooltipLines() {
        // Silk Touch is a data-driven enchantment, so its holder has to come from the level's
        // registry.
        var silkTouch = LEVEL.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.SILK_TOUCH);
        ItemStack touched = BeyondTouch.touch(new ItemStack(Items.IRON_PICKAXE));
        ItemStack untouched = new ItemStack(Items.IRON_PICKAXE);
        for (ItemStack tool : List.of(touched, untouched)) tool.enchant(silkTouch, 1); // as an anvil could after the touch
        // The touched tool reads level 0 after the same enchant call that gives the plain pick
        // level 1.
        assertEquals(0, touched.getEnchantmentLevel(silkTouch));
        assertEquals(1, untouched.getEnchantmentLevel(silkTouch));

        // The tooltip handler appends three lines after the name line, and the test compares their
        // getString text, which is expected to be the translation keys themselves. An untouched
        // tool gets no extra lines.
        assertEquals(List.of("name", "item.drararia.beyond_touched", "item.drararia.beyond_touched.speed",
                "item.drararia.beyond_touched.silk_touch"), tooltip(touched));
        assertEquals(List.of("name"), tooltip(untouched));
    }

    @Test
    void aBlankMapFromAStackBecomesAMistyMapWithBothViewsCentredOnThePlayersGrid() {
        // Two blanks check that using one from a stack keeps the other in hand.
        ItemStack blanks = new ItemStack(DraraRiaItems.BLANK_MISTY_MAP.get(), 2);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, blanks);
        use(InteractionHand.MAIN_HAND);
        assertTrue(PLAYER.getMainHandItem().is(DraraRiaItems.BLANK_MISTY_MAP.get()) && PLAYER.getMainHandItem().getCount() == 1,
                "one blank used, the other kept in hand");
        // The new map is searched for in the inventory because the hand still holds the remaining
        // blank.
        ItemStack map = PLAYER.getInventory().items.stream().filter(s -> s.is(DraraRiaItems.MISTY_MAP.get())).findFirst().orElseThrow();
        MapId upper = map.get(DraraRiaGear.UPPER_MAP.get());
        MapId lower = map.get(DraraRiaGear.LOWER_MAP.get());
        assertNotEquals(upper, lower);
        // A fresh map starts in the upper view, so the vanilla map id points at the upper data.
        assertEquals(upper, map.get(DataComponents.MAP_ID));
        for (MapId id : List.of(upper, lower)) {
            // x 1000.5 and z -300.5 lie on the 128-block grid squares centred at 1024 and -256
            assertEquals(1024, LEVEL.getMapData(id).centerX);
            assertEquals(-256, LEVEL.getMapData(id).centerZ);
        }
    }

    @Test
    void usingAMistyMapTogglesItsViewAndOnlyTheActiveViewIsPainted() {
        // mistyMap leaves the map in the main hand, so the plain use calls below act on it.
        ItemStack map = mistyMap();
        MapItemSavedData upper = LEVEL.getMapData(map.get(DraraRiaGear.UPPER_MAP.get()));
        MapItemSavedData lower = LEVEL.getMapData(map.get(DraraRiaGear.LOWER_MAP.get()));
        use(InteractionHand.MAIN_HAND);
        // Each use flips the view, first to lower and then back to upper, so painting below starts
        // in the upper view.
        assertTrue(MistyMapItem.isLowerMode(map));
        use(InteractionHand.MAIN_HAND);
        assertFalse(MistyMapItem.isLowerMode(map));

        // the next two ticks paint two columns: stone under the mist plane, dirt above it, so the
        // lower view shows stone and the upper one dirt, or its snow pattern over the mist seas
        int column = (int) ((LEVEL.getGameTime() + 1) % 128);
        // The column painted on the next tick is taken to be the game time plus one, modulo 128.
        // The loops fill that column and the one after it, so both ticks below find blocks to
        // paint.
        for (int dx = 0; dx < 2; dx++) {
            for (int pz = 0; pz < 128; pz++) {
                // At scale 0 one pixel covers one block, so pixel column c lies at centre + c -
                // 64. With centre x 1024, column 0 is x 960 and column 127 is x 1087. Rows map to
                // z the same way.
                BlockPos ground = new BlockPos(upper.centerX + column + dx - 64, 40, upper.centerZ + pz - 64);
                LEVEL.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
                LEVEL.setBlockAndUpdate(ground.atY(60), Blocks.DIRT.defaultBlockState());
            }
        }
        TestGame.tick(1);
        Set<Integer> upperColours = colours(upper, column);
        // A colour that is not stone means the upper view read the dirt above the mist rather than
        // the stone below it.
        assertTrue(!upperColours.isEmpty() && !upperColours.contains(MapColor.STONE.id), "upper view " + upperColours);
        assertTrue(colours(lower, column).isEmpty(), "the lower view waits");
        // Switching to lower before the next tick moves painting to the lower view, one column
        // further on.
        use(InteractionHand.MAIN_HAND);
        TestGame.tick(1);
        assertEquals(Set.of(MapColor.STONE.id), colours(lower, column + 1), "lower view");
        assertTrue(colours(upper, column + 1).isEmpty(), "the upper view waits");
    }

    @Test
    void theCartographyTableScalesAndLocksBothViewsDuplicatesAndLeavesALockedMapUnscaled() {
        ItemStack map = mistyMap();
        BlockPos table = new BlockPos(1000, 99, -290);
        LEVEL.setBlockAndUpdate(table, Blocks.CARTOGRAPHY_TABLE.defaultBlockState());
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // The test expects the opened menu to be the misty cartography menu, and the cast fails
        // otherwise.
        PLAYER.gameMode.useItemOn(PLAYER, LEVEL, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(table), Direction.UP, table, false));
        MistyCartographyMenu menu = (MistyCartographyMenu) PLAYER.containerMenu;

        // Paper scales the map and glass locks it. Each take consumes both inputs and gives new
        // map ids for both views.
        ItemStack scaled = take(menu, map, Items.PAPER);
        ItemStack locked = take(menu, scaled, Items.GLASS_PANE);
        for (var view : List.of(DraraRiaGear.UPPER_MAP.get(), DraraRiaGear.LOWER_MAP.get())) {
            assertNotEquals(map.get(view), scaled.get(view));
            assertNotEquals(scaled.get(view), locked.get(view));
            // After one paper both views report scale 1.
            assertEquals(1, LEVEL.getMapData(scaled.get(view)).scale);
            assertTrue(LEVEL.getMapData(locked.get(view)).locked);
        }
        assertEquals(locked.get(DraraRiaGear.UPPER_MAP.get()), locked.get(DataComponents.MAP_ID), "the active view follows");

        // Slot 0 holds the map, slot 1 the material and slot 2 the result. Shift-clicking slot 2
        // moves the result into the inventory and must still consume the paper.
        menu.getSlot(0).set(map.copy());
        menu.getSlot(1).set(new ItemStack(Items.PAPER));
        ItemStack shifted = menu.quickMoveStack(PLAYER, 2);
        assertEquals(1, LEVEL.getMapData(shifted.get(DraraRiaGear.LOWER_MAP.get())).scale, "a shift-clicked result is scaled too");
        assertTrue(menu.getSlot(1).getItem().isEmpty(), "its paper is used");
        // This empties the inventory again, so the slot-9 step below starts with only what it puts
        // there.
        PLAYER.getInventory().clearContent();

        menu.getSlot(0).set(locked.copy());
        // A plain empty map alongside the misty map makes a copy, so the result holds two
        // identical maps.
        menu.getSlot(1).set(new ItemStack(Items.MAP));
        ItemStack copies = menu.getSlot(2).getItem();
        assertEquals(2, copies.getCount());
        assertTrue(ItemStack.isSameItemSameComponents(locked, copies), "a copy shows the same views");
        // Paper with a locked map shows no result.
        menu.getSlot(1).set(new ItemStack(Items.PAPER));
        assertTrue(menu.getSlot(2).getItem().isEmpty(), "a locked map does not scale");

        menu.getSlot(0).set(ItemStack.EMPTY);
        menu.getSlot(1).set(ItemStack.EMPTY);
        // Inventory index 9 is the first slot past the hotbar, and menu slot 3 is expected to show
        // it. Shift-clicking slot 3 should therefore move the map into the table's map slot.
        PLAYER.getInventory().setItem(9, locked);
        menu.quickMoveStack(PLAYER, 3);
        assertTrue(menu.getSlot(0).getItem().is(DraraRiaItems.MISTY_MAP.get()), "shift-click fills the map slot");
        assertTrue(PLAYER.getInventory().getItem(9).isEmpty());
    }

    @Test
    void theCompassTracksTheNearestGeneratedSpireAndShiftUseForgetsIgnoredOnes() {
        PLAYER.moveTo(0.5, 100, 0.5);
        ItemStack compass = new ItemStack(DraraRiaItems.MIST_COMPASS.get());
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, compass);
        // Forty ticks give the carried compass's tick job time to store a tracked spire.
        TestGame.tick(40);
        BlockPos nearest = compass.get(DraraRiaGear.TRACKED_SPIRE.get());
        assertNotNull(nearest);
        // The check takes 25 points, from two steps of 16384 blocks back to two steps forward on
        // each axis, and asks MistFog for the centre position near each one. Any of these centres
        // inside a mist-seas biome must be no nearer than the tracked spire.
        long seed = MistFog.getMistSeed(LEVEL);
        // Distances are measured at the spire's own height, so only horizontal offset counts.
        BlockPos from = PLAYER.blockPosition().atY(nearest.getY());
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos other = MistFog.getCenterPos(seed, from.offset(dx * 16384, 0, dz * 16384), true);
                assertTrue(!LEVEL.getBiome(other).is(MistFog.MIST_SEAS_TAG) || from.distSqr(other) >= from.distSqr(nearest),
                        other + " is a nearer spire than " + nearest);
            }
        }
        assertTrue(LEVEL.getBiome(nearest).is(MistFog.MIST_SEAS_TAG));

        // Standing on the tracked spire, a use marks it ignored, so the next tracking picks a
        // different one.
        PLAYER.moveTo(nearest.getX() + 0.5, 100, nearest.getZ() + 0.5);
        use(InteractionHand.MAIN_HAND);
        TestGame.tick(40);
        assertNotEquals(nearest, compass.get(DraraRiaGear.TRACKED_SPIRE.get()), "ignored");
        // A sneaking use clears the whole ignored list. The component then disappears and the
        // first spire is tracked again.
        PLAYER.setShiftKeyDown(true);
        use(InteractionHand.MAIN_HAND);
        PLAYER.setShiftKeyDown(false);
        assertFalse(compass.has(DraraRiaGear.IGNORED_SPIRES.get()));
        TestGame.tick(40);
        assertEquals(nearest, compass.get(DraraRiaGear.TRACKED_SPIRE.get()), "tracked again once forgotten");
    }

    @Test
    void theCreativeTabHoldsEveryItemOnceButTheFilledMistyMap() {
        CreativeModeTab tab = DraraRiaItems.MAIN_TAB.get();
        // Building with the default flags and operator permissions fills the tab's display list.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, true, LEVEL.registryAccess()));
        List<Item> shown = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
        Set<Item> all = DraraRiaItems.ITEMS.getEntries().stream().map(holder -> (Item) holder.get()).collect(Collectors.toSet());
        all.remove(DraraRiaItems.MISTY_MAP.get());
        // Set equality catches missing or extra items, and the size check catches an item shown
        // twice.
        assertEquals(all, new HashSet<>(shown));
        assertEquals(all.size(), shown.size(), "each once");
    }

    @Test
    void theServerLoadsTheBeyondSmithingWhichTouchesOnlyUntouchedToolsAndStripsSilkTouch() {
        var silkTouch = LEVEL.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.SILK_TOUCH);
        var recipes = TestGame.SERVER.getRecipeManager();
        ItemStack template = new ItemStack(DraraRiaItems.SYGIL_OF_BEYOND.get());
        ItemStack amethyst = new ItemStack(Items.AMETHYST_SHARD);
        ItemStack pick = new ItemStack(Items.IRON_PICKAXE);
        pick.enchant(silkTouch, 1);
        var input = new SmithingRecipeInput(template, pick, amethyst);
        // The recipe is looked up from the server's loaded recipes, so this also checks that the
        // recipe file loads under that id.
        var found = recipes.getRecipeFor(RecipeType.SMITHING, input, LEVEL).orElseThrow();
        assertEquals(ResourceLocation.fromNamespaceAndPath("drararia", "smithing_beyond"), found.id());
        // The touched output carries no Silk Touch, while the pick passed in keeps both its
        // untouched state and its enchantment.
        ItemStack out = found.value().assemble(input, LEVEL.registryAccess());
        assertTrue(BeyondTouch.touched(out));
        assertEquals(0, EnchantmentHelper.getItemEnchantmentLevel(silkTouch, out));
        assertFalse(BeyondTouch.touched(pick), "the base is left as it was");
        assertEquals(1, EnchantmentHelper.getItemEnchantmentLevel(silkTouch, pick));

        // Each input breaks one requirement: an already touched base, a base that is not a tool,
        // and a wrong addition. None of them may match a recipe.
        for (var refused : List.of(new SmithingRecipeInput(template, out, amethyst), new SmithingRecipeInput(template, new ItemStack(Items.PAPER), amethyst),
                new SmithingRecipeInput(template, pick, new ItemStack(Items.IRON_INGOT)))) {
            assertTrue(recipes.getRecipeFor(RecipeType.SMITHING, refused, LEVEL).isEmpty(), "already touched, not a tool, or the wrong addition");
        }
    }

    @Test
    void thePurifiedRoseMendsTheHotbarButNotTheBackpack() {
        var inventory = PLAYER.getInventory();
        // Both picks start at damage 10, one at hotbar index 0 and one at inventory index 20.
        ItemStack hotbar = new ItemStack(Items.IRON_PICKAXE);
        hotbar.setDamageValue(10);
        ItemStack backpack = new ItemStack(Items.IRON_PICKAXE);
        backpack.setDamageValue(10);
        inventory.items.set(0, hotbar);
        inventory.items.set(20, backpack);
        TestGame.tick(40);
        assertEquals(10, hotbar.getDamageValue(), "no rose, no mending");

        // The rose sits at index 30, outside the hotbar, and still mends. After forty ticks the
        // hotbar pick drops from 10 to 9 while the backpack pick stays at 10.
        inventory.items.set(30, new ItemStack(DraraRiaItems.PURIFIED_ROSE.get()));
        TestGame.tick(40);
        assertEquals(9, hotbar.getDamageValue());
        assertEquals(10, backpack.getDamageValue());
    }

    @Test
    void emberLichenIsPlacedOnAWall() {
        ItemStack lichen = new ItemStack(DraraRiaItems.EMBER_LICHEN.get(), 2);
        BlockPos ground = new BlockPos(1020, 100, -320);
        LEVEL.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, lichen);
        // The hit is on the stone's top face, so the lichen lands in the air block above it, and
        // one of the two in the stack is used up.
        PLAYER.gameMode.useItemOn(PLAYER, LEVEL, lichen, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(ground).add(0, 0.5, 0), Direction.UP, ground, false));
        assertTrue(LEVEL.getBlockState(ground.above()).is(DraraRiaBlocks.EMBER_LICHEN.get()));
        assertEquals(1, lichen.getCount());
    }

    @Test
    void aNiobiumBoatItemPlacesItsBoatOnTheBlockLookedAt() {
        // Each boat item places its own entity class, on separate ground spots so the two boats
        // cannot be confused.
        assertEquals(NiobiumBoat.class, useLookingDown(DraraRiaItems.NIOBIUM_BOAT.get(), new BlockPos(1040, 99, -340)));
        assertEquals(NiobiumChestBoat.class, useLookingDown(DraraRiaItems.NIOBIUM_CHEST_BOAT.get(), new BlockPos(1060, 99, -340)));

        // nothing within reach: the use passes and the boat stays in hand
        PLAYER.moveTo(1080.5, 200, -340.5);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(DraraRiaItems.NIOBIUM_BOAT.get()));
        assertEquals(InteractionResult.PASS, use(InteractionHand.MAIN_HAND));
        assertEquals(1, PLAYER.getMainHandItem().getCount());
    }

    @Test
    void anUpdraftBundleLiftsOnlyAFlyer() {
        ItemStack bundle = new ItemStack(DraraRiaItems.UPDRAFT_BUNDLE.get(), 2);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, bundle);
        // A falling velocity with some forward speed shows which parts of the motion the lift
        // changes and which it keeps.
        PLAYER.setDeltaMovement(0.5, -0.4, 0.0);
        // Without gliding, the use passes and changes neither the bundle count nor the velocity.
        assertEquals(InteractionResult.PASS, use(InteractionHand.MAIN_HAND));
        assertEquals(2, bundle.getCount());
        assertEquals(-0.4, PLAYER.getDeltaMovement().y, 1e-9);

        // Once gliding with 12 blocks of fall, a use takes one bundle and moves vertical speed
        // from -0.4 to 0.9. It keeps x at 0.5 and resets fall distance to 0.
        PLAYER.startFallFlying();
        PLAYER.fallDistance = 12.0F;
        assertTrue(use(InteractionHand.MAIN_HAND).consumesAction());
        assertEquals(1, bundle.getCount());
        assertEquals(0.9, PLAYER.getDeltaMovement().y, 1e-9);
        assertEquals(0.5, PLAYER.getDeltaMovement().x, 1e-9);
        assertEquals(0.0F, PLAYER.fallDistance);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void theGearsDataSurvivesSaveAndSync() {
        ItemStack respirator = new ItemStack(DraraRiaItems.LEATHER_RESPIRATOR.get());
        RespiratorItem.damageFilter(respirator, 100);
        // the compass's lists as its use and its carried tick set them (the compass test follows those jobs)
        ItemStack compass = new ItemStack(DraraRiaItems.MIST_COMPASS.get());
        compass.set(DraraRiaGear.IGNORED_SPIRES.get(), List.of(new BlockPos(3072, 14, 3072).asLong()));
        compass.set(DraraRiaGear.TRACKED_SPIRE.get(), new BlockPos(19456, 14, 3072));
        // The sync loop below requires every registered component to appear on one of these four
        // stacks, so a new component needs a carrier here.
        List<ItemStack> stacks = List.of(respirator, BeyondTouch.touch(new ItemStack(Items.IRON_PICKAXE)), mistyMap(), compass);

        var registries = LEVEL.registryAccess();
        for (ItemStack stack : stacks) {
            // Each stack is saved to NBT and parsed back with the level's registries, and its
            // components must compare equal afterwards.
            ItemStack loaded = ItemStack.parse(registries, stack.save(registries)).orElseThrow();
            assertTrue(ItemStack.isSameItemSameComponents(stack, loaded), stack + " after load");
        }
        // For sync, each registered component's stream codec must round-trip the carrier's value
        // through a registry-aware buffer.
        for (var entry : DraraRiaGear.DATA_COMPONENTS.getEntries()) {
            DataComponentType type = (DataComponentType) entry.get();
            ItemStack carrier = stacks.stream().filter(s -> s.has(type)).findFirst()
                    .orElseThrow(() -> new AssertionError(entry.getId() + " on no stack"));
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registries);
            // Raw types let the codec accept a value whose type the loop cannot name, which is why
            // the method suppresses the generic warnings.
            StreamCodec codec = type.streamCodec();
            codec.encode(buf, carrier.get(type));
            assertEquals(carrier.get(type), codec.decode(buf), entry.getId() + " after sync");
        }
    }

    private static InteractionResult use(InteractionHand hand) {
        // Runs the held item's use through the server game mode and returns the result the tests
        // check.
        return PLAYER.gameMode.useItem(PLAYER, LEVEL, PLAYER.getItemInHand(hand), hand);
    }

    private static boolean rocketRefused() {
        // A canceled main-hand RightClickItem event means some handler refused the use. In the
        // glider test the main hand holds the rocket.
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(PLAYER, InteractionHand.MAIN_HAND)).isCanceled();
    }

    private static List<String> tooltip(ItemStack stack) {
        // The literal stands in for the name line so handlers append after it, and each line is
        // read back as plain text.
        List<Component> lines = new ArrayList<>(List.of(Component.literal("name")));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, PLAYER, lines));
        return lines.stream().map(Component::getString).toList();
    }

    /** A misty map made from a blank one, held in the main hand. */
    private static ItemStack mistyMap() {
        // One blank is used, and the misty map it becomes ends up in the same hand.
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(DraraRiaItems.BLANK_MISTY_MAP.get()));
        use(InteractionHand.MAIN_HAND);
        return PLAYER.getMainHandItem();
    }

    /** The map colours (without brightness) painted in one column. */
    private static Set<Integer> colours(MapItemSavedData data, int column) {
        Set<Integer> found = new HashSet<>();
        for (int pz = 0; pz < 128; pz++) {
            // Pixels are stored row by row, 128 per row, and each byte packs colour id times four
            // plus a brightness from 0 to 3. Masking to 0–255 and shifting right by two gives the
            // id, so byte 45 becomes id 11. A packed value of 0 marks an unpainted pixel and is
            // skipped.
            int packed = data.colors[column + pz * 128] & 0xFF;
            if (packed != 0) found.add(packed >> 2);
        }
        return found;
    }

    /** Puts the map and material in the table and takes the result, as a click on the result slot does. */
    private static ItemStack take(MistyCartographyMenu menu, ItemStack map, Item material) {
        // Copying leaves the caller's stack unchanged so the tests can compare it with the result.
        menu.getSlot(0).set(map.copy());
        menu.getSlot(1).set(new ItemStack(material));
        // Removing one from the result slot and then calling onTake is what consumes the inputs,
        // as a real click would.
        ItemStack taken = menu.getSlot(2).remove(1);
        menu.getSlot(2).onTake(PLAYER, taken);
        assertTrue(menu.getSlot(0).getItem().isEmpty() && menu.getSlot(1).getItem().isEmpty(), "one of each input used");
        return taken;
    }

    /** Uses the boat item looking straight down at the ground block, and returns the class of the one boat placed on it. */
    private static Class<?> useLookingDown(NiobiumBoatItem item, BlockPos ground) {
        LEVEL.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        // Yaw 0 and pitch 90 face straight down from the top of the ground block.
        PLAYER.moveTo(ground.getX() + 0.5, ground.getY() + 1, ground.getZ() + 0.5, 0.0F, 90.0F);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        assertTrue(use(InteractionHand.MAIN_HAND).consumesAction());
        assertTrue(PLAYER.getMainHandItem().isEmpty(), "the boat leaves the hand");
        // The box around the block above the ground catches the boat placed on top.
        var boats = LEVEL.getEntitiesOfClass(Boat.class, new AABB(ground.above()).inflate(0.5));
        assertEquals(1, boats.size());
        // The boat rests on the ground block's top face, one block above its position.
        assertEquals(ground.getY() + 1, boats.get(0).getY(), 1e-6);
        return boats.get(0).getClass();
    }
}
