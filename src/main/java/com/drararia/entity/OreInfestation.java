package com.drararia.entity;

import com.drararia.effects.DraraRiaAttachments;
import com.drararia.fog.MistFog;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Ember vermin infest ores below y 44 in the Mist Seas biomes. Whether a given ore is infested
 * is a hash of the block position and world seed (about 1 in 8); ores whose vermin has already
 * been popped out are remembered in a per-chunk attachment.
 *
 * <p>Breaking an infested ore releases the vermin aggro'd at the breaker; scavengers can also
 * rap on an infested ore until the vermin pops out of a free side.
 */
@EventBusSubscriber(modid = "drararia")
public final class OreInfestation {

    private static final int ONE_IN = 8;
    public static final TagKey<Biome> MIST_SEAS = TagKey.create(Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("drararia", "mist_seas"));

    private OreInfestation() {}

    public static boolean eligibleOre(ServerLevel level, BlockPos pos, BlockState state) {
        // The height check is strict, so y 43 is the highest eligible ore layer.
        return state.is(Tags.Blocks.ORES) && pos.getY() < MistFog.SURFACE && level.getBiome(pos).is(MIST_SEAS);
    }

    /** The raw ~1-in-8 hash: is this ore infested, ignoring whether it has been popped. */
    public static boolean hashInfested(ServerLevel level, BlockPos pos) {
        // Multiplication binds tighter than XOR, so only the world seed is multiplied before
        // mixing with the position hash.
        long h = Mth.getSeed(pos) ^ level.getSeed() * -7046029254386353131L; // 0x9E3779B97F4A7C15 golden-ratio mix
        // The shift-multiply-shift rounds fold high bits into the low three bits that floorMod 8
        // reads.
        h ^= (h >>> 33);
        h *= -49064778989728563L;
        h ^= (h >>> 33);
        // floorMod with a positive divisor gives 0..7 even for negative h, so exactly one residue
        // in eight counts.
        return Math.floorMod(h, ONE_IN) == 0;
    }

    public static boolean isInfested(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Infested means eligible, hash-selected and not yet popped; canHideIn is the same test
        // with the popped check inverted.
        return eligibleOre(level, pos, state) && hashInfested(level, pos) && !isPopped(level, pos);
    }

    public static boolean isPopped(ServerLevel level, BlockPos pos) {
        LevelChunk chunk = level.getChunkAt(pos);
        return chunk.getData(DraraRiaAttachments.POPPED_ORES).contains(pos.asLong());
    }

    private static void markPopped(ServerLevel level, BlockPos pos) {
        LevelChunk chunk = level.getChunkAt(pos);
        chunk.getData(DraraRiaAttachments.POPPED_ORES).add(pos.asLong());
        // Flags the chunk so the changed attachment is written on the next save.
        chunk.setUnsaved(true);
    }

    /** Clears the popped mark so the ore counts as infested again. */
    public static void rearm(ServerLevel level, BlockPos pos) {
        LevelChunk chunk = level.getChunkAt(pos);
        chunk.getData(DraraRiaAttachments.POPPED_ORES).remove(pos.asLong());
        chunk.setUnsaved(true);
    }

    /** True for an infested ore whose vermin has already been popped out. */
    public static boolean canHideIn(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return eligibleOre(level, pos, state) && hashInfested(level, pos) && isPopped(level, pos);
    }

    /**
     * Pops an infested ore: spawns a vermin targeting {@code aggro}, at the ore itself when the
     * block was removed, otherwise on a free side (marking the ore as popped). Returns the vermin,
     * or null when it could not be created or there is no free side.
     */
    @Nullable
    public static EmberVermin pop(ServerLevel level, BlockPos pos, @Nullable LivingEntity aggro, boolean blockRemoved) {
        // The entity is created before looking for room, so a null free side simply drops it
        // unspawned.
        EmberVermin vermin = DraraRiaEntities.EMBER_VERMIN.get().create(level);
        if (vermin == null) {
            return null;
        }
        // A removed block is not marked popped, because the ore is gone and its position needs no
        // record.
        BlockPos spawnAt = blockRemoved ? pos : findFreeSide(level, pos);
        if (spawnAt == null) {
            return null; // no room: the ore keeps its secret for now
        }
        // Marked only after a free side is found, so an enclosed ore stays infested and can be
        // tried again.
        if (!blockRemoved) {
            markPopped(level, pos);
        }
        vermin.moveTo(spawnAt.getX() + 0.5, spawnAt.getY(), spawnAt.getZ() + 0.5,
                level.random.nextFloat() * 360f, 0f);
        // aggro may be null, as when a scavenger raps the ore out.
        vermin.setTarget(aggro);
        vermin.spawnAnger();
        level.addFreshEntity(vermin);
        BlockState state = level.getBlockState(pos);
        // Particles use the block at pos and are skipped once it is air.
        if (!state.isAir()) {
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 12, 0.3, 0.3, 0.3, 0.05);
        }
        level.playSound(null, pos, SoundEvents.SILVERFISH_AMBIENT, SoundSource.HOSTILE, 1f, 0.8f);
        return vermin;
    }

    @Nullable
    private static BlockPos findFreeSide(ServerLevel level, BlockPos pos) {
        // Directions are tried in enum order (down, up, north, south, west, east); a side without
        // a collision shape counts as free, so liquid or plants also qualify.
        for (Direction dir : Direction.values()) {
            BlockPos side = pos.relative(dir);
            if (level.getBlockState(side).getCollisionShape(level, side).isEmpty()) {
                return side;
            }
        }
        return null;
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Client-side and cancelled breaks never spawn anything.
        if (!(event.getLevel() instanceof ServerLevel level) || event.isCanceled()) {
            return;
        }
        BlockPos pos = event.getPos();
        if (event.getPlayer() != null && event.getPlayer().isCreative()) {
            return; // creative mining never releases vermin
        }
        if (eligibleOre(level, pos, event.getState()) && hashInfested(level, pos) && !isPopped(level, pos)) {
            // The breaker becomes the vermin's target.
            pop(level, pos, event.getPlayer(), true);
        }
    }
}
