package com.drararia.gravity;

import com.drararia.effects.DraraRiaAttachments;
import com.drararia.network.DraraRiaPayloads;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Ticks every entity's gravity state, damps motion inside the deep mist and keeps the saved
 * inverted flag in sync with clients.
 */
@EventBusSubscriber(modid = "drararia")
public final class VeilMotion {
    /** Damping curve: {@code scale(DRAG / (1 + DRAG_QUADRATIC * v²))}, stronger at higher speeds. */
    private static final double DRAG = 0.9;
    private static final double DRAG_QUADRATIC = 0.15;

    private VeilMotion() {
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();
        GravityState state = MistGravity.state(entity);
        // Ticks first so that the medium read below reflects this tick.
        state.drararia$tickGravity();

        boolean inside = state.drararia$medium() != GravityState.NONE;

        if (!entity.level().isClientSide()) {
            // Runs before the early return so that leaving the mist removes the saved flag; only
            // the server writes it.
            remember(entity, inside, state.drararia$isInverted());
        }
        if (!inside) return;

        // Reset every tick inside, so a later landing counts only the fall since leaving the mist.
        entity.resetFallDistance();

        // Only the side that owns the entity's motion damps it.
        if (!entity.isNoGravity() && !entity.isSpectator() && MistGravity.isAuthoritative(entity)) {
            if (entity instanceof Player player && player.getAbilities().flying) return;
            Vec3 v = entity.getDeltaMovement();
            // The factor is at most 0.9 and falls with speed: speed 1 gives 0.9/1.15 ≈ 0.78, and
            // speed 2 gives 0.9/1.6 ≈ 0.56.
            entity.setDeltaMovement(v.scale(DRAG / (1.0 + DRAG_QUADRATIC * v.lengthSqr())));
        }
    }

    /** Keeps the attachment in step: removed outside the mist and written only on change. */
    private static void remember(Entity entity, boolean inside, boolean inverted) {
        if (!inside) {
            if (entity.hasData(DraraRiaAttachments.GRAVITY_INVERTED)) {
                entity.removeData(DraraRiaAttachments.GRAVITY_INVERTED);
            }
        } else if (!entity.hasData(DraraRiaAttachments.GRAVITY_INVERTED)
                || entity.getData(DraraRiaAttachments.GRAVITY_INVERTED) != inverted) {
            entity.setData(DraraRiaAttachments.GRAVITY_INVERTED, inverted);
        }
    }

    /** The saved gravity, or the guess if none is stored for this entity. */
    public static boolean savedGravity(Entity entity, boolean guess) {
        // hasData is checked first so the guess is used exactly when nothing is stored.
        return entity.hasData(DraraRiaAttachments.GRAVITY_INVERTED)
                ? entity.getData(DraraRiaAttachments.GRAVITY_INVERTED)
                : guess;
    }

    /** Syncs gravity to whoever starts seeing an entity... */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        sync(event.getEntity(), event.getTarget());
    }

    /** ...and to a player about themselves when they log in. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        sync(event.getEntity(), event.getEntity());
    }

    private static void sync(net.minecraft.world.entity.player.Player viewer, Entity entity) {
        // Only server players receive it, and nothing is sent for entities without a stored flag,
        // which remember keeps only while they are in the mist.
        if (!(viewer instanceof ServerPlayer player) || !entity.hasData(DraraRiaAttachments.GRAVITY_INVERTED)) return;
        DraraRiaPayloads.sendGravity(player, entity, entity.getData(DraraRiaAttachments.GRAVITY_INVERTED));
    }
}
