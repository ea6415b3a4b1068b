package com.drararia.fog;

import com.drararia.fluid.DraraRiaDamageTypes;
import com.drararia.item.DraraRiaItems;
import com.drararia.worldgen.MistDepths;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** The Abyss: below y = -288 in the deep overworld, players without a purified rose take
 *  increasing damage after a short grace period. Carrying the rose protects them and grants
 *  the Abyss advancements. */
@EventBusSubscriber(modid = "drararia")
public final class AbyssHandler {
    /** Grace ticks before damage starts — diving through the very bottom stays survivable. */
    private static final int GRACE_TICKS = 30;
    /** Ticks between hits once grace is spent; damage ramps with each hit. */
    private static final int HIT_EVERY = 10;

    /**
     * Weak keys let a player's entry go once that player object is no longer referenced elsewhere.
     */
    private static final Map<ServerPlayer, Integer> EXPOSED = new WeakHashMap<>();

    private AbyssHandler() {}

    private static final double THRESHOLD_Y = -288.0;

    /**
     * Worked example for a 1.8-tall player: feet at -289.0 put the centre at -288.1, which is in
     * the Abyss. Feet at -288.5 give -287.6, which is not.
     */
    public static boolean isInAbyss(Entity entity) {
        // Centre, not feet: the body counts as in the Abyss once its middle is below the threshold.
        return entity.getY() + entity.getBbHeight() * 0.5 < THRESHOLD_Y && MistDepths.isDeepOverworld(entity.level());
    }

    public static boolean carriesRose(Player player) {
        return player.getInventory().hasAnyMatching(s -> s.is(DraraRiaItems.PURIFIED_ROSE.get()))
                || player.containerMenu.getCarried().is(DraraRiaItems.PURIFIED_ROSE.get());
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        // Dead players, spectators and non-players are skipped, and a server player's count is
        // cleared.
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.isAlive() || player.isSpectator()) {
            if (event.getEntity() instanceof ServerPlayer p) EXPOSED.remove(p);
            return;
        }
        if (!isInAbyss(player)) {
            EXPOSED.remove(player);
            return;
        }
        if (carriesRose(player)) {
            EXPOSED.remove(player); // the rose protects and resets the exposure
            // Tried once every 20 ticks rather than every tick. award() returns early once these
            // are already done.
            if (player.tickCount % 20 == 0) {
                AbyssAdvancements.award(player, AbyssAdvancements.SOMEWHERE_ELSE);
                AbyssAdvancements.award(player, AbyssAdvancements.THE_ABYSS);
            }
            return;
        }
        // Returning before the count is updated leaves an invulnerable player's exposure frozen,
        // not reset.
        if (player.getAbilities().invulnerable) return; // creative players take no damage
        // The first exposed tick stores 1.
        int t = EXPOSED.merge(player, 1, Integer::sum);
        // At 20 max health, the hit at t = 30 is tier 0 and deals 5.4. At t = 40 it is tier 1 and
        // deals 6.6, and at t = 50 it is 7.8.
        if (t >= GRACE_TICKS && (t - GRACE_TICKS) % HIT_EVERY == 0) {
            // Ramps with time spent this visit (any exit resets): 22% + 6% per tier of max health, plus one.
            int tier = (t - GRACE_TICKS) / HIT_EVERY;
            player.hurt(source(player), player.getMaxHealth() * (0.22f + 0.06f * tier) + 1f);
        }
    }

    /**
     * A new source is built per hit. registryOrThrow throws if the abyss damage type is not
     * registered.
     */
    private static net.minecraft.world.damagesource.DamageSource source(ServerPlayer p) {
        return new net.minecraft.world.damagesource.DamageSource(
                p.registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.DAMAGE_TYPE)
                        .getHolderOrThrow(DraraRiaDamageTypes.ABYSS));
    }
}
