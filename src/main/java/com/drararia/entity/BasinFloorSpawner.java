/*
 * Drives natural spawning of two mob types on the overworld basin floor from the server tick
 * event. Every 200 ticks, for each non-spectator player, it rolls 1 in 6 for a group of one to
 * three Ember Vermin and 1 in 18 for a single Vermin Scavenger. trySpawn skips the spawn if the
 * local count already meets the cap. Otherwise it makes up to 12 attempts at random columns and
 * accepts floor positions that lie below the mist surface, in the mist-seas biome, inside mist, on
 * a sturdy block, and free of collisions.
 */
package com.drararia.entity;

import com.drararia.fog.MistFog;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Periodically spawns small, capped groups of Ember Vermin and Vermin Scavengers
 * on the misty basin floor around players in the overworld.
 */
@EventBusSubscriber(modid = "drararia")
public final class BasinFloorSpawner {
    private BasinFloorSpawner() {}

    private static final int CADENCE = 200;
    private static final int VERMIN_CHANCE = 6;
    private static final int SCAVENGER_CHANCE = 18;
    private static final int VERMIN_CAP = 5;
    private static final int SCAVENGER_CAP = 2;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Runs only when the tick count mod 200 is 100, so at ticks 100, 300, 500 and so on.
        if (server.getTickCount() % CADENCE != CADENCE / 2) return;

        for (ServerLevel level : server.getAllLevels()) {
            if (level.dimension() != Level.OVERWORLD) continue;
            RandomSource rand = level.getRandom();

            for (ServerPlayer player : level.players()) {
                if (player.isSpectator()) continue;

                if (rand.nextInt(VERMIN_CHANCE) == 0) {
                    // Group size is 1 + nextInt(3), giving 1 to 3.
                    trySpawn(level, player, rand, DraraRiaEntities.EMBER_VERMIN.get(), EmberVermin.class, VERMIN_CAP, 1 + rand.nextInt(3));
                }
                if (rand.nextInt(SCAVENGER_CHANCE) == 0) {
                    trySpawn(level, player, rand, DraraRiaEntities.VERMIN_SCAVENGER.get(), VerminScavenger.class, SCAVENGER_CAP, 1);
                }
            }
        }
    }

    private static <T extends Mob> void trySpawn(ServerLevel level, ServerPlayer player, RandomSource rand,
                                                 EntityType<T> type, Class<T> clazz, int cap, int group) {
        BlockPos base = player.blockPosition();
        // Counts mobs of this class in a 97-block cube around the player's block. The cap is
        // checked only once, so a group can take the count past it: 4 present plus a group of 3
        // gives 7.
        if (level.getEntitiesOfClass(clazz, new AABB(base).inflate(48)).size() >= cap) return;

        int spawned = 0;
        for (int attempt = 0; attempt < 12 && spawned < group; attempt++) {
            // Offsets run from -32 to 31 on each horizontal axis.
            int x = base.getX() + rand.nextInt(64) - 32;
            int z = base.getZ() + rand.nextInt(64) - 32;
            // The OCEAN_FLOOR heightmap ignores fluids, so floorY is the first position above the
            // solid floor, even under water.
            int floorY = level.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z);
            if (floorY >= MistFog.SURFACE) continue;

            BlockPos pos = new BlockPos(x, floorY, z);
            if (!level.getBiome(pos).is(OreInfestation.MIST_SEAS)) continue;
            if (!MistFog.isMistAt(level, pos)) continue;
            if (!level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) continue;

            T mob = type.create(level);
            // If the type cannot be created, the whole spawn call stops rather than trying the
            // next column.
            if (mob == null) return;
            mob.moveTo(x + 0.5, floorY, z + 0.5, rand.nextFloat() * 360f, 0);
            // The mob has not been added yet, so it is discarded and the next column is tried.
            if (!level.noCollision(mob)) { mob.discard(); continue; }
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.NATURAL, null);
            level.addFreshEntity(mob);
            spawned++;
        }
    }
}
