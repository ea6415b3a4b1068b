// Stand-in for Minecraft's SoundEvents (only what this mod calls).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder<SoundEvent> AMBIENT_CAVE = holder("ambient.cave");
    public static final Holder<SoundEvent> AMBIENT_SOUL_SAND_VALLEY_ADDITIONS = holder("ambient.soul_sand_valley.additions");
    public static final Holder<SoundEvent> AMBIENT_SOUL_SAND_VALLEY_LOOP = holder("ambient.soul_sand_valley.loop");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = event("block.amethyst_block.chime");
    public static final SoundEvent AMETHYST_BLOCK_HIT = event("block.amethyst_block.hit");
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = event("block.amethyst_block.resonate");
    public static final SoundEvent AMETHYST_CLUSTER_BREAK = event("block.amethyst_cluster.break");
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = holder("item.armor.equip_leather");
    public static final Holder<SoundEvent> ARMOR_EQUIP_ELYTRA = holder("item.armor.equip_elytra");
    public static final SoundEvent BEACON_ACTIVATE = event("block.beacon.activate");
    public static final SoundEvent BEACON_DEACTIVATE = event("block.beacon.deactivate");
    public static final SoundEvent BEACON_POWER_SELECT = event("block.beacon.power_select");
    public static final SoundEvent BOAT_PADDLE_WATER = event("entity.boat.paddle_water");
    public static final SoundEvent CONDUIT_ACTIVATE = event("block.conduit.activate");
    public static final SoundEvent CONDUIT_AMBIENT = event("block.conduit.ambient");
    public static final SoundEvent DOLPHIN_AMBIENT_WATER = event("entity.dolphin.ambient_water");
    public static final SoundEvent DOLPHIN_DEATH = event("entity.dolphin.death");
    public static final SoundEvent DOLPHIN_HURT = event("entity.dolphin.hurt");
    public static final SoundEvent ELDER_GUARDIAN_CURSE = event("entity.elder_guardian.curse");
    public static final SoundEvent ELYTRA_FLYING = event("item.elytra.flying");
    public static final SoundEvent ENDERMAN_TELEPORT = event("entity.enderman.teleport");
    public static final SoundEvent ENDER_DRAGON_GROWL = event("entity.ender_dragon.growl");
    public static final SoundEvent ENDER_EYE_DEATH = event("entity.ender_eye.death");
    public static final SoundEvent END_PORTAL_SPAWN = event("block.end_portal.spawn");
    public static final SoundEvent FIREWORK_ROCKET_LARGE_BLAST = event("entity.firework_rocket.large_blast");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = holder("entity.generic.explode");
    public static final SoundEvent GENERIC_EXTINGUISH_FIRE = event("entity.generic.extinguish_fire");
    public static final SoundEvent GLOW_SQUID_AMBIENT = event("entity.glow_squid.ambient");
    public static final SoundEvent GLOW_SQUID_DEATH = event("entity.glow_squid.death");
    public static final SoundEvent GLOW_SQUID_HURT = event("entity.glow_squid.hurt");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = event("entity.lightning_bolt.thunder");
    public static final SoundEvent MACE_SMASH_GROUND_HEAVY = event("item.mace.smash_ground_heavy");
    public static final SoundEvent PHANTOM_AMBIENT = event("entity.phantom.ambient");
    public static final SoundEvent PHANTOM_BITE = event("entity.phantom.bite");
    public static final SoundEvent PHANTOM_HURT = event("entity.phantom.hurt");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = event("entity.player.attack.sweep");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = event("block.respawn_anchor.charge");
    public static final SoundEvent SCULK_BLOCK_SPREAD = event("block.sculk.spread");
    public static final SoundEvent SCULK_SHRIEKER_SHRIEK = event("block.sculk_shrieker.shriek");
    public static final SoundEvent SILVERFISH_AMBIENT = event("entity.silverfish.ambient");
    public static final SoundEvent SILVERFISH_DEATH = event("entity.silverfish.death");
    public static final SoundEvent SILVERFISH_HURT = event("entity.silverfish.hurt");
    public static final SoundEvent SILVERFISH_STEP = event("entity.silverfish.step");
    public static final SoundEvent SLIME_DEATH_SMALL = event("entity.slime.death_small");
    public static final SoundEvent SLIME_HURT_SMALL = event("entity.slime.hurt_small");
    public static final SoundEvent SLIME_SQUISH_SMALL = event("entity.slime.squish_small");
    public static final SoundEvent SPIDER_DEATH = event("entity.spider.death");
    public static final SoundEvent SPIDER_HURT = event("entity.spider.hurt");
    public static final SoundEvent SPIDER_STEP = event("entity.spider.step");
    public static final Holder<SoundEvent> TRIDENT_RIPTIDE_1 = holder("item.trident.riptide_1");
    public static final Holder<SoundEvent> TRIDENT_THUNDER = holder("item.trident.thunder");
    public static final SoundEvent UI_CARTOGRAPHY_TABLE_TAKE_RESULT = event("ui.cartography_table.take_result");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = event("ui.toast.challenge_complete");
    public static final Holder<SoundEvent> WIND_CHARGE_BURST = holder("entity.wind_charge.wind_burst");
    public static final SoundEvent WARDEN_EMERGE = event("entity.warden.emerge");
    public static final SoundEvent WARDEN_HEARTBEAT = event("entity.warden.heartbeat");
    public static final SoundEvent WARDEN_ROAR = event("entity.warden.roar");
    public static final SoundEvent WARDEN_SONIC_BOOM = event("entity.warden.sonic_boom");
    public static final SoundEvent WARDEN_SONIC_CHARGE = event("entity.warden.sonic_charge");

    private SoundEvents() {
    }

    private static SoundEvent event(String id) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(id));
    }

    /**
     * Wraps the event directly, with no registry, unlike Minecraft, where these sounds are
     * registered and their holders are registry references.
     */
    private static Holder<SoundEvent> holder(String id) {
        return Holder.direct(event(id));
    }
}
