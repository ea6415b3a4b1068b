package com.drararia.fog;

import com.drararia.block.DraraRiaBlocks;
import com.drararia.block.NiobiumBlock;
import com.drararia.config.DraraRiaConfig;
import com.drararia.effects.DraraRiaAttachments;
import com.drararia.effects.DraraRiaEffects;
import com.drararia.fluid.DraraRiaDamageTypes;
import com.drararia.gear.MistBreathing;
import com.drararia.item.DraraRiaItems;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Applies the danger inside the mist:
 * <ul>
 *   <li><b>In fog</b> → living entities take fog damage; players also gain
 *       <em>Toxicity</em> and <em>Pollution</em>.</li>
 *   <li><b>Out of fog</b> → players recover at the configured rates.</li>
 * </ul>
 * Toxicity above a threshold deals damage over time; pollution lowers max
 * health and drains hunger. Breathing gear reduces fog exposure, and gear that
 * seals the skin blocks pollution.
 */
@EventBusSubscriber(modid = "drararia")
public final class FogDamageHandler {
  /** Depth-factor distance below the mist plane that reaches full strength. */
  private static final float FULL_DEPTH = 4.0F;
  /** Toxicity at which toxicity damage starts. */
  private static final int TOXIC_DAMAGE_MIN = 20;

  /** Pollution gained per 100-tick check, per 1.0 of depth times concentration. */
  private static final float POLLUTION_RATE = 0.6F;

  /** Attribute modifier id for the pollution max-health penalty. */
  private static final ResourceLocation POLLUTION_MAX_HEALTH_ID =
      ResourceLocation.fromNamespaceAndPath("drararia", "pollution_max_health");
  /** Pollution max-health loss, as a fraction per 100 pollution. */
  private static final double POLLUTION_MAX_HEALTH_LOSS = 0.4;
  /** Extra hunger drain per second per 100 pollution. */
  private static final float POLLUTION_EXHAUSTION_PER_SEC = 1.5F;

  /** Mist concentration used inside the cosmic veil. */
  private static final float VEIL_CONCENTRATION = 1.6F;

  /** Aura range, in blocks, of a potted purified rose. */
  private static final int POTTED_ROSE_AURA_RANGE = 24;

  private FogDamageHandler() {
  }

  @SubscribeEvent
  public static void onEntityTick(EntityTickEvent.Post event) {
    if (!(event.getEntity() instanceof LivingEntity living) || living.level().isClientSide() || !living.isAlive()) {
      return;
    }

    ServerLevel level = (ServerLevel) living.level();
    // The mist only exists in the overworld.
    if (level.dimension() != Level.OVERWORLD) return;

    Player player = living instanceof Player p ? p : null;
    // Creative and spectator players are immune.
    if (player != null && (player.isCreative() || player.isSpectator())) return;
    if (living.getType().is(DraraRiaEffects.FOG_IMMUNE)) return;
    // The fog resistance effect grants full immunity while it runs.
    if (living.hasEffect(DraraRiaEffects.FOG_RESISTANCE)) return;

    double eyeY = living.getEyeY();
    // The veil is a fog world — being in it IS being inside the mist.
    boolean veil = MistFog.isInCosmicVeil(level, eyeY);
    boolean insideMist = veil || MistFog.isInMist(level, living.getX(), eyeY, living.getZ());
    // 44 is the mist plane. Depth rises linearly to full over FULL_DEPTH blocks below it: eyes at
    // y 42 give 2 / 4 = 0.5, and eyes at y 39 or lower give 1.0. The veil always counts as full
    // depth.
    float depth = veil
        ? 1.0F
        : (insideMist
            ? Mth.clamp((float) (MistFog.SURFACE - eyeY), 0.0F, FULL_DEPTH) / FULL_DEPTH
            : 0.0F);

    int tick = living.tickCount;

    // Toxicity damage and pollution debuffs apply whether or not the player is
    // in the mist.
    if (player != null) {
      // These run before any mist or protection check, so they still apply while a purified rose
      // or an aura shields the player.
      applyToxicityDamage(player, level, tick);
      applyPollutionDebuffs(player, tick);
    }

    boolean recoverTick = tick % 20 == 0;

    // Outside the mist: recover.
    if (!insideMist || depth <= 0.0F) {
      if (player != null && recoverTick) {
        recover(player);
      }
      return;
    }

    // ================== INSIDE THE FOG ==================
    BlockPos pos = living.blockPosition();
    // Only every 20th tick and the pollution tick (50 of every 100) do any work below.
    if (tick % 20 != 0 && tick % 100 != 50) return;

    // Carrying a purified rose shields the player completely; they recover as
    // if out of the mist.
    if (player != null && player.getInventory().hasAnyMatching(s -> s.is(DraraRiaItems.PURIFIED_ROSE.get()))) {
      // Recovery only happens on 20-tick multiples, so the pollution tick (50 of every 100)
      // returns here without recovering.
      if (recoverTick) recover(player);
      return;
    }

    // Inside a Niobium or potted rose aura the mist does no harm.
    if (isProtectedByNiobium(level, living)) {
      if (player != null && recoverTick) recover(player);
      return;
    }

    float concentration = veil ? VEIL_CONCENTRATION : MistFog.getConcentration(MistFog.getMistSeed(level), pos);
    // Acid rain: raining with open sky above doubles pollution gain.
    boolean acidRain = level.isRaining() && level.canSeeSky(pos);

    // Breathing gear scales fog exposure by its efficiency; gear that seals
    // the skin blocks pollution.
    MistBreathing.Result breath = MistBreathing.resolve(living);
    // Efficiency 0 lets all fog through, and 0.75 lets a quarter through.
    float applyFactor = 1.0F - breath.efficiency(); // eff 1.0 → no fog damage
    float gainFactor = breath.sealsSkin() ? 0.0F : 1.0F;
    // Breathing gear is drained every 20 ticks, more in deeper, denser mist.
    if (breath.source() != MistBreathing.Source.NONE && tick % 20 == 0) {
      // At depth 1 and concentration 1.6 this drains round(3.2) = 3. Shallow or thin mist still
      // drains at least 1.
      MistBreathing.consume(living, breath, Math.max(1, Math.round(2.0F * depth * concentration)));
    }

    // Fog damage every 40 ticks, scaled by depth, concentration, and how much
    // of the fog the breathing gear lets past.
    if (tick % 40 == 0) {
      float base = 1.0F * depth * concentration * applyFactor;
      // Depth 1, concentration 1.6, no gear and a multiplier of 1 give 1.6 damage per 40 ticks.
      // Damage under 0.5 is dropped, not carried over to the next hit.
      float damage = base * DraraRiaConfig.FOG_DAMAGE_MULTIPLIER.get().floatValue();
      if (damage >= 0.5F) {
        living.hurt(damageSource(level, DraraRiaDamageTypes.IN_FOG), damage);
      }
    }

    if (player == null) return;

    // Toxicity: steady contamination while in the mist — scaled by how much
    // of the fog the breathing gear lets through.
    if (tick % 40 == 20) {
      float raw = 2.0F * depth * concentration * applyFactor;
      // Depth 0.5, concentration 1.0, no gear and a multiplier of 1 give round(1.0) = 1. A scaled
      // value under 0.5 rounds to 0.
      int gain = Math.round(raw * DraraRiaConfig.TOXIC_GAIN_MULTIPLIER.get().floatValue());
      // Fog that isn't blocked AT ALL builds at least one point of toxicity per
      // gain tick even when the scaled value would round under 1.
      if (applyFactor >= 1.0F && DraraRiaConfig.TOXIC_GAIN_MULTIPLIER.get().doubleValue() > 0.0) gain = Math.max(1, gain);
      if (gain > 0) DraraRiaAttachments.addToxic(player, gain);
    }

    // Skin-sealing gear → no pollution accrues.
    if (tick % 100 == 50 && gainFactor > 0.0F) {
      // Depth 1, concentration 1.0 and a multiplier of 1 give 0.6. Acid rain makes it 1.2, which
      // is one point plus a 20% chance of a second.
      float expected = depth * concentration
          * DraraRiaConfig.POLLUTION_GAIN_MULTIPLIER.get().floatValue() * POLLUTION_RATE;
      if (acidRain) expected *= 2.0F;
      // The fractional part becomes one extra point with matching probability.
      int gain = (int) expected;
      if (level.random.nextFloat() < expected - gain) {
        gain++;
      }
      if (gain > 0) {
        DraraRiaAttachments.addPollution(player, gain);
      }
    }
  }

  /**
   * At or above the threshold, toxicity deals fog damage every 40 ticks,
   * growing as the meter fills.
   */
  private static void applyToxicityDamage(Player player, ServerLevel level, int tick) {
    if (tick % 40 != 0) return;
    int toxic = DraraRiaAttachments.getToxic(player);
    if (toxic < TOXIC_DAMAGE_MIN) return;
    // 0.5 at the threshold → 2.5 at 100 toxicity.
    float damage = 0.5F + (toxic - TOXIC_DAMAGE_MIN) / (float) (100 - TOXIC_DAMAGE_MIN) * 2.0F;
    player.hurt(damageSource(level, DraraRiaDamageTypes.IN_FOG), damage);
  }

  /**
   * Pollution lowers maximum health and drains hunger, refreshed every
   * 20 ticks.
   */
  private static void applyPollutionDebuffs(Player player, int tick) {
    if (tick % 20 != 0) return;

    int pollution = DraraRiaAttachments.getPollution(player);
    AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
    if (maxHealth != null) {
      // Removed on every refresh so the penalty follows current pollution and disappears at zero.
      // Adding a modifier whose id is still present throws.
      maxHealth.removeModifier(POLLUTION_MAX_HEALTH_ID);
      if (pollution > 0) {
        // Pollution 50 gives a loss of 0.2, so total max health is multiplied by 0.8, turning 20
        // into 16.
        double loss = POLLUTION_MAX_HEALTH_LOSS * pollution / 100.0;
        maxHealth.addTransientModifier(new AttributeModifier(POLLUTION_MAX_HEALTH_ID, -loss,
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        // Clamp current health to the reduced maximum.
        if (player.getHealth() > player.getMaxHealth()) {
          player.setHealth(player.getMaxHealth());
        }
      }
    }
    if (pollution > 0) {
      // This runs once per 20 ticks, one second at the normal tick rate. Pollution 100 adds 1.5
      // exhaustion per second.
      player.causeFoodExhaustion(POLLUTION_EXHAUSTION_PER_SEC * pollution / 100.0F);
    }
  }

  /**
   * Cuts toxicity and pollution to the configured percent of what death carried over, but not
   * when returning from the End.
   */
  @SubscribeEvent
  public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
    if (event.isEndConquered()) {
      return; // returning from the End, not death
    }
    Player player = event.getEntity();
    int keep = DraraRiaConfig.EFFECT_CUT_ON_DEATH.get();
    DraraRiaAttachments.setToxic(player, DraraRiaAttachments.getToxic(player) * keep / 100);
    DraraRiaAttachments.setPollution(player, DraraRiaAttachments.getPollution(player) * keep / 100);
  }

  /** Lowers toxicity and pollution by their configured recovery rates. */
  private static void recover(Player player) {
    int toxicRate = DraraRiaConfig.TOXIC_RECOVERY.get();
    int pollutionRate = DraraRiaConfig.POLLUTION_RECOVERY.get();
    if (toxicRate > 0 && DraraRiaAttachments.getToxic(player) > 0) {
      DraraRiaAttachments.addToxic(player, -toxicRate);
    }
    if (pollutionRate > 0 && DraraRiaAttachments.getPollution(player) > 0) {
      DraraRiaAttachments.addPollution(player, -pollutionRate);
    }
  }

  /**
   * {@code true} if {@code living} is standing inside a Niobium block's or
   * potted purified rose's aura.
   */
  static boolean isProtectedByNiobium(ServerLevel level, LivingEntity living) {
    BlockPos epos = living.blockPosition();
    // Only aura blocks within 42 blocks of the entity are found, whatever range they carry.
    return insideAura(aurasNear(level, epos, 42), epos);
  }

  /**
   * Every Niobium block and potted purified rose registered as an aura POI
   * within {@code radius} of {@code center}. Each entry is
   * {@code {x, y, z, range}}.
   */
  public static java.util.List<int[]> aurasNear(ServerLevel level, BlockPos center, int radius) {
    java.util.List<int[]> out = new java.util.ArrayList<>();
    // The POI finds candidates; the block at each position decides the range.
    level.getPoiManager()
        .getInRange(holder -> holder.is(DraraRiaBlocks.NIOBIUM_AURA_POI.getKey()),
            center, radius, PoiManager.Occupancy.ANY)
        .forEach(rec -> {
          var p = rec.getPos();
          var state = level.getBlockState(p);
          int range;
          if (state.is(DraraRiaBlocks.NIOBIUM_BLOCK.get())) {
            range = NiobiumBlock.auraRange(state);
          } else if (state.is(DraraRiaBlocks.POTTED_PURIFIED_ROSE.get())) {
            range = POTTED_ROSE_AURA_RANGE;
          } else {
            // Returning from the lambda skips only this entry, so a POI whose block is no longer a
            // Niobium block or potted rose gives no aura.
            return;
          }
          out.add(new int[] { p.getX(), p.getY(), p.getZ(), range });
        });
    return out;
  }

  /**
   * {@code true} if {@code pos} lies within Chebyshev distance {@code range}
   * of any aura in the list, using the range each entry carries.
   */
  public static boolean insideAura(java.util.List<int[]> auras, BlockPos pos) {
    for (int[] aura : auras) {
      // Chebyshev distance makes each aura a cube. An aura at (0, 40, 0) with range 24 covers (10,
      // 60, -24), since max(10, 20, 24) = 24.
      int dist = Math.max(Math.abs(aura[0] - pos.getX()),
          Math.max(Math.abs(aura[1] - pos.getY()), Math.abs(aura[2] - pos.getZ())));
      if (dist <= aura[3]) return true;
    }
    return false;
  }

  /** Helper to create a DamageSource from a registry key. */
  private static DamageSource damageSource(Level level, net.minecraft.resources.ResourceKey<net.minecraft.world.damagesource.DamageType> key) {
    // Throws if the damage type is missing from the registry.
    return new DamageSource(
        level.registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.DAMAGE_TYPE).getHolderOrThrow(key)
    );
  }
}
