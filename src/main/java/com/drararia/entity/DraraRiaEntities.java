/*
 * Declares every entity type of the mod through one deferred register, each held as a lazily built
 * holder whose builder runs only when that register fires, and supplies spawn predicates for five
 * of those types. registerSpawnPlacements calls get() on the holders, so it can only run after
 * entity type registration has filled them. Each rule it registers uses REPLACE, so it overrides
 * any placement already set for that type instead of combining with it. The pursuer and stalker
 * rule tests for open dense mist, and the two vermin types share a basin-floor rule; both ask
 * MistFog where the mist lies.
 */
package com.drararia.entity;

import com.drararia.entity.limitless.FigmentOfTheLimitless;
import com.drararia.entity.limitless.LimitlessMeteor;
import com.drararia.entity.limitless.LimitlessShard;
import com.drararia.entity.limitless.LimitlessTendril;
import com.drararia.entity.limitless.LimitlessTether;
import com.drararia.entity.limitless.StrayThought;
import com.drararia.fog.MistFog;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All entity types plus their spawn placements. Pursuers and stalkers need open dense mist two
 * blocks tall, ghost narwhals rarely spawn in open air at y 44 and above, and vermin spawn in mist
 * below y 44 on sturdy ground.
 */
public final class DraraRiaEntities {
    /**
     * The single register that every holder below is added to; entries get the drararia namespace
     * and exist only once this register has been processed during registry loading.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "drararia");

    /**
     * Both niobium boat types use the same 1.375 by 0.5625 hitbox and a tracking range of 10
     * chunks, so the chest variant collides and is tracked exactly like the plain one.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<NiobiumBoat>> NIOBIUM_BOAT =
            ENTITY_TYPES.register("niobium_boat", () ->
                    EntityType.Builder.<NiobiumBoat>of(NiobiumBoat::new, MobCategory.MISC)
                            .sized(1.375F, 0.5625F)
                            .clientTrackingRange(10)
                            .build("niobium_boat"));

    public static final DeferredHolder<EntityType<?>, EntityType<NiobiumChestBoat>> NIOBIUM_CHEST_BOAT =
            ENTITY_TYPES.register("niobium_chest_boat", () ->
                    EntityType.Builder.<NiobiumChestBoat>of(NiobiumChestBoat::new, MobCategory.MISC)
                            .sized(1.375F, 0.5625F)
                            .clientTrackingRange(10)
                            .build("niobium_chest_boat"));

    /**
     * MONSTER category puts it under the hostile spawn cap; its placement is the dense-mist rule
     * registered below, which MistWarden also relies on when it creates these as minions.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FungalPursuer>> FUNGAL_PURSUER =
            ENTITY_TYPES.register("fungal_pursuer", () ->
                    EntityType.Builder.<FungalPursuer>of(FungalPursuer::new, MobCategory.MONSTER)
                            .sized(1.2F, 2.4F).clientTrackingRange(8)
                            .build("fungal_pursuer"));

    /**
     * Cube-shaped 0.85 hitbox, much smaller than the pursuer, but registered with the same mist
     * spawn rule and tracking range.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MucusStalker>> MUCUS_STALKER =
            ENTITY_TYPES.register("mucus_stalker", () ->
                    EntityType.Builder.<MucusStalker>of(MucusStalker::new, MobCategory.MONSTER)
                            .sized(0.85F, 0.85F).clientTrackingRange(8)
                            .build("mucus_stalker"));

    /**
     * These base dimensions are multiplied by the SCALE attribute of 2.0 from
     * MistWarden.createAttributes, so the live hitbox is about 1.8 by 5.8; no spawn placement is
     * registered for it here.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MistWarden>> MIST_WARDEN =
            ENTITY_TYPES.register("mist_warden", () ->
                    EntityType.Builder.<MistWarden>of(MistWarden::new, MobCategory.MONSTER)
                            .sized(0.9F, 2.9F).clientTrackingRange(16)
                            .build("mist_warden"));

    /**
     * CREATURE category, so it counts against the passive mob cap rather than the hostile one, and
     * its rule in registerSpawnPlacements makes it rare.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GhostNarwhal>> GHOST_NARWHAL =
            ENTITY_TYPES.register("ghost_narwhal", () ->
                    EntityType.Builder.<GhostNarwhal>of(GhostNarwhal::new, MobCategory.CREATURE)
                            .sized(2.0F, 1.3F).clientTrackingRange(10)
                            .build("ghost_narwhal"));

    /** The acid projectile. */
    public static final DeferredHolder<EntityType<?>, EntityType<AcidDropletEntity>> ACID_DROPLET =
            ENTITY_TYPES.register("acid_droplet", () ->
                    EntityType.Builder.<AcidDropletEntity>of(AcidDropletEntity::new, MobCategory.MISC)
                            .sized(0.25F, 0.25F).clientTrackingRange(8).updateInterval(10)
                            .build("acid_droplet"));

    /**
     * The smallest mob here at 0.4 by 0.3, so one block of air is enough to hold it; it spawns
     * through the basin-floor rule.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EmberVermin>> EMBER_VERMIN =
            ENTITY_TYPES.register("ember_vermin", () ->
                    EntityType.Builder.<EmberVermin>of(EmberVermin::new, MobCategory.MONSTER)
                            .sized(0.4F, 0.3F).clientTrackingRange(8)
                            .build("ember_vermin"));

    /**
     * Registered as CREATURE despite sharing the hostile vermin's basin-floor rule, so its spawns
     * draw on the passive cap.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<VerminScavenger>> VERMIN_SCAVENGER =
            ENTITY_TYPES.register("vermin_scavenger", () ->
                    EntityType.Builder.<VerminScavenger>of(VerminScavenger::new, MobCategory.CREATURE)
                            .sized(2.0F, 3.0F).clientTrackingRange(10)
                            .build("vermin_scavenger"));

    // -- The Limitless: unsaved, fire-immune parts. --

    public static final DeferredHolder<EntityType<?>, EntityType<LimitlessTendril>> LIMITLESS_TENDRIL =
            ENTITY_TYPES.register("yourmindcantcomprehenditstruename", () ->
                    EntityType.Builder.<LimitlessTendril>of(LimitlessTendril::new, MobCategory.MISC)
                            .sized(4.0F, 4.0F).noSave().fireImmune().clientTrackingRange(32).updateInterval(2)
                            .build("yourmindcantcomprehenditstruename"));

    /** Its update interval is never reached, so no position updates are sent after spawning. */
    public static final DeferredHolder<EntityType<?>, EntityType<LimitlessMeteor>> LIMITLESS_METEOR =
            ENTITY_TYPES.register("yourmindcantcomprehenditstruename_part", () ->
                    EntityType.Builder.<LimitlessMeteor>of(LimitlessMeteor::new, MobCategory.MISC)
                            .sized(8.0F, 8.0F).noSave().fireImmune().clientTrackingRange(32).updateInterval(Integer.MAX_VALUE)
                            .build("yourmindcantcomprehenditstruename_part"));

    /**
     * The only type with an explicit eye height, 5.6 of its 7.0 height; updateInterval 1 sends its
     * position every tick, and noSave drops it instead of writing it to disk on unload.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FigmentOfTheLimitless>> FIGMENT_OF_THE_LIMITLESS =
            ENTITY_TYPES.register("figment_of_the_limitless", () ->
                    EntityType.Builder.<FigmentOfTheLimitless>of(FigmentOfTheLimitless::new, MobCategory.MONSTER)
                            .sized(3.4F, 7.0F).eyeHeight(5.6F).noSave().fireImmune().clientTrackingRange(12).updateInterval(1)
                            .build("figment_of_the_limitless"));

    /**
     * Hostile like the figment but tiny, with position updates every two ticks; noSave means it
     * never survives a chunk unload or restart.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<StrayThought>> STRAY_THOUGHT =
            ENTITY_TYPES.register("stray_thought", () ->
                    EntityType.Builder.<StrayThought>of(StrayThought::new, MobCategory.MONSTER)
                            .sized(0.9F, 1.1F).noSave().fireImmune().clientTrackingRange(8).updateInterval(2)
                            .build("stray_thought"));

    /**
     * No updateInterval is set, so it keeps the builder's default position update rate, unlike the
     * other Limitless parts.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LimitlessTether>> LIMITLESS_TETHER =
            ENTITY_TYPES.register("limitless_tether", () ->
                    EntityType.Builder.<LimitlessTether>of(LimitlessTether::new, MobCategory.MISC)
                            .sized(1.8F, 4.2F).noSave().fireImmune().clientTrackingRange(10)
                            .build("limitless_tether"));

    /**
     * Half-block part updated every two ticks over an 8-chunk tracking range, also unsaved and
     * fire-immune.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LimitlessShard>> LIMITLESS_SHARD =
            ENTITY_TYPES.register("limitless_shard", () ->
                    EntityType.Builder.<LimitlessShard>of(LimitlessShard::new, MobCategory.MISC)
                            .sized(0.5F, 0.5F).noSave().fireImmune().clientTrackingRange(8).updateInterval(2)
                            .build("limitless_shard"));

    /**
     * Handler for the spawn placement event; every type uses NO_RESTRICTIONS with the
     * MOTION_BLOCKING_NO_LEAVES heightmap, so the custom predicates alone decide where a spawn is
     * allowed.
     */
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        event.register(FUNGAL_PURSUER.get(), SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, mistSpawnRule(),
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(MUCUS_STALKER.get(), SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, mistSpawnRule(),
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // The 1 in 200 roll comes first so the short-circuit skips both block lookups on the other
        // 199 attempts; a position at MistFog.SURFACE or higher then needs air at the spot and
        // directly above.
        event.register(GHOST_NARWHAL.get(), SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (type, level, reason, pos, random) ->
                        random.nextInt(200) == 0 && pos.getY() >= MistFog.SURFACE && level.getBlockState(pos).isAir()
                                && level.getBlockState(pos.above()).isAir(),
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // The scavenger on the next call shares this rule, so both vermin types accept exactly the
        // same positions.
        event.register(EMBER_VERMIN.get(), SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, basinFloorRule(),
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(VERMIN_SCAVENGER.get(), SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, basinFloorRule(),
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    /** Below y 44, in mist, with sturdy ground underneath. */
    private static <T extends Mob> SpawnPlacements.SpawnPredicate<T> basinFloorRule() {
        // Checks run cheapest first: the height bound, then MistFog's mist test, then whether the
        // top face of the block below is sturdy, so a slab top or a full block qualifies but open
        // air under the spawn does not.
        return (type, level, reason, pos, random) ->
                pos.getY() < MistFog.SURFACE
                        && MistFog.isMistAt(level, pos)
                        && level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }

    /** Open dense mist at the spawn position and one block below it. */
    private static <T extends Mob> SpawnPlacements.SpawnPredicate<T> mistSpawnRule() {
        // The spawn block and the block below it must both pass isOpenDenseMist, so both have to
        // be air inside dense mist.
        return (type, level, reason, pos, random) ->
                isOpenDenseMist(level, pos) && isOpenDenseMist(level, pos.below());
    }

    /**
     * Shared by both positions tested in mistSpawnRule; dense mist alone is not enough, because
     * the block must also be air.
     */
    private static boolean isOpenDenseMist(LevelReader level, BlockPos pos) {
        // Dense mist is tested before air, so both conditions must hold for true; a solid block
        // inside dense mist fails.
        return MistFog.isDenseMistAt(level, pos) && level.getBlockState(pos).isAir();
    }

    /**
     * Private constructor, because the class only holds static holders and rule factories.
     */
    private DraraRiaEntities() {}
}
