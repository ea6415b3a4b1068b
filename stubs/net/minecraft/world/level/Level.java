// Stand-in for Minecraft's Level (only what this mod calls).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.attachment.AttachmentHolder;

// Holds its chunks (blocks, block entities, biomes), entities, scheduled ticks, time and weather.
public abstract class Level extends AttachmentHolder implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final Holder<DimensionType> dimensionTypeRegistration;
    private final DamageSources damageSources;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final Map<MapId, MapItemSavedData> maps = new HashMap<>();
    private int nextMapId;
    protected long gameTime;
    protected long dayTime;
    protected float rainLevel;
    protected float thunderLevel;
    protected Difficulty difficulty = Difficulty.EASY;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess,
                    Holder<DimensionType> dimensionTypeRegistration, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.dimensionTypeRegistration = dimensionTypeRegistration;
        this.isClientSide = isClientSide;
        this.damageSources = new DamageSources(registryAccess);
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public DimensionType dimensionType() {
        return dimensionTypeRegistration.value();
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Nullable
    @Override
    public MinecraftServer getServer() {
        return null;
    }

    @Override
    public int getSeaLevel() {
        return 63;
    }

    // Time and weather

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    @Override
    public long dayTime() {
        return dayTime;
    }

    /**
     * The partial tick is ignored here; Minecraft blends the previous tick's rain level toward the
     * current one by it, and does the same for thunder.
     */
    public float getRainLevel(float partialTick) {
        return rainLevel;
    }

    public float getThunderLevel(float partialTick) {
        return thunderLevel * getRainLevel(partialTick);
    }

    public boolean isRaining() {
        return getRainLevel(1.0F) > 0.2F;
    }

    /**
     * Any precipitation counts here, snow in a cold biome too; Minecraft counts only rain at the
     * position and also checks the motion-blocking heightmap.
     */
    public boolean isRainingAt(BlockPos pos) {
        return isRaining() && canSeeSky(pos) && getBiome(pos).value().hasPrecipitation();
    }

    // No light engine. Our own rule: the sun is up for the first half of each 24000-tick day, and a spot
    // under open sky is fully lit (1) while it is up, else dark (0).
    public float getLightLevelDependentMagicValue(BlockPos pos) {
        return dimensionType().hasSkyLight() && canSeeSky(pos) && isDay() ? 1.0F : 0.0F;
    }

    /**
     * Weather does not matter here; Minecraft's daytime test uses the sky darkness, which rain and
     * thunder raise.
     */
    public boolean isDay() {
        return dimensionType().fixedTime().isEmpty() && Math.floorMod(getDayTime(), 24000L) < 12000L;
    }

    @Override
    public Difficulty getDifficulty() {
        return difficulty;
    }

    /**
     * Inhabited time is always 0 here; Minecraft reads it from the chunk at the position when that
     * chunk is loaded.
     */
    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(getDifficulty(), getDayTime(), 0L, getMoonBrightness());
    }

    // Chunks

    @Nullable
    private LevelChunk getChunkNow(int x, int z) {
        return getChunkSource().getChunkNow(x, z);
    }

    @Override
    public LevelChunk getChunk(int x, int z) {
        return getChunkSource().getChunk(x, z);
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    @Override
    public boolean hasChunk(int x, int z) {
        return getChunkSource().hasChunk(x, z);
    }

    // The spawn column is 0, 0: on its highest block, or at sea level where nothing there stands higher (no terrain is generated).
    public BlockPos getSharedSpawnPos() {
        return new BlockPos(0, Math.max(getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), getSeaLevel()), 0);
    }

    public float getSharedSpawnAngle() {
        return 0.0F;
    }

    /**
     * Here x or z of exactly 30000000 counts as inside; Minecraft's bound takes -30000000 but not
     * +30000000.
     */
    public boolean isInWorldBounds(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) <= 30000000 && Math.abs(pos.getZ()) <= 30000000;
    }

    public boolean isLoaded(BlockPos pos) {
        return isInWorldBounds(pos) && hasChunkAt(pos);
    }

    // Blocks

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Plain air is given outside the build height and for unloaded chunks; Minecraft gives
        // void air outside the build height and loads the chunk otherwise.
        LevelChunk chunk = isOutsideBuildHeight(pos) ? null : getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        // An unloaded chunk gives an empty fluid here rather than being loaded.
        LevelChunk chunk = isOutsideBuildHeight(pos) ? null : getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? Fluids.EMPTY.defaultFluidState() : chunk.getFluidState(pos);
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = isOutsideBuildHeight(pos) ? null : getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? null : chunk.getBlockEntity(pos);
    }

    public void removeBlockEntity(BlockPos pos) {
        LevelChunk chunk = getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        if (chunk != null) {
            chunk.removeBlockEntity(pos);
        }
    }

    // Marks the chunk as changed for saving; saving is not simulated.
    public void blockEntityChanged(BlockPos pos) {
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    // Flag 1 tells the neighbours, flag 16 (known shape) skips their shape updates, flag 64 marks a move.
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // No relighting or client update happens here, so flag 2 has no effect; Minecraft relights
        // and, with flag 2, sends the change to clients.
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        pos = pos.immutable();
        BlockState old = getChunkAt(pos).setBlockState(pos, state, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        if (old == null) {
            return false;
        }
        onBlockStateChange(pos, old, getBlockState(pos));
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            updateNeighborsAt(pos, old.getBlock());
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int neighbourFlags = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
            // Neighbours are reshaped in Direction order, down, up, north, south, west, east;
            // Minecraft goes west, east, north, south, down, up.
            for (Direction direction : Direction.values()) {
                BlockPos neighbour = pos.relative(direction);
                BlockState neighbourState = getBlockState(neighbour);
                BlockState updated = neighbourState.updateShape(direction.getOpposite(), state, this, neighbour, pos);
                if (updated != neighbourState) {
                    if (updated.isAir()) {
                        destroyBlock(neighbour, (neighbourFlags & Block.UPDATE_SUPPRESS_DROPS) == 0, null, recursionLeft - 1);
                    } else {
                        setBlock(neighbour, updated, neighbourFlags, recursionLeft - 1);
                    }
                }
            }
        }
        return true;
    }

    protected void onBlockStateChange(BlockPos pos, BlockState old, BlockState now) {
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        // Each neighbour reacts at once, in Direction order; Minecraft collects these updates in a
        // queue and runs them west, east, down, up, north, south.
        for (Direction direction : Direction.values()) {
            BlockPos neighbour = pos.relative(direction);
            getBlockState(neighbour).handleNeighborChanged(this, neighbour, block, pos, false);
        }
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (dropBlock) {
            Block.dropResources(state, this, pos, getBlockEntity(pos), entity, ItemStack.EMPTY);
        }
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        LevelChunk chunk = getChunkNow(x >> 4, z >> 4);
        return chunk == null ? getMinBuildHeight() : chunk.getHeight(type, x, z);
    }

    // Biomes: what a chunk holds, else what the world would generate there.

    @Override
    public Holder<net.minecraft.world.level.biome.Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
        LevelChunk chunk = getChunkNow(quartX >> 2, quartZ >> 2);
        return chunk != null ? chunk.getNoiseBiome(quartX, quartY, quartZ) : getUncachedNoiseBiome(quartX, quartY, quartZ);
    }

    // Unblended: the tint of the biome at the position itself.
    @Override
    public int getBlockTint(BlockPos pos, ColorResolver colorResolver) {
        return colorResolver.getColor(getBiome(pos).value(), pos.getX(), pos.getZ());
    }

    // Scheduled ticks

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        // No tick priority is kept, unlike Minecraft's scheduled ticks, which default to normal
        // priority.
        addTick(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        addTick(new ScheduledTick(pos.immutable(), fluid, gameTime + delay));
    }

    private void addTick(ScheduledTick tick) {
        for (ScheduledTick other : scheduledTicks) {
            if (other.pos().equals(tick.pos()) && other.type() == tick.type()) {
                return;
            }
        }
        scheduledTicks.add(tick);
    }

    public record ScheduledTick(BlockPos pos, Object type, long triggerTick) {
    }

    // Entities

    @Override
    public boolean addFreshEntity(Entity entity) {
        // Duplicates are found by numeric id; Minecraft's server refuses an entity whose UUID it
        // already holds.
        if (entity.isRemoved() || entities.containsKey(entity.getId())) {
            return false;
        }
        entities.put(entity.getId(), entity);
        entity.setLevelCallback(new EntityInLevelCallback() {
            @Override
            public void onMove() {
            }

            @Override
            public void onRemove(Entity.RemovalReason reason) {
                if (entities.remove(entity.getId(), entity)) {
                    entity.setLevelCallback(EntityInLevelCallback.NULL);
                    entity.onRemovedFromLevel();
                }
            }
        });
        entity.onAddedToLevel();
        return true;
    }

    @Nullable
    public Entity getEntity(int id) {
        return entities.get(id);
    }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && predicate.test(entity)) {
                out.add(entity);
            }
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity entity : entities.values()) {
            T cast = test.tryCast(entity);
            if (cast != null && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && predicate.test(cast)) {
                out.add(cast);
            }
        }
        return out;
    }

    protected <T extends Entity> List<T> entitiesOf(Class<T> clazz) {
        List<T> out = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (clazz.isInstance(entity) && !entity.isRemoved()) {
                out.add(clazz.cast(entity));
            }
        }
        return out;
    }

    @Override
    public List<? extends Player> players() {
        return entitiesOf(Player.class);
    }

    // Maps

    @Nullable
    public MapItemSavedData getMapData(MapId id) {
        return maps.get(id);
    }

    public void setMapData(MapId id, MapItemSavedData data) {
        maps.put(id, data);
    }

    public MapId getFreeMapId() {
        return new MapId(nextMapId++);
    }

    // Sound, particles and client effects are not simulated.

    @Override
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean ignoreRange, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    public void addParticle(ParticleOptions particle, boolean force, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
    }

    @Override
    public void close() {
    }
}
