/*
 * Hooks client-side mod events to set how the mod's content looks. Setup assigns fluid render
 * layers and item model properties, and the other handlers register screens for three menu types,
 * block and item colour handlers, a glider layer on player renderers, and entity renderers with
 * their model layers. Block and item tints share one colour pipeline: coralGradient picks a
 * palette through nearestCoralPalette and walks it with valueNoise, while floraShade reads
 * valueNoise2. Both noise functions draw from the same lattice hash. No mutable state is kept,
 * only constant tables, so each colour depends only on its inputs and stays the same across frames
 * and chunk rebuilds.
 */
package com.drararia.client;

import com.drararia.block.DraraRiaBlocks;
import com.drararia.entity.DraraRiaEntities;
import com.drararia.fluid.DraraRiaFluids;
import com.drararia.item.MistCompassItem;
import com.drararia.item.DraraRiaItems;
import com.drararia.item.GliderItem;
import com.drararia.item.MistyCartographyMenu;
import com.drararia.item.MistyMapItem;

import net.minecraft.client.gui.screens.inventory.CartographyTableScreen;
import net.minecraft.client.model.BoatModel;
import net.minecraft.client.model.ChestBoatModel;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

// DraraRiaClient — client-only registration: fluid render layers, item model properties,
// menu screens, block and item colour handlers, entity renderers and their model layers.
@EventBusSubscriber(modid = "drararia", value = Dist.CLIENT)
public final class DraraRiaClient {

    private DraraRiaClient() {
    }

    @SubscribeEvent
    public static void clientSetup(final FMLClientSetupEvent event) {
        // The setup event may run off the main thread; enqueueWork defers these registrations to
        // the main thread.
        event.enqueueWork(() -> {
            // Each fluid's source and flowing forms are both set to translucent, so a still pool
            // and its flowing edge blend the same way.
            ItemBlockRenderTypes.setRenderLayer(DraraRiaFluids.ACID.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(DraraRiaFluids.FLOWING_ACID.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(DraraRiaFluids.MIST.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(DraraRiaFluids.FLOWING_MIST.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(DraraRiaFluids.DENSE_MIST.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(DraraRiaFluids.FLOWING_DENSE_MIST.get(), RenderType.translucent());

            // Needle rotation (0..1) pointing from the holder towards the compass target.
            ItemProperties.register(DraraRiaItems.MIST_COMPASS.get(),
                    ResourceLocation.fromNamespaceAndPath("drararia", "angle"),
                    (stack, level, entity, seed) -> {
                        // With no living holder, such as a stack in an item frame, the stack's
                        // entity representation gives the position and yaw instead.
                        Entity holder = entity != null ? entity : stack.getEntityRepresentation();
                        // Without both a holder and a level there is nothing to aim from, so the
                        // needle rests at 0.
                        if (holder == null || level == null) {
                            return 0.0F;
                        }
                        // findTarget may return null, and that case is handled below.
                        BlockPos target = MistCompassItem.findTarget(stack, level, holder);
                        // The spin makes one full turn every 32 ticks; at game time 40, 40 % 32 =
                        // 8 gives 0.25.
                        if (target == null) {
                            // No target: the needle spins slowly.
                            return (level.getGameTime() % 32L) / 32.0F;
                        }
                        // Horizontal bearing to the target, in turns.
                        double bearingTurns = Math.atan2(target.getZ() + 0.5 - holder.getZ(),
                                target.getX() + 0.5 - holder.getX()) / (Math.PI * 2);
                        // The holder's visual yaw, in turns.
                        double bodyTurns = holder.getVisualRotationYInDegrees() / 360.0;
                        // positiveModulo wraps the result into 0..1, so -0.25 becomes 0.75.
                        // Example: at yaw 0 with the target due +Z, the bearing is 0.25 turns and
                        // the result is 0.75 + 0.25 = 1, which wraps to 0.
                        return Mth.positiveModulo(
                                (float) ((0.5 - (bodyTurns - 0.25)) + bearingTurns), 1.0F);
                    });

            // 1.0 while the holder is fall-flying, 0.0 otherwise.
            ItemProperties.register(DraraRiaItems.MIST_GLIDER.get(),
                    ResourceLocation.fromNamespaceAndPath("drararia", "open"),
                    (stack, level, entity, seed) -> entity != null && entity.isFallFlying() ? 1.0F : 0.0F);

            // 1.0 in lower mode, 0.0 otherwise.
            ItemProperties.register(DraraRiaItems.MISTY_MAP.get(),
                    ResourceLocation.fromNamespaceAndPath("drararia", "mode"),
                    (stack, level, entity, seed) -> MistyMapItem.isLowerMode(stack) ? 1.0F : 0.0F);
        });
    }

    private static double sq(double v) {
        return v * v;
    }

    // Screens for the mod's menus; the misty cartography menu reuses the vanilla screen.
    @SubscribeEvent
    public static void registerScreens(final RegisterMenuScreensEvent event) {
        // The explicit type arguments tie this menu type to CartographyTableMenu, so the vanilla
        // CartographyTableScreen constructor fits the factory.
        event.<CartographyTableMenu, CartographyTableScreen>register(MistyCartographyMenu.TYPE.get(),
                (menu, inventory, title) -> new CartographyTableScreen(menu, inventory, title));
        // Both purifier menu types are held on MistyCartographyMenu, next to the cartography type.
        event.register(MistyCartographyMenu.PURIFIER_FURNACE_TYPE.get(),
                PurifierFurnaceScreen::new);

        event.register(MistyCartographyMenu.CRYSTALLINE_PURIFIER_TYPE.get(),
                CrystallinePurifierScreen::new);
    }

    // Coral tint: the biome colour picks the palette whose key is nearest in RGB, and
    // smooth noise sampled at quarter-block resolution walks through that palette.
    private static final int[] CORAL_KEYS = {0xB7A9A8, 0xC98F5F, 0x86B75F, 0xA07FC6};
    /**
     * Row i belongs to CORAL_KEYS[i] and starts with that key colour. Its second and fourth
     * entries match, so a walk runs key, a, b, a and wraps back to the key without a hard seam.
     */
    private static final int[][] CORAL_PALETTES = {
            {0xB7A9A8, 0x9AA6B7, 0xC0A3B2, 0x9AA6B7},
            {0xC98F5F, 0xC96A5F, 0xD9B25F, 0xC96A5F},
            {0x86B75F, 0x5FB79A, 0xB7C25F, 0x5FB79A},
            {0xA07FC6, 0x6F8FD2, 0x5FB79A, 0x6F8FD2},
    };
    /**
     * The divisors apply to quarter-block coordinates: 10 quarter-blocks puts a noise cell every
     * 2.5 blocks horizontally, and 6 puts one every 1.5 blocks vertically.
     */
    private static final double NOISE_XZ = 10.0;
    private static final double NOISE_Y = 6.0;

    /**
     * Palette entries carry no alpha byte, so the result has alpha 0; the item handler ORs in
     * 0xFF000000 itself.
     */
    private static int coralGradient(final int biomeKey, final BlockPos pos, final int tintIndex) {
        int[] palette = CORAL_PALETTES[nearestCoralPalette(biomeKey)];
        // The tint index packs a quarter-block offset per axis, two bits each.
        int cx = tintIndex & 3;
        int cy = (tintIndex >> 2) & 3;
        int cz = (tintIndex >> 4) & 3;
        // Multiplying by 4 gives quarter-block units, and the +0.5 samples the centre of each
        // sub-cell; block x 3 with cx 2 gives 14.5.
        double wx = pos.getX() * 4.0 + cx + 0.5;
        double wy = pos.getY() * 4.0 + cy + 0.5;
        double wz = pos.getZ() * 4.0 + cz + 0.5;
        // Smooth noise maps to a position along the palette, lerping between neighbours.
        float noise = valueNoise(wx / NOISE_XZ, wy / NOISE_Y, wz / NOISE_XZ);
        // Noise lies in 0..1. At 0.6, p is 2.4, so segment is 2 and t is 0.4, which gives 40% of
        // the way from palette[2] to palette[3]. At exactly 1.0, p is 4 and the modulo folds the
        // segment back to 0 with t at 0.
        float p = noise * palette.length;
        int segment = (int) p % palette.length;
        float t = p - (int) p;
        // FastColor.ARGB32.lerp interpolates each channel separately by t.
        return net.minecraft.util.FastColor.ARGB32.lerp(t,
                palette[segment], palette[(segment + 1) % palette.length]);
    }

    /**
     * Trilinear value noise with smoothstep blending, in 0..1 and deterministic
     * from the coordinates.
     */
    private static float valueNoise(final double x, final double y, final double z) {
        // Mth.floor rounds toward negative infinity, so -0.3 gives cell -1 with fraction 0.7 and
        // the noise stays continuous across zero.
        int x0 = net.minecraft.util.Mth.floor(x);
        int y0 = net.minecraft.util.Mth.floor(y);
        int z0 = net.minecraft.util.Mth.floor(z);
        float fx = smooth((float) (x - x0));
        float fy = smooth((float) (y - y0));
        float fz = smooth((float) (z - z0));
        // These are the eight corner values of the unit cell around the sample point.
        float c000 = lattice(x0, y0, z0), c100 = lattice(x0 + 1, y0, z0);
        float c010 = lattice(x0, y0 + 1, z0), c110 = lattice(x0 + 1, y0 + 1, z0);
        float c001 = lattice(x0, y0, z0 + 1), c101 = lattice(x0 + 1, y0, z0 + 1);
        float c011 = lattice(x0, y0 + 1, z0 + 1), c111 = lattice(x0 + 1, y0 + 1, z0 + 1);
        // The interpolation runs along x for each of the four y/z edges, then along y, then along
        // z, using the smoothed fractions.
        float x00 = net.minecraft.util.Mth.lerp(fx, c000, c100);
        float x10 = net.minecraft.util.Mth.lerp(fx, c010, c110);
        float x01 = net.minecraft.util.Mth.lerp(fx, c001, c101);
        float x11 = net.minecraft.util.Mth.lerp(fx, c011, c111);
        float y0v = net.minecraft.util.Mth.lerp(fy, x00, x10);
        float y1v = net.minecraft.util.Mth.lerp(fy, x01, x11);
        return net.minecraft.util.Mth.lerp(fz, y0v, y1v);
    }

    /**
     * This maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends, so cell borders leave
     * no crease; 0.25 maps to 0.15625.
     */
    private static float smooth(final float t) {
        return t * t * (3.0F - 2.0F * t); // smoothstep
    }

    /**
     * The hash is done in long arithmetic, where overflow wraps predictably, so equal coordinates
     * always give equal values.
     */
    private static float lattice(final int x, final int y, final int z) {
        long h = x * 3129871L ^ (long) z * 116129781L ^ (long) y * 668265263L;
        h = h * h * 42317861L + h * 11L;
        // Sixteen bits are taken from bit 16 upward and divided by 65535, which gives 0..1
        // inclusive.
        return ((h >> 16) & 0xFFFF) / 65535.0F;
    }

    // Index of the coral palette whose key colour is nearest to the given colour in RGB.
    private static int nearestCoralPalette(final int color) {
        // A strict less-than keeps the lowest index on ties, and an exact key match scores 0 and
        // wins.
        int best = 0;
        int bestDist = Integer.MAX_VALUE;
        for (int i = 0; i < CORAL_KEYS.length; i++) {
            int dr = (color >> 16 & 0xFF) - (CORAL_KEYS[i] >> 16 & 0xFF);
            int dg = (color >> 8 & 0xFF) - (CORAL_KEYS[i] >> 8 & 0xFF);
            int db = (color & 0xFF) - (CORAL_KEYS[i] & 0xFF);
            // The largest possible squared distance is 3 × 255², or 195075, which fits easily in
            // an int.
            int dist = dr * dr + dg * dg + db * db;
            if (dist < bestDist) {
                bestDist = dist;
                best = i;
            }
        }
        return best;
    }

    // A uniform grey (v,v,v) with v in 225..255, from low-frequency horizontal noise,
    // so neighbouring flora share one shade.
    private static int floraShade(final BlockPos pos) {
        // Dividing by 48 puts one lattice cell every 48 blocks; Y is ignored, so every block in a
        // column gets the same shade.
        float n = valueNoise2(pos.getX() / 48.0, pos.getZ() / 48.0);
        // An n of 0 gives 225 and an n of 1 gives 255; the int cast truncates toward 225.
        int v = 225 + (int) (30.0F * n);
        // The same v is packed into red, green and blue, with no alpha byte.
        return (v << 16) | (v << 8) | v;
    }

    /**
     * This 2D variant samples the lattice on its y = 0 plane, reusing smooth and lattice.
     */
    private static float valueNoise2(final double x, final double z) {
        int x0 = net.minecraft.util.Mth.floor(x), z0 = net.minecraft.util.Mth.floor(z);
        float fx = smooth((float) (x - x0)), fz = smooth((float) (z - z0));
        float c00 = lattice(x0, 0, z0), c10 = lattice(x0 + 1, 0, z0);
        float c01 = lattice(x0, 0, z0 + 1), c11 = lattice(x0 + 1, 0, z0 + 1);
        return net.minecraft.util.Mth.lerp(fz, net.minecraft.util.Mth.lerp(fx, c00, c10),
                net.minecraft.util.Mth.lerp(fx, c01, c11));
    }

    @SubscribeEvent
    public static void registerBlockColors(final RegisterColorHandlersEvent.Block event) {
        // Corrupted stone coral and ore bud: palette picked by the biome grass colour,
        // gradient from position noise.
        event.register((state, level, pos, tintIndex) -> {
            // Without a level or position, the colour falls back to the first key, which is also
            // palette 0's first entry.
            if (level == null || pos == null) {
                return 0xB7A9A8;
            }
            // Only nearestness matters for the biome colour: grass nearest 0xC98F5F selects the
            // orange palette in row 1.
            int key = net.minecraft.client.renderer.BiomeColors.getAverageGrassColor(level, pos);
            return coralGradient(key, pos, tintIndex);
        }, DraraRiaBlocks.CORRUPTED_STONE_CORAL.get(), DraraRiaBlocks.CORRUPTED_ORE_BUD.get());

        // Fragment of Beyond: tinted by its tone and position.
        event.register((state, level, pos, tintIndex) ->
                        com.drararia.block.BeyondTint.tint(state.getValue(
                                        com.drararia.block.FragmentOfBeyondBlock.TONE),
                                pos != null ? pos : BlockPos.ZERO),
                DraraRiaBlocks.FRAGMENT_OF_BEYOND.get());

        // Mire and gloom flora: the per-position pale shade (see floraShade).
        event.register((state, level, pos, tintIndex) ->
                        level == null || pos == null ? 0xFFFFFF : floraShade(pos),
                DraraRiaBlocks.MIRE_NYLIUM.get(), DraraRiaBlocks.MIRE_STEM.get(),
                DraraRiaBlocks.MIRE_WART_BLOCK.get(), DraraRiaBlocks.MIRE_FUNGUS.get(),
                DraraRiaBlocks.MIRE_VINES.get(), DraraRiaBlocks.MIRE_VINES_PLANT.get(),
                DraraRiaBlocks.MIRE_ROOTS.get(), DraraRiaBlocks.MIRE_SPROUTS.get(),
                DraraRiaBlocks.GLOOM_NYLIUM.get(), DraraRiaBlocks.GLOOM_STEM.get(),
                DraraRiaBlocks.GLOOM_WART_BLOCK.get(), DraraRiaBlocks.GLOOM_FUNGUS.get(),
                DraraRiaBlocks.GLOOM_VINES.get(), DraraRiaBlocks.GLOOM_VINES_PLANT.get(),
                DraraRiaBlocks.GLOOM_ROOTS.get(), DraraRiaBlocks.GLOOM_SPROUTS.get());


    }

    @SubscribeEvent
    public static void registerItemColors(final RegisterColorHandlersEvent.Item event) {
        // Items use a fixed key and BlockPos.ZERO, so every stack gets the same per-layer colour
        // from palette 0, made fully opaque.
        event.register((stack, tintIndex) ->
                        0xFF000000 | coralGradient(0xB7A9A8, BlockPos.ZERO, tintIndex),
                DraraRiaItems.CORRUPTED_STONE_CORAL.get(), DraraRiaItems.CORRUPTED_ORE_BUD.get());
        // Fragment of Beyond item: tone 2, tinted at the local player's position.
        event.register((stack, tintIndex) -> {
            // When no local player exists, the tint is taken at BlockPos.ZERO instead.
            net.minecraft.client.player.LocalPlayer player =
                    net.minecraft.client.Minecraft.getInstance().player;
            return 0xFF000000 | com.drararia.block.BeyondTint.tint(2,
                    player != null ? player.blockPosition() : BlockPos.ZERO);
        }, DraraRiaItems.FRAGMENT_OF_BEYOND.get());
        // Mist Glider: layer 1 takes the dye colour (with a default when undyed),
        // other layers stay untinted.
        event.register((stack, tintIndex) -> tintIndex == 1
                        ? 0xFF000000 | net.minecraft.world.item.component.DyedItemColor.getOrDefault(stack, GliderItem.DEFAULT_COLOR)
                        : -1,
                DraraRiaItems.MIST_GLIDER.get());
    }
    // Adds the glider layer to every player skin renderer.
    @SubscribeEvent
    public static void addPlayerLayers(final EntityRenderersEvent.AddLayers event) {
        // getSkins lists each player model type, and each type has its own renderer that needs the
        // layer.
        for (PlayerSkin.Model type : event.getSkins()) {
            // The pattern match skips any skin renderer that is not a PlayerRenderer.
            if (event.getSkin(type) instanceof PlayerRenderer renderer) {
                renderer.addLayer(new GliderLayer(renderer, event.getEntityModels()));
            }
        }
    }
    @SubscribeEvent
    public static void registerEntityRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // The boolean selects the chest variant; each variant bakes the layer registered for it in
        // registerLayerDefinitions.
        event.registerEntityRenderer(DraraRiaEntities.NIOBIUM_BOAT.get(),
                ctx -> new NiobiumBoatRenderer(ctx, false));
        event.registerEntityRenderer(DraraRiaEntities.NIOBIUM_CHEST_BOAT.get(),
                ctx -> new NiobiumBoatRenderer(ctx, true));

        event.registerEntityRenderer(DraraRiaEntities.FUNGAL_PURSUER.get(), FungalPursuerRenderer::new);
        event.registerEntityRenderer(DraraRiaEntities.MUCUS_STALKER.get(), MucusStalkerRenderer::new);
        event.registerEntityRenderer(DraraRiaEntities.MIST_WARDEN.get(), MistWardenRenderer::new);
        event.registerEntityRenderer(DraraRiaEntities.GHOST_NARWHAL.get(), GhostNarwhalRenderer::new);
        event.registerEntityRenderer(DraraRiaEntities.EMBER_VERMIN.get(), EmberVerminRenderer::new);
        event.registerEntityRenderer(DraraRiaEntities.VERMIN_SCAVENGER.get(), VerminScavengerRenderer::new);
        event.registerEntityRenderer(DraraRiaEntities.ACID_DROPLET.get(), AcidDropletRenderer::new);
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(final EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The niobium boats reuse vanilla boat and chest-boat geometry under their own layer
        // locations. Each layer a renderer bakes needs a definition here.
        event.registerLayerDefinition(NiobiumBoatRenderer.BOAT_LAYER, BoatModel::createBodyModel);
        event.registerLayerDefinition(NiobiumBoatRenderer.CHEST_BOAT_LAYER, ChestBoatModel::createBodyModel);
        event.registerLayerDefinition(GliderModel.LAYER, GliderModel::createLayer);
    }
}
