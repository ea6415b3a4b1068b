package com.drararia.entity.limitless;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The arena of the Limitless: a grey sea at Y = -288 that bears whatever lands on it while the Figment
 * holds it, within {@link #RADIUS} of the Figment. Also holds the helpers that look for open water below
 * that floor.
 */
public final class LimitlessArena {
  /// The depth the grey sea lies at.
  public static final double FLOOR = -288;
  /// How far from the Figment the grey sea reaches.
  public static final double RADIUS = 100;

  /**
   * Kept apart per side because a client and its integrated server share these statics in one
   * process.
   */
  @Nullable
  private static volatile FigmentOfTheLimitless serverFigment;
  @Nullable
  private static volatile FigmentOfTheLimitless clientFigment;
  /// The meteor currently on its way, if any.
  @Nullable
  private static volatile LimitlessMeteor meteor;

  private LimitlessArena() {
  }

  /** The Figment holding this side of the world, if it is still there and in this level. */
  @Nullable
  public static FigmentOfTheLimitless figment(Level level) {
    // A stale reference is harmless: a removed Figment, or one in another level, reads as none, so
    // nothing has to clear the slot first.
    FigmentOfTheLimitless f = level.isClientSide ? clientFigment : serverFigment;
    return f != null && !f.isRemoved() && f.level() == level ? f : null;
  }

  /**
   * Fails only when a different live Figment already holds this side in this level. Claiming again
   * with the same Figment succeeds.
   */
  static boolean claim(FigmentOfTheLimitless f) {
    FigmentOfTheLimitless other = figment(f.level());
    if (other != null && other != f) {
      return false;
    }
    if (f.level().isClientSide) {
      clientFigment = f;
    } else {
      serverFigment = f;
    }
    return true;
  }

  /**
   * Compared by identity; clears only the slots this Figment still holds, so releasing after
   * another has claimed does nothing.
   */
  static void release(FigmentOfTheLimitless f) {
    if (serverFigment == f) {
      serverFigment = null;
    }
    if (clientFigment == f) {
      clientFigment = null;
    }
  }

  /** Records the meteor that is currently falling. */
  static void falling(LimitlessMeteor m) {
    meteor = m;
  }

  /**
   * Nothing here clears this slot, so it may hold a removed meteor; check isRemoved as taken does.
   */
  @Nullable
  static LimitlessMeteor falling() {
    return meteor;
  }

  /** Whether a Figment already holds this level, or a meteor on this server is still falling. */
  public static boolean taken(ServerLevel level) {
    LimitlessMeteor m = meteor;
    // A falling meteor in any level of the same server counts.
    return figment(level) != null || (m != null && !m.isRemoved() && m.level().getServer() == level.getServer());
  }

  /** Whether the grey sea is held up at this column: within the radius of a Figment that holds it. */
  public static boolean bears(Level level, double x, double z) {
    FigmentOfTheLimitless f = figment(level);
    if (f != null && f.holdsTheSea()) {
      double dx = x - f.getX(), dz = z - f.getZ();
      // Strictly inside: dx = 60, dz = 80 gives 10000, not below 100², so that column is not
      // borne.
      return dx * dx + dz * dz < RADIUS * RADIUS;
    }
    return false;
  }

  /**
   * Only a rising or level move, from a box whose top is at most 1.0E-4 above the floor, that ends
   * within 1.0E-3 of it; tested at the box centre after the move.
   */
  private static boolean touches(Level level, Vec3 move, AABB box) {
    // The box lies below the floor and its move reaches up to it.
    return move.y >= 0 && box.maxY <= FLOOR + 1.0E-4 && box.maxY + move.y > FLOOR - 1.0E-3
        && bears(level, (box.minX + box.maxX) * 0.5 + move.x, (box.minZ + box.maxZ) * 0.5 + move.z);
  }

  /**
   * Block collision with a slab of the grey sea added where the moving box would meet it, so it cannot
   * pass through the floor.
   */
  public static List<VoxelShape> withSea(Level level, @Nullable Entity entity, Vec3 move, AABB box,
      List<VoxelShape> shapes) {
    // Cheap exits first: no Figment slot on this side at all, or a box more than 64 below the
    // floor.
    if ((level.isClientSide ? clientFigment : serverFigment) == null || box.maxY < FLOOR - 64
        || !touches(level, move, box)) {
      return shapes;
    }
    List<VoxelShape> all = new ArrayList<>(shapes);
    // The slab is two blocks thick from the floor up, padded 8 blocks plus the horizontal move on
    // each side, so the swept box stays over it. minX 10 with move.x -3 starts the slab at -1.
    all.add(Shapes.create(new AABB(box.minX - 8.0 - Math.abs(move.x), FLOOR, box.minZ - 8.0 - Math.abs(move.z),
        box.maxX + 8.0 + Math.abs(move.x), FLOOR + 2, box.maxZ + 8.0 + Math.abs(move.z))));
    return all;
  }

  /** Whether the grey sea is within the given distance of the box, at the given horizontal offset. */
  public static boolean floorWithin(Level level, AABB box, double x, double z, double distance) {
    // maxY -290 with distance 2 reaches -288 and counts.
    return box.maxY <= FLOOR + 1.0E-4 && box.maxY + distance >= FLOOR - 1.0E-4
        && bears(level, (box.minX + box.maxX) * 0.5 + x, (box.minZ + box.maxZ) * 0.5 + z);
  }

  /** Whether the column below the floor is air for the given height, in a loaded chunk. */
  public static boolean open(ServerLevel level, int x, int z, int height) {
    // Does not load the chunk; an unloaded column counts as closed.
    LevelChunk chunk = level.getChunkSource().getChunkNow(x >> 4, z >> 4);
    if (chunk == null) {
      return false;
    }
    BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
    for (int h = 0; h < height; h++) {
      // Starts one block under the floor: height 2 checks Y -289 and -290.
      if (!chunk.getBlockState(pos.set(x, -289 - h, z)).isAir()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Whether every block along the line from one point to another, stopping short by the given distance,
   * is open below the floor.
   */
  public static boolean clear(ServerLevel level, double fromX, double fromZ, double toX, double toZ,
      double shortBy) {
    // When the points coincide and shortBy is not negative, the loop never runs, so d is never
    // divided by.
    double d = Math.hypot(toX - fromX, toZ - fromZ);
    for (double along = 0; along < d - shortBy; along += 1) {
      if (!open(level, Mth.floor(fromX + (toX - fromX) * along / d),
          Mth.floor(fromZ + (toZ - fromZ) * along / d), 2)) {
        return false;
      }
    }
    return true;
  }

  /**
   * How far out from a point the space below the floor is open, checked on rings four blocks apart, up
   * to the given maximum.
   */
  public static int openRadius(ServerLevel level, double x, double z, int max) {
    // The centre must be open 16 deep, or the radius is 0.
    if (!open(level, Mth.floor(x), Mth.floor(z), 16)) {
      return 0;
    }
    // Returns the last ring that was fully open: ring 12 failing gives 8, ring 4 failing gives 0.
    for (int r = 4; r <= max; r += 4) {
      // At least 8 samples, about 1.2 per block of radius: r = 40 gives 48.
      int n = Math.max(8, (int) (r * 1.2));
      for (int i = 0; i < n; i++) {
        double a = Math.PI * 2 * i / n;
        if (!open(level, Mth.floor(x + Math.cos(a) * r), Mth.floor(z + Math.sin(a) * r), 16)) {
          return r - 4;
        }
      }
    }
    // max itself even when not a multiple of 4: max 10 checks rings 4 and 8, then returns 10.
    return max;
  }

  /** Whether entities tick below the floor at this column. */
  private static boolean ticks(ServerLevel level, double x, double z) {
    // Sampled at Y -292, four below the floor.
    return level.isPositionEntityTicking(BlockPos.containing(x, FLOOR - 4, z));
  }

  /**
   * The point near the given one with the most open water below the floor, searched on widening rings
   * until one is found that is nearly as open as wanted.
   */
  public static Vec3 openWater(ServerLevel level, double x, double z, int search, int wanted) {
    Vec3 best = new Vec3(x, FLOOR, z);
    // A start that does not tick scores -100, so any ticking sample beats it.
    double bestScore = ticks(level, x, z) ? openRadius(level, x, z, wanted) : -100;
    // Stops once a score reaches wanted - 2: wanted 30 stops at 28, which a full-radius spot on
    // ring 10 (29.2) meets.
    for (int r = 10; r <= search && bestScore < wanted - 2; r += 10) {
      // r = 60 gives 10 samples; rings up to 36 get 6.
      int n = Math.max(6, r / 6);
      for (int i = 0; i < n; i++) {
        double a = Math.PI * 2 * i / n + r; // roll each ring, so its samples do not line up with the last
        double px = x + Math.cos(a) * r, pz = z + Math.sin(a) * r;
        if (!ticks(level, px, pz)) {
          continue;
        }
        double score = openRadius(level, px, pz, wanted) - r * 0.08; // prefer nearer spots, a little
        if (score > bestScore) {
          bestScore = score;
          best = new Vec3(px, FLOOR, pz);
        }
      }
    }
    // The start point when nothing scores higher; Y is always the floor.
    return best;
  }
}
