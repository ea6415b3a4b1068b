/*
 * Exercises each mixin handler in the mod's mixin package by calling it reflectively through
 * MixinHandler.call with the arguments its target would pass, then checking its effect against the
 * shared TestGame level and player. Callback handlers get a fresh CallbackInfo or
 * CallbackInfoReturnable, whose cancelled flag and return value are read back afterwards. Wrapping
 * handlers get lambda Operations that record or perform the wrapped call. Instance handlers run on
 * anonymous subclasses of the abstract mixin classes, with shadow fields copied in through
 * field(). Blocks placed, player moves and advancement awards all persist in the shared level and
 * player, so each test resets what later ones read. The last test checks the mixin config against
 * the source tree.
 */
package com.drararia.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.block.DraraRiaBlocks;
import com.drararia.block.MistLog;
import com.drararia.fluid.DraraRiaFluids;
import com.drararia.fog.AbyssAdvancements;
import com.drararia.gear.BeyondTouch;
import com.drararia.gear.GliderHandler;
import com.drararia.item.DraraRiaEnchantments;
import com.drararia.item.DraraRiaItems;
import com.drararia.worldgen.DraraRiaDimensions;
import com.drararia.worldgen.MistDepths;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LightChunk;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** drararia.mixins.json lists each mixin once, on its side; the stand-in applies no injectors, so each handler, called with what its target passes, answers as the mod computes. */
class MixinHandoffTest {
    /**
     * One level shared by every test here, so blocks set by one test stay for the others.
     */
    private static final ServerLevel LEVEL = TestGame.LEVEL;
    // Under the test seed: a mist-sea column and a land column (MistFog.isBasinColumn).
    private static final BlockPos SEA = new BlockPos(-1024, 40, -960);
    private static final BlockPos LAND = new BlockPos(-1024, 40, -1024);

    /**
     * getDeclaredField sees only fields declared on the given class itself, so callers pass the
     * mixin class that declares the shadow field, not a subclass.
     */
    private static Field field(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Cancellable, so a handler may cancel or set a return value. A fresh one is uncancelled with
     * a null return value, and the assertions read from that baseline. "target" is only the label
     * it reports.
     */
    private static <T> CallbackInfoReturnable<T> returnable() {
        return new CallbackInfoReturnable<>("target", true);
    }

    @Test
    void aMistloggablePotTakesMistOnlyWhenDryAndReportsIt() {
        // The pot's mixin adds LiquidBlockContainer and plain members, merged into it by the loader.
        LiquidBlockContainer pot = (LiquidBlockContainer) Blocks.FLOWER_POT;
        BlockPos pos = new BlockPos(8, 100, 8);
        BlockState dry = Blocks.FLOWER_POT.defaultBlockState();
        // Flag 3 both notifies neighbours and sends the change to clients, as an in-game placement
        // would.
        LEVEL.setBlock(pos, dry, 3);
        FluidState mist = DraraRiaFluids.DENSE_MIST.get().defaultFluidState();
        // Water is refused, so the pot accepts dense mist only.
        assertFalse(pot.placeLiquid(LEVEL, pos, dry, Fluids.WATER.defaultFluidState()));
        assertTrue(pot.placeLiquid(LEVEL, pos, dry, mist));
        BlockState wet = LEVEL.getBlockState(pos);
        assertTrue(wet.getFluidState().is(DraraRiaFluids.DENSE_MIST.get()));
        // A null player is passed; with the pot already holding mist, it reports it can take none.
        assertFalse(pot.canPlaceLiquid(null, LEVEL, pos, wet, mist.getType()));
        assertFalse(pot.placeLiquid(LEVEL, pos, wet, mist), "already mistlogged");
        // BlockState values are immutable, so the original dry state still reports an empty fluid
        // after placement swapped in the wet one.
        assertTrue(dry.getFluidState().isEmpty());
    }

    @Test
    void aBlockPlacedInMistIsMistlogged() {
        // The getStateForPlacement injectors hand vanilla's state, the context's level and clicked position on.
        BlockPos inMist = new BlockPos(8, 101, 8);
        LEVEL.setBlock(inMist, DraraRiaBlocks.DENSE_MIST.get().defaultBlockState(), 3);
        BlockState pot = Blocks.FLOWER_POT.defaultBlockState();
        // Dense mist was set at this exact position, so the state comes back mistlogged. Nothing
        // is set at y 102 in this test, so the position one above stays unlogged.
        assertTrue(MistLog.placementState(pot, LEVEL, inMist).getValue(MistLog.MISTLOGGED));
        assertFalse(MistLog.placementState(pot, LEVEL, inMist.above()).getValue(MistLog.MISTLOGGED));
    }

    @Test
    void theGliderKeepsFlightOnlyAirborne() {
        // GliderFlightMixin skips a player's updateFallFlying while this answers true.
        ServerPlayer player = TestGame.PLAYER;
        // The shared player is put at y 120, well clear of the ground, before each flight check.
        player.moveTo(0.5, 120.0, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(DraraRiaItems.MIST_GLIDER.get()));
        player.setOnGroundWithMovement(false, Vec3.ZERO);
        player.startFallFlying();
        // Holding the glider while airborne and fall-flying keeps flight. The next two checks each
        // take away one of these conditions, ground contact and then the glider, and each turns
        // the answer false.
        assertTrue(GliderHandler.keepStaffFlight(player));
        player.setOnGroundWithMovement(true, Vec3.ZERO);
        assertFalse(GliderHandler.keepStaffFlight(player));
        player.setOnGroundWithMovement(false, Vec3.ZERO);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertFalse(GliderHandler.keepStaffFlight(player), "fall-flying without a glider");
        // Leaves the shared player no longer fall-flying for later tests.
        player.stopFallFlying();
    }

    @Test
    void fluidsStopSpreadingBelowTheVeilTop() throws ReflectiveOperationException {
        // The mixin class is abstract, so an empty anonymous subclass supplies the instance the
        // handler runs on.
        FlowingFluidMistMixin mixin = new FlowingFluidMistMixin() { };
        CallbackInfo below = new CallbackInfo("spreadTo", true);
        // The arguments follow spreadTo's parameters, with the callback last. At y -257 the spread
        // is cancelled, and one block higher at -256 it is not, which puts the cut-off between the
        // two.
        MixinHandler.call(FlowingFluidMistMixin.class, mixin, "drararia$stopAtTheVeil", LEVEL, new BlockPos(0, -257, 0),
                Blocks.AIR.defaultBlockState(), Direction.DOWN, Fluids.WATER.defaultFluidState(), below);
        assertTrue(below.isCancelled());
        CallbackInfo at = new CallbackInfo("spreadTo", true);
        MixinHandler.call(FlowingFluidMistMixin.class, mixin, "drararia$stopAtTheVeil", LEVEL, new BlockPos(0, -256, 0),
                Blocks.AIR.defaultBlockState(), Direction.DOWN, Fluids.WATER.defaultFluidState(), at);
        assertFalse(at.isCancelled());
    }

    @Test
    void theDeepAquiferIsOpenAirBelowThePickersHeight() throws ReflectiveOperationException {
        // The picker the generator handed to this land chunk's aquifer (its noise chunk, kept by the chunk).
        Aquifer aquifer = LEVEL.getChunk(LAND.getX() >> 4, LAND.getZ() >> 4)
                .getOrCreateNoiseChunk(c -> { throw new AssertionError("no noise chunk"); }).aquifer();
        Object picker = field(Aquifer.NoiseBasedAquifer.class, "globalFluidPicker").get(aquifer);
        AquiferMistMixin mixin = new AquiferMistMixin() { };
        // Copies the real aquifer's picker into the mixin's shadow field so the handler consults
        // the same picker the land chunk generated with.
        field(AquiferMistMixin.class, "globalFluidPicker").set(mixin, picker);
        // Preset to true so the next check can see the handler clear it.
        field(AquiferMistMixin.class, "shouldScheduleFluidUpdate").set(mixin, true);

        CallbackInfoReturnable<BlockState> open = returnable();
        // At y -100 with negative density, meaning open space, the handler answers air and clears
        // the fluid-update flag.
        MixinHandler.call(AquiferMistMixin.class, mixin, "drararia$noAquiferInTheDeep", context(-100), -0.5, open);
        assertEquals(Blocks.AIR.defaultBlockState(), open.getReturnValue(), "air where the land column would hold lava");
        assertFalse(field(AquiferMistMixin.class, "shouldScheduleFluidUpdate").getBoolean(mixin));
        CallbackInfoReturnable<BlockState> solid = returnable();
        // Positive density is solid: the handler cancels with a null result, which the noise step
        // reads as keeping its solid block.
        MixinHandler.call(AquiferMistMixin.class, mixin, "drararia$noAquiferInTheDeep", context(-100), 0.5, solid);
        assertTrue(solid.isCancelled());
        assertNull(solid.getReturnValue());
        CallbackInfoReturnable<BlockState> above = returnable();
        // At y -64 the handler leaves the callback alone, so the host's own aquifer logic runs.
        MixinHandler.call(AquiferMistMixin.class, mixin, "drararia$noAquiferInTheDeep", context(-64), -0.5, above);
        assertFalse(above.isCancelled());
    }

    /**
     * Points in the LAND column, which the aquifer checks above treat as land, at the requested
     * height.
     */
    private static DensityFunction.FunctionContext context(int y) {
        return new DensityFunction.SinglePointContext(LAND.getX(), y, LAND.getZ());
    }

    @Test
    void theMistBandBlocksLightOnlyInMistColumns() throws ReflectiveOperationException {
        // Only getChunk is abstract, so it is routed to the shared level and the handler can look
        // up each column.
        LightEngineMistMixin engine = new LightEngineMistMixin() {
            @Override
            protected LightChunk getChunk(int chunkX, int chunkZ) {
                return LEVEL.getChunk(chunkX, chunkZ);
            }
        };
        BlockState air = Blocks.AIR.defaultBlockState();
        // Arguments are the incoming opacity (0), the state and the position. The sea column's y
        // 40 lies in the mist band and gets opacity 4, y 44 lies above it, and the land column at
        // y 40 gets none.
        assertEquals(4, MixinHandler.call(LightEngineMistMixin.class, engine, "drararia$mistBandOpacity", 0, air, SEA));
        assertEquals(0, MixinHandler.call(LightEngineMistMixin.class, engine, "drararia$mistBandOpacity", 0, air, SEA.atY(44)));
        assertEquals(0, MixinHandler.call(LightEngineMistMixin.class, engine, "drararia$mistBandOpacity", 0, air, LAND));
    }

    @Test
    void theEnchantingTableOffersATouchedToolNoSilkTouch() throws ReflectiveOperationException {
        Registry<Enchantment> enchantments = LEVEL.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        var silk = new EnchantmentInstance(enchantments.getHolderOrThrow(Enchantments.SILK_TOUCH), 1);
        var sight = new EnchantmentInstance(enchantments.getHolderOrThrow(DraraRiaEnchantments.MIST_SIGHT), 1);
        List<EnchantmentInstance> offers = List.of(silk, sight);
        ItemStack pick = new ItemStack(Items.IRON_PICKAXE);
        // Static handler, so the mixin argument is null. For a touched pickaxe, Silk Touch is
        // filtered out of the offers and Mist Sight survives. 30 is the enchanting level passed
        // through.
        assertEquals(List.of(sight), MixinHandler.call(EnchantmentHelperMistMixin.class, null, "drararia$noSilkTouch",
                offers, 30, BeyondTouch.touch(pick)));
        // An untouched pickaxe gets the offers back unchanged.
        assertEquals(offers, MixinHandler.call(EnchantmentHelperMistMixin.class, null, "drararia$noSilkTouch", offers, 30, pick));
    }

    @Test
    @SuppressWarnings("unchecked")
    void aWorldSavedBeforeTheDeepLayoutKeepsItsOverworld() throws ReflectiveOperationException {
        RegistryAccess.Frozen registries = TestGame.SERVER.registryAccess();
        Registry<LevelStem> pack = registries.registryOrThrow(Registries.LEVEL_STEM);
        // The pack's own overworld is the deep layout.
        assertTrue(MistDepths.isDeep(pack.get(LevelStem.OVERWORLD).type().value()));
        LevelStem legacy = registries.registryOrThrow(Registries.WORLD_PRESET).get(DraraRiaDimensions.LEGACY_PRESET)
                .overworld().orElseThrow();
        // saved with a shallow overworld of its own
        LevelStem savedFlat = new LevelStem(legacy.type(), LEVEL.getChunkSource().getGenerator());
        // Bakes whatever saved dimensions and registry the handler forwards, so the test sees
        // exactly the arguments the handler chose.
        Operation<WorldDimensions.Complete> bake =
                args -> ((WorldDimensions) args[0]).bake((Registry<LevelStem>) args[1]);

        var kept = (WorldDimensions.Complete) MixinHandler.call(LevelStorageSourceMistMixin.class, null, "drararia$keepOldOverworld",
                new WorldDimensions(Map.of(LevelStem.OVERWORLD, savedFlat)), pack, bake, registries);
        // A shallow save gets back the very stem from the legacy preset, not its own copy.
        assertSame(legacy, kept.dimensions().get(LevelStem.OVERWORLD), "the legacy preset's overworld");
        var deep = (WorldDimensions.Complete) MixinHandler.call(LevelStorageSourceMistMixin.class, null, "drararia$keepOldOverworld",
                new WorldDimensions(Map.of(LevelStem.OVERWORLD, pack.get(LevelStem.OVERWORLD))), pack, bake, registries);
        // A save already on the deep overworld is baked against the pack's registry itself.
        assertSame(pack, deep.dimensions(), "a deep save bakes the pack's dimensions");
    }

    @Test
    void theServerDoesNotKickAnEntityDeepInTheMistForFlying() throws ReflectiveOperationException {
        ServerGamePacketListenerMistMixin listener = new ServerGamePacketListenerMistMixin() { };
        ServerPlayer player = TestGame.PLAYER;
        // Far below the veil, deep in the mist.
        player.moveTo(0.5, -300.0, 0.5);
        CallbackInfoReturnable<Boolean> deep = returnable();
        MixinHandler.call(ServerGamePacketListenerMistMixin.class, listener, "drararia$veilIsNotFlight", player, deep);
        // The handler answers false, so the player is not counted as floating and the server does
        // not kick for flying.
        assertFalse(deep.getReturnValue(), "held up: not floating");
        // At y 120 the handler leaves the callback uncancelled and the vanilla floating check
        // decides. The shared player stays at this height afterwards.
        player.moveTo(0.5, 120.0, 0.5);
        CallbackInfoReturnable<Boolean> high = returnable();
        MixinHandler.call(ServerGamePacketListenerMistMixin.class, listener, "drararia$veilIsNotFlight", player, high);
        assertFalse(high.isCancelled(), "the vanilla check runs");
    }

    @Test
    void theAbyssChainShowsOnlyAsItIsReached() throws ReflectiveOperationException {
        ServerPlayer player = TestGame.PLAYER;
        var tree = TestGame.SERVER.getAdvancements().tree();
        // Reads completion from the shared player, so the awards below persist for any later test.
        Predicate<AdvancementNode> done = node -> player.getAdvancements().getOrStartProgress(node.holder()).isDone();
        AdvancementNode root = tree.get(AbyssAdvancements.SOMEWHERE_ELSE);
        AdvancementNode abyss = tree.get(AbyssAdvancements.THE_ABYSS);
        AdvancementNode touched = tree.get(AbyssAdvancements.TOUCHED);
        // The first node shows even when the host would hide it. The two deeper nodes stay hidden
        // even when the host would show them.
        assertTrue(shows(root, false, done));
        assertFalse(shows(abyss, true, done));
        assertFalse(shows(touched, true, done));
        // Each award reveals exactly the next node: after the first one, the abyss node shows and
        // the touched node is still hidden.
        player.getAdvancements().award(root.holder(), "granted");
        assertTrue(shows(abyss, false, done));
        assertFalse(shows(touched, true, done));
        player.getAdvancements().award(abyss.holder(), "granted");
        assertTrue(shows(touched, false, done));
        // not veiled: the host's answer stands
        AdvancementNode other = new AdvancementNode(new AdvancementHolder(ResourceLocation.withDefaultNamespace("story/root"),
                root.holder().value()), null);
        assertTrue(shows(other, true, done));
        assertFalse(shows(other, false, done));
    }

    /** What the evaluator's output receives for the node when the host's own rule answers {@code host}. */
    private static boolean shows(AdvancementNode node, boolean host, Predicate<AdvancementNode> done) throws ReflectiveOperationException {
        // A one-element array, because a lambda cannot assign a captured local. If the handler
        // never calls the operation, the result stays false.
        boolean[] shown = new boolean[1];
        Operation<Void> accept = args -> {
            // The visibility flag is the third argument the handler forwards to the wrapped output
            // call.
            shown[0] = (Boolean) args[2];
            return null;
        };
        // A static handler with no receiver for the wrapped call. The trailing predicate is the
        // completion test the handler consults.
        MixinHandler.call(AdvancementVisibilityEvaluatorMixin.class, null, "drararia$veilTheAbyss", null, node, host, accept, done);
        return shown[0];
    }

    @Test
    void everyMixinListedOnce() throws IOException {
        JsonObject config;
        try (var in = MixinHandoffTest.class.getResourceAsStream("/drararia.mixins.json")) {
            // A missing resource gives a null stream, and the reader then fails with an exception.
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // The listed names are relative to this package, which is why they can be compared with
        // paths under the mixin source folder.
        assertEquals("com.drararia.mixin", config.get("package").getAsString());
        List<String> listed = new ArrayList<>();
        config.getAsJsonArray("mixins").forEach(e -> listed.add(e.getAsString()));
        // Both arrays are merged, so a name listed twice, even across the two arrays, makes the
        // sorted lists differ.
        config.getAsJsonArray("client").forEach(e -> listed.add(e.getAsString()));

        // Resolved against the working directory, so the test must run from the project root.
        Path root = Path.of("src/main/java/com/drararia/mixin");
        List<String> inTree;
        try (Stream<Path> files = Files.walk(root)) {
            inTree = files.filter(p -> p.toString().endsWith(".java"))
                    .map(p -> root.relativize(p).toString().replace('/', '.').replace(".java", ""))
                    .sorted().toList();
        }
        assertEquals(inTree, listed.stream().sorted().toList());
        // the client-only ones stay off the dedicated server
        assertEquals(List.of("CameraMistFogMixin", "LightTextureMistMixin", "ShaderInstanceAccessor",
                "client.GameRendererMistMixin", "client.LiquidBlockRendererMistMixin"), config.getAsJsonArray("client").asList().stream()
                .map(e -> e.getAsString()).sorted().toList());
    }
}
