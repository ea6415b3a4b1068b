/*
 * Runs against the client world that TestClient sets up. Most tests post the events the client
 * would post (colour-handler and HUD-layer registration, fog and camera-angle events, client and
 * entity ticks, render stages) and then read what the mod's handlers left in the event or in the
 * mod's own state. Mixin handlers are called through MixinHandler with hand-built Operation or
 * CallbackInfoReturnable objects. RecordingGraphics turns draw calls into strings, so HUD layers
 * and screens are checked without a window. Many tests move the shared client player or change
 * equipment or config, and put equipment and config back in finally blocks. cameraAt and the
 * helpers built on it also move the player.
 */
package com.drararia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.block.BeyondTint;
import com.drararia.block.DraraRiaBlocks;
import com.drararia.block.FragmentOfBeyondBlock;
import com.drararia.block.NiobiumBlock;
import com.drararia.client.limitless.LimitlessFx;
import com.drararia.config.DraraRiaConfig;
import com.drararia.effects.DraraRiaAttachments;
import com.drararia.entity.DraraRiaEntities;
import com.drararia.entity.limitless.FigmentOfTheLimitless;
import com.drararia.entity.limitless.Omen;
import com.drararia.fluid.DraraRiaFluids;
import com.drararia.gear.DraraRiaGear;
import com.drararia.item.DraraRiaEnchantments;
import com.drararia.item.DraraRiaItems;
import com.drararia.item.MistyCartographyMenu;
import com.drararia.mixin.LightTextureMistMixin;
import com.drararia.mixin.MixinHandler;
import com.drararia.mixin.client.LiquidBlockRendererMistMixin;
import com.drararia.network.LimitlessPayloads;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.shaders.FogShape;
import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.enums.rendering.EDhApiFogColorMode;
import com.seibel.distanthorizons.api.enums.rendering.EDhApiTransparency;
import com.seibel.distanthorizons.api.interfaces.config.client.IDhApiGraphicsConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** What the mod's client code computes from the events and calls the client makes: the start's renderers, layers and screens, the geo files, colours, properties, HUD, fog, view, and the client mixins' handlers (abyss glow, mist overlay on glass). */
class ClientJobsTest {
    /**
     * One player shared by every test. Its position is left wherever the last test put it.
     */
    private static final LocalPlayer PLAYER = TestClient.MC.player;

    /** Keeps what the mod draws as text, so a test reads the values it computed. */
    private static final class RecordingGraphics extends GuiGraphics {
        /**
         * Draw calls are appended in the order the code under test makes them.
         */
        final List<String> drawn = new ArrayList<>();

        RecordingGraphics() {
            super(320);
        }

        @Override
        public void fill(int minX, int minY, int maxX, int maxY, int color) {
            // Records only the width, so a bar's length can be asserted: 40% of 60 shows as "fill
            // 24".
            drawn.add("fill " + (maxX - minX));
        }

        @Override
        public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
            // Records the width of a gradient too; the cast bar's fill shows up here.
            drawn.add("gradient " + (x2 - x1));
        }

        @Override
        public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
            // Text is recorded as given, including translation keys the mod passes as strings.
            drawn.add(text);
            return x;
        }

        @Override
        public void drawCenteredString(Font font, Component text, int x, int y, int color) {
            drawn.add(text.getString());
        }

        @Override
        public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
            // Path and drawn size of a full sprite.
            drawn.add(sprite.getPath() + " " + width + "x" + height);
        }

        @Override
        public void blitSprite(ResourceLocation sprite, int textureWidth, int textureHeight, int u, int v,
                               int x, int y, int width, int height) {
            // The partial-sprite form also records v, the row the cut starts from, e.g. "from 6"
            // for a flame drawn 8 high.
            drawn.add(sprite.getPath() + " " + width + "x" + height + " from " + v);
        }
    }

    /** Registers the HUD layers through the event the client posts, then draws the mod's named layer. */
    private static RecordingGraphics drawLayer(String name) {
        // A mutable copy of the vanilla layers, so the mod's listener can add its layers to the
        // list.
        List<RegisterGuiLayersEvent.Entry> layers = new ArrayList<>(RegisterGuiLayersEvent.vanillaLayers());
        TestClient.MOD_BUS.post(new RegisterGuiLayersEvent(layers));
        RecordingGraphics graphics = new RecordingGraphics();
        // Looks the layer up by id drararia:<name>; orElseThrow fails the test when the mod
        // registered no such layer.
        layers.stream().filter(e -> e.name().equals(ResourceLocation.fromNamespaceAndPath("drararia", name)))
                .findFirst().orElseThrow().layer().render(graphics, DeltaTracker.ZERO);
        return graphics;
    }

    /** Moves the player and returns a camera at its eyes. */
    private static Camera cameraAt(double x, double y, double z) {
        PLAYER.moveTo(x, y, z);
        Camera camera = new Camera();
        // Not detached and not mirrored, at partial tick 1, so the camera sits at the player's
        // eye.
        camera.setup(TestClient.MC.level, PLAYER, false, false, 1.0F);
        return camera;
    }

    @Test
    void coralAndFragmentTakeTheirColourByPositionAndTheGliderItsDye() {
        // Both colour tables start empty, so only the listeners the events reach register
        // handlers.
        BlockColors blocks = new BlockColors();
        ItemColors items = new ItemColors();
        TestClient.MOD_BUS.post(new RegisterColorHandlersEvent.Block(blocks));
        TestClient.MOD_BUS.post(new RegisterColorHandlersEvent.Item(items));
        ClientLevel level = TestClient.MC.level;

        BlockState coral = DraraRiaBlocks.CORRUPTED_STONE_CORAL.get().defaultBlockState();
        BlockPos here = new BlockPos(3, 20, 5);
        BlockPos there = new BlockPos(40, 20, -9);
        // With no level and no position the coral gets a fixed colour, 0xB7A9A8.
        assertEquals(0xB7A9A8, blocks.getColor(coral, null, null, 0), "no world: the first palette's key");
        // Two positions give different colours, and the same position gives the same colour on
        // each call.
        assertNotEquals(blocks.getColor(coral, level, here, 0), blocks.getColor(coral, level, there, 0));
        assertEquals(blocks.getColor(coral, level, here, 0), blocks.getColor(coral, level, here, 0));

        BlockState fragment = DraraRiaBlocks.FRAGMENT_OF_BEYOND.get().defaultBlockState().setValue(FragmentOfBeyondBlock.TONE, 3);
        // A fragment's colour is BeyondTint.tint of its TONE value and its position.
        assertEquals(BeyondTint.tint(3, here), blocks.getColor(fragment, level, here, 0));
        assertNotEquals(blocks.getColor(fragment, level, here, 0), blocks.getColor(fragment, level, there, 0));

        ItemStack glider = new ItemStack(DraraRiaItems.MIST_GLIDER.get());
        // Layer 1, the canopy, gets an opaque default orange; layer 0 returns -1, that is
        // 0xFFFFFFFF, which leaves it untinted.
        assertEquals(0xFFE0824A, items.getColor(glider, 1));
        assertEquals(-1, items.getColor(glider, 0), "only the canopy layer is dyed");
        glider.set(DataComponents.DYED_COLOR, new DyedItemColor(0x3366AA, true));
        // The dye's RGB 0x3366AA comes back with alpha 0xFF added.
        assertEquals(0xFF3366AA, items.getColor(glider, 1));
    }

    @Test
    void gliderOpensWhileFallFlyingAndTheMapShowsItsMode() {
        ResourceLocation open = ResourceLocation.fromNamespaceAndPath("drararia", "open");
        ItemStack glider = new ItemStack(DraraRiaItems.MIST_GLIDER.get());
        PLAYER.stopFallFlying();
        assertEquals(0.0F, ItemProperties.getProperty(glider, open).call(glider, TestClient.MC.level, PLAYER, 0));
        PLAYER.startFallFlying();
        assertEquals(1.0F, ItemProperties.getProperty(glider, open).call(glider, TestClient.MC.level, PLAYER, 0));
        PLAYER.stopFallFlying();

        ResourceLocation mode = ResourceLocation.fromNamespaceAndPath("drararia", "mode");
        ItemStack map = new ItemStack(DraraRiaItems.MISTY_MAP.get());
        // The map's current id, 4, equals UPPER_MAP, so mode reads 0; switching the id to 5, the
        // LOWER_MAP, makes it read 1.
        map.set(DataComponents.MAP_ID, new MapId(4));
        map.set(DraraRiaGear.UPPER_MAP.get(), new MapId(4));
        map.set(DraraRiaGear.LOWER_MAP.get(), new MapId(5));
        assertEquals(0.0F, ItemProperties.getProperty(map, mode).call(map, TestClient.MC.level, PLAYER, 0));
        map.set(DataComponents.MAP_ID, new MapId(5));
        assertEquals(1.0F, ItemProperties.getProperty(map, mode).call(map, TestClient.MC.level, PLAYER, 0));
    }

    @Test
    void hudShowsThePlayersToxicityPollutionAndFilterUnlessTheConfigHidesIt() {
        DraraRiaAttachments.setToxic(PLAYER, 40);
        // With pollution 0 no pollution entry is drawn: the expected list has only the toxicity
        // and filter pairs.
        DraraRiaAttachments.setPollution(PLAYER, 0);
        ItemStack respirator = new ItemStack(DraraRiaItems.LEATHER_RESPIRATOR.get());
        // A filter value of 450 shows as 75% in the list below.
        respirator.set(DraraRiaGear.FILTER.get(), 450);
        PLAYER.setItemSlot(EquipmentSlot.HEAD, respirator);
        try {
            List<String> drawn = drawLayer("effects").drawn;
            // Fills are dropped so only the labels and percentages remain, in draw order.
            assertEquals(List.of("T", "40%", "F", "75%"), drawn.stream().filter(s -> !s.startsWith("fill")).toList());
            assertTrue(drawn.contains("fill 24"), "40% of the 60-pixel bar: " + drawn);

            DraraRiaConfig.SHOW_EFFECT_BARS.set(false);
            // With the config off the layer draws nothing at all, not even the bars.
            assertEquals(List.of(), drawLayer("effects").drawn);
        } finally {
            DraraRiaConfig.SHOW_EFFECT_BARS.set(true);
            PLAYER.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
            DraraRiaAttachments.setToxic(PLAYER, 0);
        }
    }

    @Test
    void castBarFillsWithTheFigmentsCastAndShowsNothingFarAway() throws ReflectiveOperationException {
        FigmentOfTheLimitless figment = new FigmentOfTheLimitless(DraraRiaEntities.FIGMENT_OF_THE_LIMITLESS.get(),
                TestClient.MC.level);
        // Placed at y -287.5; the player is moved 20 blocks from it below.
        figment.moveTo(0, -287.5, 0);
        TestClient.MC.level.addFreshEntity(figment);
        try {
            // As the server's entity data arrives: a 40-tick Lances, begun 10 ticks ago.
            synced(figment, "LENGTH", 40);
            synced(figment, "MOVE", FigmentOfTheLimitless.Move.LANCES.ordinal());
            // Ten ticks of the 40-tick cast have passed, so the cast is 10/40 done.
            figment.tickCount += 10;
            PLAYER.moveTo(20, -287, 0);
            List<String> drawn = drawLayer("cast_bar").drawn;
            // A quarter of 150 is 37.5, drawn as 38 pixels.
            assertTrue(drawn.contains("gradient 38"), "a quarter of 150: " + drawn);
            assertTrue(drawn.contains("figment.drararia.move.lances"), drawn.toString());
            // At 200 blocks along x the figment is too far and the layer draws nothing.
            PLAYER.moveTo(200, -287, 0);
            assertEquals(List.of(), drawLayer("cast_bar").drawn);
        } finally {
            // Removed even on failure, so later tests don't see the figment in the client level.
            figment.discard();
        }
    }

    @SuppressWarnings("unchecked")
    private static void synced(FigmentOfTheLimitless figment, String accessor, int value) throws ReflectiveOperationException {
        // Reads the private static accessor by field name, then writes the value into the entity
        // data as synced data would; the unchecked cast assumes an Integer accessor.
        Field field = FigmentOfTheLimitless.class.getDeclaredField(accessor);
        field.setAccessible(true);
        figment.getEntityData().set((EntityDataAccessor<Integer>) field.get(null), value);
    }

    @Test
    void payloadHandlersMarkFlashAndShakeOnlyWithinReach() {
        Vec3 cam = new Vec3(100, -280, 100);
        // Four floats per omen, room for MAX_OMENS of them.
        float[] a = new float[4 * LimitlessFx.MAX_OMENS];
        float[] b = new float[4 * LimitlessFx.MAX_OMENS];
        // The count before the payload, so the new omen is found at slot marks.
        int marks = LimitlessFx.marks(cam, 0, a, b);
        PayloadRegistrar.clientHandler(LimitlessPayloads.OmenPayload.TYPE)
                .handle(new LimitlessPayloads.OmenPayload(Omen.circle(104, 97, 6, 20, Omen.HARM)), null);
        assertEquals(marks + 1, LimitlessFx.marks(cam, 0, a, b));
        // Positions are relative to the camera: the first float is 104 - 100 = 4, and the third is
        // 6, the circle's third argument.
        assertEquals(4.0F, a[marks * 4], 1e-4F);
        assertEquals(6.0F, a[marks * 4 + 2], 1e-4F);

        // The new glow is appended after the ones already there, so it is read at index glows.
        int glows = LimitlessFx.glows(TestClient.MC.level, 0).size();
        PayloadRegistrar.clientHandler(LimitlessPayloads.FlashPayload.TYPE)
                .handle(new LimitlessPayloads.FlashPayload(cam, cam.add(0, 9, 0), 2.0F, 20, 0xFFEEDD), null);
        LimitlessFx.Glow glow = LimitlessFx.glows(TestClient.MC.level, 0).get(glows);
        assertEquals(cam.add(0, 9, 0), glow.to());
        assertEquals(0xFFEEDD, glow.color());

        // The shakes below are measured from the player at the origin: the one 30 blocks away must
        // not shake, the one 5 blocks away must.
        PLAYER.moveTo(0, 64, 0);
        PayloadRegistrar.clientHandler(LimitlessPayloads.ShakePayload.TYPE)
                .handle(new LimitlessPayloads.ShakePayload(new Vec3(30, 64, 0), 20.0F, 3.0F, 4), null);
        assertEquals(0.0F, shakenRoll(), "a shake out of reach does nothing");
        PayloadRegistrar.clientHandler(LimitlessPayloads.ShakePayload.TYPE)
                .handle(new LimitlessPayloads.ShakePayload(new Vec3(5, 64, 0), 20.0F, 3.0F, 4), null);
        assertNotEquals(0.0F, shakenRoll());
        // After 4 client ticks, the shake's last argument, the roll is back to 0.
        for (int i = 0; i < 4; i++) {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
        assertEquals(0.0F, shakenRoll(), "faded out after its ticks");
    }

    private static float shakenRoll() {
        // Angles start at 0 and partial tick is 0.5, so any roll comes from the mod's handler;
        // cameraAt also moves the player back to 0, 64, 0.
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(cameraAt(0, 64, 0), 0.5, 0, 0, 0);
        NeoForge.EVENT_BUS.post(angles);
        return angles.getRoll();
    }

    @Test
    void fogInTheMistIsSetAndDarkerDeeperUntouchedAboveAndTheVeilsOwnInTheVeil() {
        // y 20 and y -150 lie in the mist, y 80 above it, and y -275 in the veil.
        float[] shallow = fog(cameraAt(0.5, 20, 0.5));
        float[] deep = fog(cameraAt(0.5, -150, 0.5));
        // Index 5 is 1 when the mod cancelled RenderFog, which marks the range as taken over.
        assertTrue(shallow[3] < 1000.0F && shallow[4] < 1000.0F && shallow[5] == 1.0F, "range pulled in");
        assertTrue(deep[0] < shallow[0] && deep[1] < shallow[1] && deep[2] < shallow[2], "darker deeper");
        // Above the mist every value equals what fog started with: white, 0 to 1000, not
        // cancelled.
        assertEquals(List.of(1.0F, 1.0F, 1.0F, 0.0F, 1000.0F, 0.0F), asList(fog(cameraAt(0.5, 80, 0.5))));
        // In the veil the colour and the far plane of 34 are fixed, whatever the camera's depth
        // there.
        assertEquals(List.of(0.012F, 0.01F, 0.03F, 0.0F, 34.0F, 1.0F), asList(fog(cameraAt(0.5, -275, 0.5))));

        // Mist Sight on the helmet pushes the far plane out
        ItemStack helmet = new ItemStack(DraraRiaItems.LEATHER_RESPIRATOR.get());
        // Mist Sight at level 3 on a respirator worn as the helmet.
        helmet.enchant(TestClient.REGISTRIES.registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(DraraRiaEnchantments.MIST_SIGHT), 3);
        PLAYER.setItemSlot(EquipmentSlot.HEAD, helmet);
        try {
            float farther = fog(cameraAt(0.5, 20, 0.5))[4];
            // The enchanted far plane must exceed the plain one by more than 10 blocks.
            assertTrue(farther > shallow[4] + 10.0F, "far plane " + shallow[4] + " to " + farther);
        } finally {
            PLAYER.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        }
    }

    /** Red, green, blue, near, far and whether the mod took the fog over, from the two fog events. */
    private static float[] fog(Camera camera) {
        // Colour starts white and range at 0 to 1000, so any change is the mod's. Colour is posted
        // before range, as the client does.
        ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(camera, 0, 1, 1, 1);
        ViewportEvent.RenderFog range = new ViewportEvent.RenderFog(FogRenderer.FogMode.FOG_TERRAIN, FogType.NONE,
                camera, 0, 0, 1000, FogShape.CYLINDER);
        NeoForge.EVENT_BUS.post(color);
        NeoForge.EVENT_BUS.post(range);
        return new float[]{color.getRed(), color.getGreen(), color.getBlue(), range.getNearPlaneDistance(),
                range.getFarPlaneDistance(), range.isCanceled() ? 1 : 0};
    }

    private static List<Float> asList(float[] values) {
        List<Float> list = new ArrayList<>();
        for (float v : values) list.add(v);
        return list;
    }

    @Test
    void belowTheVeilTheViewRollsOverAndStrafingIsMirrored() {
        // Below the veil, at -330, the roll is 180 and a left strafe of 1 becomes -1; at 64 both
        // are left as they were.
        assertEquals(List.of(180.0F, -1.0F), view(-330));
        assertEquals(List.of(0.0F, 1.0F), view(64));
    }

    /** The camera roll and the strafe after the player has settled at this height. */
    private static List<Float> view(double y) {
        Camera camera = cameraAt(0.5, y, 0.5);
        // Posts 40 pre-tick events for the player without ticking it, so the state the mod keeps
        // per tick settles at this height.
        for (int i = 0; i < 40; i++) {
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(PLAYER));
        }
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, 1.0, 0, 0, 0);
        NeoForge.EVENT_BUS.post(angles);
        Input input = new Input();
        // Strafing left at full strength; a mirrored result reads -1.
        input.leftImpulse = 1.0F;
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(PLAYER, input));
        return List.of(angles.getRoll(), input.leftImpulse);
    }

    @Test
    void niobiumAuraIsFoundAtTheTranslucentStageOnlyAndDroppedHighUp() {
        BlockPos anchor = new BlockPos(5000, 10, 5000);
        // A niobium block, with the camera 3 blocks east and 2 up.
        TestClient.MC.level.setBlock(anchor, DraraRiaBlocks.NIOBIUM_BLOCK.get().defaultBlockState(), 3);
        Camera camera = cameraAt(5003, 12, 5000);
        // The volumetric mist draws at that stage with GL, which needs a window: off, as a player may set it.
        DraraRiaConfig.VOLUMETRIC_MIST.set(false);
        try {
            postStage(RenderLevelStageEvent.Stage.AFTER_WEATHER, camera);
        } finally {
            DraraRiaConfig.VOLUMETRIC_MIST.set(true);
        }
        // The AFTER_WEATHER stage found no auras.
        assertEquals(List.of(), NiobiumAuraRenderer.currentAuras());
        postStage(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, camera);
        // The expected range comes from the block's own auraRange, so the test doesn't fix the
        // number.
        int range = NiobiumBlock.auraRange(TestClient.MC.level.getBlockState(anchor));
        assertEquals(List.of(new NiobiumAuraRenderer.Aura(anchor, range)), NiobiumAuraRenderer.currentAuras());
        // Same spot with the camera at y 90: the list is emptied again.
        postStage(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, cameraAt(5003, 90, 5000));
        assertEquals(List.of(), NiobiumAuraRenderer.currentAuras());
    }

    private static void postStage(RenderLevelStageEvent.Stage stage, Camera camera) {
        // Identity matrices and a zero delta; the stage and the camera are what the handler reads.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new Matrix4f(), new Matrix4f(),
                DeltaTracker.ZERO, camera));
    }

    /** A client level that counts the particles it is asked to show. */
    private static final class ParticleCountingLevel extends ClientLevel {
        int particles;

        ParticleCountingLevel() {
            // An overworld client level built from the test registries.
            super(Level.OVERWORLD, TestClient.REGISTRIES, TestClient.REGISTRIES.registryOrThrow(Registries.LEVEL_STEM)
                    .getOrThrow(LevelStem.OVERWORLD).type());
        }

        @Override
        public void addParticle(ParticleOptions particle, double x, double y, double z, double xs, double ys, double zs) {
            // Only counts; no particle is made.
            particles++;
        }
    }

    @Test
    void cameraInTheMistSpawnsAshAndAboveItNone() {
        ClientLevel level = TestClient.MC.level;
        ParticleCountingLevel counting = new ParticleCountingLevel();
        // The client's level is swapped so the tick handler emits into the counting level; finally
        // puts the real level back.
        TestClient.MC.level = counting;
        try {
            PLAYER.moveTo(0.5, 80, 0.5);
            // The main camera is set up at the player so the handler sees y 80, above the mist.
            TestClient.MC.gameRenderer.getMainCamera().setup(counting, PLAYER, false, false, 1.0F);
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            assertEquals(0, counting.particles);
            PLAYER.moveTo(0.5, 10, 0.5);
            TestClient.MC.gameRenderer.getMainCamera().setup(counting, PLAYER, false, false, 1.0F);
            // Five ticks at y 10, in the mist; at least one particle in total must appear.
            for (int i = 0; i < 5; i++) {
                NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            }
            assertTrue(counting.particles > 0);
        } finally {
            TestClient.MC.level = level;
        }
    }

    @Test
    void everyMenuHasAScreenThatBuildsAndThePurifierScreensShowTheFlameAndProgressTheirMenusSay() {
        // the cartography table's screen; the purifiers' screens are built below to be drawn
        opens(MistyCartographyMenu.TYPE.get(), PLAYER.getInventory());
        AbstractContainerMenu furnace = MistyCartographyMenu.PURIFIER_FURNACE_TYPE.get().create(1, PLAYER.getInventory());
        // With data slot 0 at 50 and slot 1 at 100 the flame is drawn 8 high from row 6, which
        // together make the sprite's 14.
        furnace.setData(0, 50);
        furnace.setData(1, 100);
        assertEquals(List.of("container/furnace/lit_progress 14x8 from 6"), drawScreen(furnace));
        furnace.setData(0, 0);
        // Slot 0 at 0 draws no flame.
        assertEquals(List.of(), drawScreen(furnace));

        AbstractContainerMenu purifier = MistyCartographyMenu.CRYSTALLINE_PURIFIER_TYPE.get().create(2, PLAYER.getInventory());
        purifier.setData(0, 1);
        purifier.setData(1, 50);
        // Slot 0 at 1 draws the full 14 x 14 flame, and slot 1 at 50 draws the burn arrow 12 wide.
        assertEquals(List.of("container/furnace/lit_progress 14x14", "container/furnace/burn_progress 12x16 from 0"),
                drawScreen(purifier));
    }

    /** The sprites a menu's screen draws over its panel. */
    @SuppressWarnings("unchecked")
    private static <T extends AbstractContainerMenu> List<String> drawScreen(AbstractContainerMenu menu) {
        // The casts bind the menu's own type parameter so the factory accepts it; the factory's
        // screen is cast to Screen to render it.
        MenuType<T> type = (MenuType<T>) menu.getType();
        Screen screen = (Screen) MenuScreens.getScreenFactory(type).orElseThrow()
                .create((T) menu, PLAYER.getInventory(), Component.literal("x"));
        RecordingGraphics graphics = new RecordingGraphics();
        // Mouse at 0, 0 and partial tick 0; only the calls RecordingGraphics overrides are
        // recorded.
        screen.render(graphics, 0, 0, 0);
        return graphics.drawn;
    }

    @Test
    void everyPlayerRendererCarriesTheGliderLayer() throws ReflectiveOperationException {
        Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skins = TestClient.MC.getEntityRenderDispatcher().getSkinMap();
        // There is one renderer for each skin model.
        assertEquals(PlayerSkin.Model.values().length, skins.size());
        // The host keeps a renderer's layers to itself.
        Field layers = LivingEntityRenderer.class.getDeclaredField("layers");
        layers.setAccessible(true);
        for (EntityRenderer<? extends Player> renderer : skins.values()) {
            // Each player renderer's layer list must hold a GliderLayer.
            assertTrue(((List<?>) layers.get(renderer)).stream().anyMatch(GliderLayer.class::isInstance));
        }
    }

    @Test
    void withoutDistantHorizonsTheLoginChangesNoneOfItsSettings() {
        // Reading TestClient.MC runs TestClient's static setup first, so the login has already
        // happened when the settings are read.
        TestClient.MC.getClass();
        IDhApiGraphicsConfig graphics = DhApi.Delayed.configs.graphics();
        // The fog colour mode and transparency must still be at the values checked here.
        assertEquals(EDhApiFogColorMode.USE_DEFAULT_FOG_COLOR, graphics.fog().color().getValue());
        assertEquals(EDhApiTransparency.COMPLETE, graphics.transparency().getValue());
    }

    @Test
    void theCompassNeedleHoldsStillForATargetStraightAhead() {
        LocalPlayer player = TestClient.MC.player;
        player.setPos(0.5, 100, 0.5);
        ItemStack compass = new ItemStack(DraraRiaItems.MIST_COMPASS.get());
        ItemPropertyFunction angle = ItemProperties.getProperty(compass, ResourceLocation.fromNamespaceAndPath("drararia", "angle"));
        for (int yaw = 0; yaw < 360; yaw += 90) {
            // yaw 0 faces +Z, 90 faces -X
            double facing = Math.toRadians(yaw);
            compass.set(DraraRiaGear.TRACKED_SPIRE.get(),
                    new BlockPos((int) -Math.round(Math.sin(facing)) * 100, 100, (int) Math.round(Math.cos(facing)) * 100));
            // The reading is checked against body rotation, set to the same yaw.
            player.setYBodyRot(yaw);
            float reading = angle.call(compass, TestClient.MC.level, player, 0);
            // 0 and 1 are the same needle position
            assertEquals(0.0, Math.abs(reading - Math.round(reading)), 1e-4, "yaw " + yaw);
        }
    }

    @Test
    void everyEntityHasARendererThatBuilds() {
        Map<EntityType<?>, EntityRenderer<?>> renderers = TestClient.MC.getEntityRenderDispatcher().getRenderers();
        // Only types under the drararia namespace; the list must not be empty, or the loop would
        // prove nothing.
        List<EntityType<?>> types = BuiltInRegistries.ENTITY_TYPE.stream()
                .filter(type -> BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals("drararia")).toList();
        assertFalse(types.isEmpty());
        for (EntityType<?> type : types) {
            assertNotNull(renderers.get(type), "no renderer for " + BuiltInRegistries.ENTITY_TYPE.getKey(type));
        }
    }

    private static <T extends AbstractContainerMenu> void opens(MenuType<T> type, Inventory inventory) {
        // Window id 1; the check is that the factory's screen holds this menu instance.
        T menu = type.create(1, inventory);
        MenuAccess<T> screen = MenuScreens.getScreenFactory(type).orElseThrow().create(menu, inventory, Component.literal("x"));
        assertSame(menu, screen.getMenu(), "screen of " + BuiltInRegistries.MENU.getKey(type));
    }

    // The animations each entity's controllers play (the stand-in's controllers don't hand them out).
    private static final Map<String, List<String>> ANIMATIONS = Map.of(
            "fungal_pursuer", List.of("idle", "swim", "attack"),
            "mucus_stalker", List.of("idle", "swim", "blast"),
            "mist_warden", List.of("idle", "walk", "emerge", "dig", "roar", "sniff", "attack", "sonic_boom"),
            "ghost_narwhal", List.of("idle", "swim"),
            "ember_vermin", List.of("idle", "walk", "bite"),
            "vermin_scavenger", List.of("idle", "walk", "dig", "crush"),
            "figment_of_the_limitless", List.of("idle", "tethered", "collapsed", "arise", "rend", "swipe", "call", "lances",
                    "thoughts", "undertow", "eclipse", "slam", "step", "volley", "recovered", "leave"),
            "stray_thought", List.of("drift"),
            "limitless_tether", List.of("rise", "hold"));

    @Test
    void everyGeoModelFileHoldsTheBonesAndAnimationsTheCodeUses() throws IOException {
        // Only these two models must hold named bones; getOrDefault gives the rest an empty
        // requirement.
        Map<String, List<String>> bones = Map.of("mist_warden", List.of("head", "tendril_l", "tendril_r"), "ghost_narwhal", narwhalBones());
        int models = 0;
        for (Map.Entry<EntityType<?>, EntityRenderer<?>> entry : TestClient.MC.getEntityRenderDispatcher().getRenderers().entrySet()) {
            // Only geo renderers are read; every other renderer is skipped.
            if (!(entry.getValue() instanceof GeoEntityRenderer<?> renderer)) {
                continue;
            }
            String name = BuiltInRegistries.ENTITY_TYPE.getKey(entry.getKey()).getPath();
            GeoModel<?> model = renderer.getGeoModel();
            Set<String> found = new HashSet<>();
            // Bone names come from the first entry of the model's minecraft:geometry array.
            for (JsonElement bone : read(model.getModelResource(null)).getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject()
                    .getAsJsonArray("bones")) {
                found.add(bone.getAsJsonObject().get("name").getAsString());
            }
            assertTrue(found.containsAll(bones.getOrDefault(name, List.of())), name + " bones " + found);
            JsonObject animations = read(model.getAnimationResource(null)).getAsJsonObject("animations");
            // Each listed animation must exist under the key animation.<name>.<animation>.
            for (String animation : ANIMATIONS.get(name)) {
                assertTrue(animations.has("animation." + name + "." + animation), name + " lacks " + animation);
            }
            models++;
        }
        // Each geo model read must match an entry, and the counts must agree, so no ANIMATIONS
        // entry is left without a geo renderer.
        assertEquals(ANIMATIONS.size(), models);
    }

    private static List<String> narwhalBones() {
        // Head, then horn0 up to horn(HORN_SEGMENTS - 1).
        List<String> names = new ArrayList<>(List.of("head"));
        for (int i = 0; i < GhostNarwhalRenderer.HORN_SEGMENTS; i++) {
            names.add("horn" + i);
        }
        return names;
    }

    // As the client's resource packs resolve a location: assets/<namespace>/<path> on the classpath.
    private static JsonObject read(ResourceLocation location) throws IOException {
        try (InputStream in = ClientJobsTest.class.getClassLoader().getResourceAsStream("assets/" + location.getNamespace() + "/" + location.getPath())) {
            // Fails and names the location when the file is not on the classpath.
            assertNotNull(in, "missing " + location);
            // Read as UTF-8; the top level must be a JSON object.
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    void theLightTextureGlowsWithTheCameraDeepInTheAbyss() throws ReflectiveOperationException {
        // An empty anonymous subclass, only to get an instance to call the handler on.
        LightTextureMistMixin mixin = new LightTextureMistMixin() { };
        var type = TestClient.MC.level.dimensionType();
        // Stands for the wrapped vanilla call and always yields 0.4.
        Operation<Float> vanilla = args -> 0.4F;
        TestClient.MC.player.moveTo(0.5, -291.0, 0.5);
        // half way into the glow's 14 blocks: 0.075 of the way from 0.4 to full
        assertEquals(0.445F, (float) MixinHandler.call(LightTextureMistMixin.class, mixin, "drararia$abyssGlow", type, 15, vanilla), 1e-5F);
        TestClient.MC.player.moveTo(0.5, -280.0, 0.5);
        // At y -280 the handler returns vanilla's 0.4 unchanged.
        assertEquals(0.4F, (float) MixinHandler.call(LightTextureMistMixin.class, mixin, "drararia$abyssGlow", type, 15, vanilla), 1e-6F);
    }

    @Test
    void theMistOverlayIsHiddenOnGlassOnly() throws ReflectiveOperationException {
        FluidState mist = DraraRiaFluids.DENSE_MIST.get().defaultFluidState();
        // For dense mist against a glass pane the handler sets the return value to true, hiding
        // the face.
        assertTrue(hidden(mist, Blocks.GLASS_PANE.defaultBlockState()).getReturnValue());
        assertFalse(hidden(mist, Blocks.STONE.defaultBlockState()).isCancelled(), "vanilla decides for an occluding block");
        assertFalse(hidden(Fluids.WATER.defaultFluidState(), Blocks.GLASS_PANE.defaultBlockState()).isCancelled());
    }

    private static CallbackInfoReturnable<Boolean> hidden(FluidState self, BlockState neighbour) throws ReflectiveOperationException {
        // Cancellable, with the target method's name; the handler is called as a static with no
        // instance, facing up.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("isNeighborStateHidingOverlay", true);
        MixinHandler.call(LiquidBlockRendererMistMixin.class, null, "drararia$hideMistFaceOnTransparent", self, neighbour, Direction.UP, cir);
        return cir;
    }
}
