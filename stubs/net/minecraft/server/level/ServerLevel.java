// Stand-in for Minecraft's ServerLevel (only what this mod calls).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    /**
     * Fixed here; Minecraft takes this from the randomTickSpeed game rule, which defaults to 3.
     */
    private static final int RANDOM_TICK_SPEED = 3;
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final long seed;
    private final PoiManager poiManager = new PoiManager();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, LevelStem stem, long seed) {
        super(dimension, server.registryAccess(), stem.type(), false);
        this.server = server;
        this.seed = seed;
        this.chunkSource = new ServerChunkCache(this, stem.generator());
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public long getSeed() {
        return seed;
    }

    @Override
    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    public int getSeaLevel() {
        return chunkSource.getGenerator().getSeaLevel();
    }

    @Override
    public Holder<Biome> getUncachedNoiseBiome(int quartX, int quartY, int quartZ) {
        return chunkSource.getGenerator().getBiomeSource()
                .getNoiseBiome(quartX, quartY, quartZ, chunkSource.randomState().sampler());
    }

    public PoiManager getPoiManager() {
        return poiManager;
    }

    @Override
    protected void onBlockStateChange(BlockPos pos, BlockState old, BlockState now) {
        Optional<Holder<PoiType>> before = PoiTypes.forState(old);
        Optional<Holder<PoiType>> after = PoiTypes.forState(now);
        if (!before.equals(after)) {
            before.ifPresent(type -> poiManager.remove(pos));
            after.ifPresent(type -> poiManager.add(pos, type));
        }
    }

    public boolean isPositionEntityTicking(BlockPos pos) {
        // Any loaded position counts here; Minecraft also requires the chunk to be at
        // entity-ticking level.
        return isLoaded(pos);
    }

    @Override
    public List<ServerPlayer> players() {
        return entitiesOf(ServerPlayer.class);
    }

    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    public <T extends Entity> List<? extends T> getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity entity : entities.values()) {
            T cast = test.tryCast(entity);
            if (cast != null && !entity.isRemoved() && predicate.test(cast)) {
                out.add(cast);
            }
        }
        return out;
    }

    // Particles go to clients only: nothing is sent here.
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                        double xOffset, double yOffset, double zOffset, double speed) {
        return 0;
    }

    // Map data lives with the overworld, as on a real server.
    private Level mapHome() {
        ServerLevel overworld = server.overworld();
        return overworld == null ? this : overworld;
    }

    @Override
    public MapItemSavedData getMapData(MapId id) {
        Level home = mapHome();
        return home == this ? super.getMapData(id) : home.getMapData(id);
    }

    @Override
    public void setMapData(MapId id, MapItemSavedData data) {
        Level home = mapHome();
        if (home == this) {
            super.setMapData(id, data);
        } else {
            home.setMapData(id, data);
        }
    }

    @Override
    public MapId getFreeMapId() {
        Level home = mapHome();
        return home == this ? super.getFreeMapId() : home.getFreeMapId();
    }

    // What the weather command sets. No weather cycle runs here: the weather set stays, at full strength.
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        rainLevel = raining ? 1.0F : 0.0F;
        thunderLevel = thundering ? 1.0F : 0.0F;
    }

    // One server tick: time, due scheduled ticks, random ticks, block entity tickers, then entities.
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        // Day time always advances here; Minecraft advances it only while the doDaylightCycle game
        // rule is on.
        dayTime++;
        runScheduledTicks();
        // Block entities tick here before entities; Minecraft ticks them after entities.
        for (LevelChunk chunk : List.copyOf(chunkSource.loadedChunks())) {
            randomTicks(chunk);
            for (BlockEntity be : List.copyOf(chunk.getBlockEntities().values())) {
                if (!be.isRemoved()) {
                    tickBlockEntity(be);
                }
            }
        }
        for (Entity entity : List.copyOf(entities.values())) {
            if (!entity.isRemoved() && !entity.isPassenger()) {
                tickEntity(entity, null);
            }
        }
    }

    private void runScheduledTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        for (ScheduledTick tick : scheduledTicks) {
            if (tick.triggerTick() <= gameTime) {
                due.add(tick);
            }
        }
        scheduledTicks.removeAll(due);
        // Only the trigger time orders due ticks here; Minecraft also orders by priority and then
        // by scheduling order, and caps how many run in one tick.
        due.sort(Comparator.comparingLong(ScheduledTick::triggerTick));
        for (ScheduledTick tick : due) {
            if (tick.type() instanceof Block block) {
                BlockState state = getBlockState(tick.pos());
                if (state.is(block)) {
                    state.tick(this, tick.pos(), random);
                }
            } else if (tick.type() instanceof Fluid fluid) {
                FluidState state = getFluidState(tick.pos());
                if (state.is(fluid)) {
                    state.tick(this, tick.pos());
                }
            }
        }
    }

    private void randomTicks(LevelChunk chunk) {
        LevelChunkSection[] sections = chunk.getSections();
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].hasOnlyAir()) {
                continue;
            }
            for (int n = 0; n < RANDOM_TICK_SPEED; n++) {
                int x = random.nextInt(16);
                int y = random.nextInt(16);
                int z = random.nextInt(16);
                BlockState state = sections[i].getBlockState(x, y, z);
                // Only block states random-tick here; Minecraft also random-ticks fluid states and
                // places snow, ice and lightning.
                if (state.isRandomlyTicking()) {
                    BlockPos pos = new BlockPos(chunk.getPos().getMinBlockX() + x,
                            (chunk.getSectionYFromSectionIndex(i) << 4) + y, chunk.getPos().getMinBlockZ() + z);
                    state.randomTick(this, pos, random);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = getBlockState(be.getBlockPos());
        BlockEntityTicker<T> ticker = state.getTicker(this, (BlockEntityType<T>) be.getType());
        if (ticker != null) {
            ticker.tick(this, be.getBlockPos(), state, be);
        }
    }

    private void tickEntity(Entity entity, Entity vehicle) {
        if (vehicle != null && (entity.isRemoved() || entity.getVehicle() != vehicle)) {
            entity.stopRiding();
            return;
        }
        if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) {
            entity.setOldPosAndRot();
            entity.tickCount++;
            if (vehicle == null) {
                entity.tick();
            } else {
                entity.rideTick();
            }
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        for (Entity passenger : List.copyOf(entity.getPassengers())) {
            tickEntity(passenger, entity);
        }
    }

    @Override
    public void close() {
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(this));
    }
}
