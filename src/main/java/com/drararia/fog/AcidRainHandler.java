package com.drararia.fog;

import com.drararia.effects.DraraRiaEffects;
import com.drararia.entity.AcidDropletEntity;
import com.drararia.entity.OreInfestation;
import com.drararia.fluid.DraraRiaDamageTypes;
import com.drararia.gear.MistBreathing;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/** Acid rain: while it rains, living entities under open sky in a mist seas biome, outside the
 *  mist, take dissolution damage, and acid droplets spawn above nearby players. */
@EventBusSubscriber(modid = "drararia")
public final class AcidRainHandler {
    private static final int DAMAGE_CADENCE = 40; // ticks between damage passes
    private static final int DROPLET_CADENCE = 12; // ticks between droplet spawn attempts
    /** Droplets alive at once around a player before no more are spawned. */
    private static final int DROPLET_CAP = 8;
    private static final int DROPLET_SPREAD = 28;

    private AcidRainHandler() {}

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !level.isRaining()) return;
        // Game time drives both cadences. They coincide every 120 ticks, when one pass both
        // damages and spawns.
        long t = level.getGameTime();
        boolean hurt = t % DAMAGE_CADENCE == 0;
        boolean rains = t % DROPLET_CADENCE == 0;
        if (!hurt && !rains) return;
        // Shared across players so each entity is damaged at most once per pass.
        var seen = hurt ? new it.unimi.dsi.fastutil.longs.LongOpenHashSet() : null;
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator()) continue;
            if (hurt) damageExposed(level, player, seen);
            if (rains) spawnDroplets(level, player);
        }
    }

    private static void damageExposed(ServerLevel level, ServerPlayer player, it.unimi.dsi.fastutil.longs.LongOpenHashSet seen) {
        DamageSource dissolution = null;
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(48, 40, 48))) {
            if (!seen.add(entity.getId())) continue; // an entity near two players is damaged once
            if (!exposedToAcidRain(level, entity)) continue;
            MistBreathing.Result breath = MistBreathing.resolve(entity);
            if (breath.immuneAcid()) { // acid-proof gear absorbs the hit instead
                MistBreathing.consume(entity, breath, 1);
                continue;
            }
            // Built lazily, at most once per player per pass, and only if something actually takes
            // damage.
            if (dissolution == null) {
                dissolution = new DamageSource(level.registryAccess()
                        .registryOrThrow(net.minecraft.core.registries.Registries.DAMAGE_TYPE)
                        .getHolderOrThrow(DraraRiaDamageTypes.DISSOLUTION));
            }
            // One point every 40 ticks, which is half a heart every two seconds.
            entity.hurt(dissolution, 1.0f);
        }
    }

    /** A live, non-immune entity under open sky in a mist seas biome, where there is no mist. */
    private static boolean exposedToAcidRain(ServerLevel level, LivingEntity entity) {
        // The cheap entity checks run before the sky, biome and mist lookups.
        if (!entity.isAlive() || entity.getType().is(DraraRiaEffects.ACID_IMMUNE)) return false;
        if (entity.hasEffect(DraraRiaEffects.ACID_RESISTANCE)) return false;
        BlockPos pos = entity.blockPosition();
        return level.canSeeSky(pos)
                && level.getBiome(pos).is(OreInfestation.MIST_SEAS)
                && !MistFog.isMistAt(level, pos);
    }

    /** Up to two droplets per player per interval, 12-31 blocks above their eyes (at least y = 52),
     *  in a mist seas biome with open sky, unless the cap around the player is reached. */
    private static void spawnDroplets(ServerLevel level, ServerPlayer player) {
        RandomSource r = level.random;
        // The player's own position and the point 16 blocks toward +x and +z both count. Droplets
        // stop only when neither is in a mist seas biome.
        if (!level.getBiome(player.blockPosition()).is(OreInfestation.MIST_SEAS)
                && !level.getBiome(player.blockPosition().offset(16, 0, 16)).is(OreInfestation.MIST_SEAS)) return;
        // Checked once before both rounds. So 7 nearby droplets can become 9.
        int near = level.getEntitiesOfClass(AcidDropletEntity.class, player.getBoundingBox().inflate(56)).size();
        if (near >= DROPLET_CAP) return;
        for (int rounds = 0; rounds < 2; rounds++) {
            // x and z fall within 28 blocks of the player on each axis.
            double x = player.getX() + (r.nextDouble() * 2 - 1) * DROPLET_SPREAD;
            double z = player.getZ() + (r.nextDouble() * 2 - 1) * DROPLET_SPREAD;
            // Eyes at 64 give y from 76 to 95. Eyes at 30 would give 42 to 61, which is raised to
            // 52 to 61.
            double y = Math.max(player.getEyeY() + 12 + r.nextInt(20), 52.0);
            BlockPos at = BlockPos.containing(x, y, z);
            // A rejected spot is not retried, so a round spawns zero or one droplet.
            if (level.getBiome(at).is(OreInfestation.MIST_SEAS)
                    && level.getBlockState(at).isAir()
                    && level.canSeeSky(at)) {
                level.addFreshEntity(new AcidDropletEntity(level, x, y, z));
            }
        }
    }
}
