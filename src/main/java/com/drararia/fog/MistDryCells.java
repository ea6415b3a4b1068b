package com.drararia.fog;

import com.drararia.effects.DraraRiaAttachments;
import com.drararia.network.DraraRiaPayloads;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Dry cells: positions below the mist plane that can hold mist but have been
 * cleared of it, stored per chunk as section bit sets. A block edit that opens
 * mist space marks the cell dry; mist flows back into dry cells that touch mist
 * and seeps into dry cells near players. Changed chunks are sent to clients,
 * and a chunk's dry cells are sent when the chunk is sent to a player.
 */
@EventBusSubscriber(modid = "drararia")
public final class MistDryCells {
  /** Cadence of backflow passes, in ticks. */
  private static final int FLOW_CADENCE = 20;
  /** Chance each examined dry cell may refill per pass. */
  private static final float FLOW_CHANCE = 0.15F;
  /** Chunk radius around each player checked for backflow. */
  private static final int FLOW_CHUNK_RADIUS = 2;
  /** Dry cells examined per chunk per pass. */
  private static final int FLOW_BUDGET = 1024;
  /** Cadence of seepage passes, in ticks. */
  private static final int SEEP_CADENCE = 100;
  /** Radius, in blocks, around the player probed for dry cells. */
  private static final int SEEP_RADIUS = 4;
  /** Candidate probes per seepage pass. */
  private static final int SEEP_TRIES = 3;

  /** Chunks whose dry cells changed since the last sync. */
  private static final LongOpenHashSet DIRTY = new LongOpenHashSet();
  /** Client-side set of changed packed positions, filled and drained by client code. */
  public static final LongOpenHashSet CLIENT_CHANGED = new LongOpenHashSet();

  private MistDryCells() {
  }

  /** Mutable dry-cell bit storage for one chunk. */
  public static final class Data {
    /** Section y → 4096 bits, indexed (y << 8) | (z << 4) | x. */
    private final Int2ObjectOpenHashMap<long[]> sections = new Int2ObjectOpenHashMap<>();

    /** Backflow scan resumption point — wrapped modulo the cell count on use. */
    private int cursor;

    public boolean isEmpty() {
      return this.sections.isEmpty();
    }

    public boolean get(int x, int y, int z) {
      // y >> 4 floors for negative y, so y = -1 falls in section -1 at in-section y 15.
      long[] bits = this.sections.get(y >> 4);
      if (bits == null) {
        return false;
      }
      int i = index(x, y, z);
      // 64 words of 64 bits hold the 4096 cells: i >>> 6 picks the word and i & 63 picks the bit.
      return (bits[i >>> 6] & (1L << (i & 63))) != 0L;
    }

    /** Sets or clears a cell; {@code true} when the set actually changed. */
    public boolean set(int x, int y, int z, boolean dry) {
      int sy = y >> 4;
      long[] bits = this.sections.get(sy);
      if (bits == null) {
        // Clearing a cell in an absent section does nothing, so sections are only allocated for
        // dry cells.
        if (!dry) {
          return false;
        }
        bits = new long[64];
        this.sections.put(sy, bits);
      }
      int i = index(x, y, z);
      long mask = 1L << (i & 63);
      boolean was = (bits[i >>> 6] & mask) != 0L;
      if (was == dry) {
        return false;
      }
      if (!dry) {
        bits[i >>> 6] &= ~mask;
        // Drop the section once it has no dry cells left.
        boolean any = false;
        for (long word : bits) {
          if (word != 0L) {
            any = true;
            break;
          }
        }
        if (!any) {
          this.sections.remove(sy);
        }
      } else {
        bits[i >>> 6] |= mask;
      }
      return true;
    }

    /** Every dry cell, with chunk-local x and z and absolute y. */
    public List<BlockPos> cells() {
      List<BlockPos> out = new ArrayList<>();
      for (Int2ObjectMap.Entry<long[]> e : this.sections.int2ObjectEntrySet()) {
        int baseY = e.getIntKey() << 4;
        long[] bits = e.getValue();
        for (int w = 0; w < 64; w++) {
          long word = bits[w];
          while (word != 0L) {
            int bit = Long.numberOfTrailingZeros(word);
            // Clears the lowest set bit, so each dry cell is emitted exactly once.
            word &= word - 1L;
            int i = (w << 6) | bit;
            // This reverses index(): i = 419 gives x 3, z 10, and y 1 above the section base.
            out.add(new BlockPos(i & 15, baseY + (i >>> 8), (i >>> 4) & 15));
          }
        }
      }
      return out;
    }

    /** Codec-facing snapshot (defensive copies). */
    public List<Section> toSections() {
      List<Section> out = new ArrayList<>(this.sections.size());
      for (Int2ObjectMap.Entry<long[]> e : this.sections.int2ObjectEntrySet()) {
        // Copied so that later set() calls cannot alter the snapshot.
        out.add(new Section(e.getIntKey(), e.getValue().clone()));
      }
      return out;
    }

    /** Rebuilds data from sections, skipping any whose bit array has the wrong length. */
    public static Data fromSections(List<Section> list) {
      Data data = new Data();
      for (Section s : list) {
        // Only 64 words match index(); any other length would make get() and set() read out of
        // bounds or miss cells.
        if (s.bits().length == 64) {
          data.sections.put(s.y(), s.bits().clone());
        }
      }
      return data;
    }

    private static int index(int x, int y, int z) {
      return ((y & 15) << 8) | ((z & 15) << 4) | (x & 15);
    }
  }

  /** One 16³ section of dry cells, as stored by the codec. */
  public record Section(int y, long[] bits) {
    public static final Codec<Section> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.INT.fieldOf("y").forGetter(Section::y),
        Codec.LONG_STREAM.fieldOf("bits").forGetter(s -> Arrays.stream(s.bits())))
            .apply(instance, (y, stream) -> new Section(y, stream.toArray())));
  }

  public static final Codec<Data> CODEC =
      Section.CODEC.listOf().xmap(Data::fromSections, Data::toSections);

  public static boolean isDry(LevelReader level, int x, int y, int z) {
    if (level instanceof Level lvl) {
      // getChunkNow never loads a chunk, so a cell in an unloaded chunk reads as not dry. Data.get
      // masks x and z, so absolute coordinates work here.
      var chunk = lvl.getChunkSource().getChunkNow(x >> 4, z >> 4);
      return chunk != null && chunk.hasData(DraraRiaAttachments.DRY_CELLS)
          && chunk.getData(DraraRiaAttachments.DRY_CELLS).get(x, y, z);
    }
    return false;
  }

  private static void setDry(LevelChunk chunk, BlockPos pos, boolean dry) {
    // getData would attach an empty Data to the chunk, and this check avoids that when clearing.
    if (!dry && !chunk.hasData(DraraRiaAttachments.DRY_CELLS)) {
      return; // nothing to clear in a chunk without dry cells
    }
    Data data = chunk.getData(DraraRiaAttachments.DRY_CELLS);
    if (data.set(pos.getX(), pos.getY(), pos.getZ(), dry)) {
      // Marked unsaved so the change persists, and queued in DIRTY so the next server tick sends
      // it to clients.
      chunk.setUnsaved(true);
      DIRTY.add(chunk.getPos().toLong());
    }
  }

  /** Marks a cell dry without flagging the chunk unsaved or queuing a sync. */
  static void markDryRaw(LevelChunk chunk, int localX, int y, int localZ) {
    // Callers must save and sync the chunk themselves.
    chunk.getData(DraraRiaAttachments.DRY_CELLS).set(localX, y, localZ, true);
  }

  /**
   * Updates dry cells after a block change between the mist floor and the
   * mist plane in the overworld: a cell that now holds mist but did not before
   * becomes dry; one that no longer holds mist is cleared.
   */
  public static void onBlockChanged(LevelChunk chunk, BlockPos pos, BlockState before, BlockState after) {
    // 44 is the mist plane. This cheap height check runs before the level lookup.
    if (pos.getY() >= MistFog.SURFACE || pos.getY() < MistFog.mistFloor(chunk)) {
      return;
    }
    Level level = chunk.getLevel();
    if (level.isClientSide() || level.dimension() != Level.OVERWORLD) {
      return;
    }
    // A cell that held mist both before and after the change keeps its current dry state.
    boolean holdsNow = MistFog.holdsMist(level, pos, after);
    if (!holdsNow) {
      setDry(chunk, pos, false);
    } else if (!MistFog.holdsMist(level, pos, before)) {
      setDry(chunk, pos, true);
    }
  }

  // ================= Server ticking =================

  @SubscribeEvent
  public static void onServerTick(ServerTickEvent.Post event) {
    MinecraftServer server = event.getServer();
    int tick = server.getTickCount();
    ServerLevel level = server.overworld();
    if (tick % FLOW_CADENCE == 0) {
      flowBack(level);
    }
    if (tick % SEEP_CADENCE == 0) {
      for (ServerPlayer player : level.players()) {
        seep(level, player);
      }
    }
    // This runs every tick, so each changed chunk is sent at most once per tick however many of
    // its cells changed.
    flushDirty(level);
  }

  /**
   * Lets mist flow back into dry cells in the chunks around each player who
   * is not far above the mist.
   */
  private static void flowBack(ServerLevel level) {
    // A chunk near several players is flowed once per pass, not once per player.
    LongOpenHashSet visited = new LongOpenHashSet();
    RandomSource random = level.random;
    for (ServerPlayer player : level.players()) {
      if (player.getY() > 76.0) {
        continue; // players high above the mist don't drive backflow
      }
      ChunkPos center = player.chunkPosition();
      for (int dx = -FLOW_CHUNK_RADIUS; dx <= FLOW_CHUNK_RADIUS; dx++) {
        for (int dz = -FLOW_CHUNK_RADIUS; dz <= FLOW_CHUNK_RADIUS; dz++) {
          int cx = center.x + dx;
          int cz = center.z + dz;
          if (!visited.add(ChunkPos.asLong(cx, cz))) {
            continue;
          }
          LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
          if (chunk != null && chunk.hasData(DraraRiaAttachments.DRY_CELLS)) {
            flowChunk(level, chunk, random);
          }
        }
      }
    }
  }

  private static void flowChunk(ServerLevel level, LevelChunk chunk, RandomSource random) {
    Data data = chunk.getData(DraraRiaAttachments.DRY_CELLS);
    if (data.isEmpty()) {
      return;
    }
    List<BlockPos> cells = data.cells();
    int n = cells.size();
    // Resume where the last pass stopped, so large sets are covered over
    // several passes.
    int start = n > FLOW_BUDGET ? Math.floorMod(data.cursor, n) : 0;
    int count = Math.min(n, FLOW_BUDGET);
    data.cursor = start + count;
    int baseX = chunk.getPos().getMinBlockX();
    int baseZ = chunk.getPos().getMinBlockZ();
    // Auras are looked up lazily, only once a cell touches mist.
    List<int[]> auras = null;
    // Refills are applied after the scan.
    List<BlockPos> flood = new ArrayList<>();
    BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
    for (int k = 0; k < count; k++) {
      BlockPos local = cells.get((start + k) % n);
      // The chance is rolled before the neighbour check, so an examined cell can refill in at most
      // 15% of passes.
      if (random.nextFloat() >= FLOW_CHANCE) {
        continue;
      }
      BlockPos pos = new BlockPos(baseX + local.getX(), local.getY(), baseZ + local.getZ());
      boolean touching = false;
      for (Direction dir : Direction.values()) {
        probe.setWithOffset(pos, dir);
        if (probe.getY() < MistFog.SURFACE && MistFog.isMistSpace(level, probe)) {
          touching = true;
          break;
        }
      }
      if (touching) {
        if (auras == null) {
          // Searched once, around the first touching cell, and reused for the rest of this chunk.
          auras = FogDamageHandler.aurasNear(level, pos, 48);
        }
        if (!FogDamageHandler.insideAura(auras, pos)) {
          flood.add(pos);
        }
      }
    }
    for (BlockPos pos : flood) {
      // Goes through setDry so refills are saved and synced.
      setDry(chunk, pos, false);
    }
  }

  /**
   * Refills at most one random dry cell near a player below the mist plane
   * who is neither in mist nor inside an aura.
   */
  private static void seep(ServerLevel level, ServerPlayer player) {
    if (player.isCreative() || player.isSpectator() || player.getY() >= MistFog.SURFACE) {
      return;
    }
    // No seepage while the player is already in mist.
    if (MistFog.isInMist(level, player.getX(), player.getEyeY(), player.getZ())) {
      return;
    }
    // Auras keep dry cells dry.
    List<int[]> auras = FogDamageHandler.aurasNear(level, player.blockPosition(), 48);
    if (FogDamageHandler.insideAura(auras, player.blockPosition())) {
      return;
    }
    RandomSource rand = level.random;
    BlockPos base = player.blockPosition();
    // A probe that misses still uses up a try, so a pass may refill nothing.
    for (int i = 0; i < SEEP_TRIES; i++) {
      // Each axis offset is nextInt(9) - 4, which is within -4..4.
      BlockPos pos = base.offset(
          rand.nextInt(SEEP_RADIUS * 2 + 1) - SEEP_RADIUS,
          rand.nextInt(SEEP_RADIUS * 2 + 1) - SEEP_RADIUS,
          rand.nextInt(SEEP_RADIUS * 2 + 1) - SEEP_RADIUS);
      // Only dry cells below the mist plane refill.
      if (pos.getY() >= MistFog.SURFACE || !isDry(level, pos.getX(), pos.getY(), pos.getZ())) {
        continue;
      }
      if (FogDamageHandler.insideAura(auras, pos)) {
        continue;
      }
      LevelChunk chunk = level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
      if (chunk != null) {
        setDry(chunk, pos, false);
        return; // one cell per pass
      }
    }
  }

  private static void flushDirty(ServerLevel level) {
    if (DIRTY.isEmpty()) {
      return;
    }
    for (long packed : DIRTY) {
      // DIRTY is cleared even for chunks that are no longer loaded, so their changes are not sent
      // from here.
      ChunkPos pos = new ChunkPos(packed);
      LevelChunk chunk = level.getChunkSource().getChunkNow(pos.x, pos.z);
      if (chunk != null) {
        DraraRiaPayloads.sendDryCells(level, chunk);
      }
    }
    DIRTY.clear();
  }

  @SubscribeEvent
  public static void onChunkSent(ChunkWatchEvent.Sent event) {
    LevelChunk chunk = event.getChunk();
    // hasData is checked first so getData does not attach empty data. Chunks with no dry cells
    // send nothing.
    if (chunk.hasData(DraraRiaAttachments.DRY_CELLS)
        && !chunk.getData(DraraRiaAttachments.DRY_CELLS).isEmpty()) {
      DraraRiaPayloads.sendDryCells(event.getPlayer(), chunk);
    }
  }
}
