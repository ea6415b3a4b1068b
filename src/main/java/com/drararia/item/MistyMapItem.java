package com.drararia.item;

import com.drararia.fog.MistFog;
import com.drararia.gear.DraraRiaGear;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * A map with two views, upper and lower, each stored under its own map id. Using it
 * switches the active view; while carried it paints its data one column at a time.
 */
public class MistyMapItem extends MapItem {

    /** The highest level the lower view scans down from. */
    private static final int FOG_LEVEL = 44;

    /**
     * The column scanner's reach, in world blocks either way of the player.
     */
    private static final double REVEAL_RANGE = 128.0D;

    public MistyMapItem(Item.Properties properties) {
        // One map per stack, since each stack holds a single pair of view ids.
        super(properties.stacksTo(1));
    }

    /**
     * False when there is no active id. If both views share one id, this reports the lower view.
     */
    public static boolean isLowerMode(ItemStack stack) {
        MapId active = stack.get(DataComponents.MAP_ID);
        MapId lower = stack.get(DraraRiaGear.LOWER_MAP.get());
        return active != null && active.equals(lower);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide) {
            MapId upper = stack.get(DraraRiaGear.UPPER_MAP.get());
            MapId lower = stack.get(DraraRiaGear.LOWER_MAP.get());
            // With either view missing, the active id is left unchanged.
            if (upper != null && lower != null) {
                // Switch the active id to the other view.
                stack.set(DataComponents.MAP_ID, isLowerMode(stack) ? upper : lower);
            }
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level.isClientSide || !(entity instanceof Player player)) {
            return;
        }
        MapId id = stack.get(DataComponents.MAP_ID);
        if (id == null) {
            return;
        }
        MapItemSavedData data = level.getMapData(id);
        if (data == null) {
            return;
        }
        // Only scans while held in the main hand or the offhand; the offhand test compares the
        // stack object itself.
        if (!selected && player.getOffhandItem() != stack) {
            return;
        }
        // The base tick keeps the carrying player's map tracking up to date.
        data.tickCarriedBy(player, stack);
        scan(level, player, data, isLowerMode(stack));
    }

    /**
     * Paint one column of the map per tick, rotating with the game time, so the work
     * per tick is bounded and the full 128x128 is covered every 128 ticks.
     */
    private void scan(Level level, Player player, MapItemSavedData data, boolean lowerMode) {
        // Each pixel spans step blocks. At scale 2 step is 4, and at game time 300, px is 44 and
        // worldX is centerX - 80.
        int step = 1 << data.scale;
        int px = (int) (level.getGameTime() % 128L);
        int worldX = (px - 64) * step + data.centerX;

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int pz = 0; pz < 128; pz++) {
            int worldZ = (pz - 64) * step + data.centerZ;
            // Pixels more than 128 blocks from the player keep their old colour.
            if (Math.abs(worldX - player.getX()) > REVEAL_RANGE
                    || Math.abs(worldZ - player.getZ()) > REVEAL_RANGE) {
                continue;
            }
            pos.set(worldX, 0, worldZ);
            // Unloaded columns are skipped, so no chunk is loaded by the scan.
            if (!level.isLoaded(pos)) {
                continue;
            }
            byte color = lowerMode ? lowerColor(level, pos) : upperColor(level, pos);
            data.setColor(px, pz, color);
        }
    }

    /**
     * The upper view: mist biomes show as a snow pattern, everything else as its
     * surface block, shaded by height.
     */
    private byte upperColor(Level level, BlockPos.MutableBlockPos pos) {
        boolean mist = level.getBiome(pos).is(MistFog.MIST_SEAS_TAG);
        if (mist) {
            // + binds before &, so this is (x + z) & 3. For x=1, z=3 that is 0, which gives
            // NORMAL; other diagonals give HIGH.
            MapColor.Brightness brightness = (pos.getX() + pos.getZ() & 3) == 0
                    ? MapColor.Brightness.NORMAL : MapColor.Brightness.HIGH;
            return MapColor.SNOW.getPackedId(brightness);
        }
        // The heightmap gives the first y above the top block, so minus 1 is the block itself. The
        // clamp covers an empty column.
        int surfaceY = level.getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()) - 1;
        pos.setY(Math.max(level.getMinBuildHeight(), surfaceY));
        MapColor color = level.getBlockState(pos).getMapColor(level, pos);
        // The map's relief: higher takes more of the brightness.
        MapColor.Brightness brightness = surfaceY > 90 ? MapColor.Brightness.HIGH
                : surfaceY > 66 ? MapColor.Brightness.NORMAL : MapColor.Brightness.LOW;
        return color == MapColor.NONE ? (byte) 0 : color.getPackedId(brightness);
    }

    /**
     * The lower view: outside mist biomes a stone pattern; inside them the first
     * non-air block scanning down from {@link #FOG_LEVEL} to the mist floor, shaded by
     * depth.
     */
    private byte lowerColor(Level level, BlockPos.MutableBlockPos pos) {
        // The biome is read at y 34, below the fog level, because biomes differ by height.
        int top = FOG_LEVEL - 10;
        boolean mist = level.getBiome(pos.setY(top)).is(MistFog.MIST_SEAS_TAG);
        if (!mist) {
            MapColor.Brightness brightness = (pos.getX() * 31 + pos.getZ() & 3) == 0
                    ? MapColor.Brightness.LOW : MapColor.Brightness.NORMAL;
            return MapColor.STONE.getPackedId(brightness);
        }
        // Scans from 44 down to just above the mist floor; the floor itself is never read.
        for (int y = FOG_LEVEL; y > MistFog.mistFloor(level); y--) {
            pos.setY(y);
            BlockState state = level.getBlockState(pos);
            if (!state.isAir()) {
                MapColor color = state.getMapColor(level, pos);
                // Above 28 is HIGH, 17 to 28 NORMAL, and 16 or below LOW.
                MapColor.Brightness brightness = y > 28
                        ? MapColor.Brightness.HIGH
                        : y > 16 ? MapColor.Brightness.NORMAL : MapColor.Brightness.LOW;
                return color == MapColor.NONE ? (byte) 0 : color.getPackedId(brightness);
            }
        }
        // A column of air to the floor leaves the pixel uncoloured.
        return 0;
    }
}
