package com.drararia.fog;

import com.drararia.block.BeyondHunger;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

/** The {@code drararia:abyss/} advancement tree: entries are only granted once
 *  {@code drararia:the_abyss} has been earned. */
@EventBusSubscriber(modid = "drararia")
public final class AbyssAdvancements {
    public static final ResourceLocation SOMEWHERE_ELSE = id("somewhere_else");
    public static final ResourceLocation THE_ABYSS = id("the_abyss");

    public static final ResourceLocation NOTHING_STAYS = id("abyss/nothing_stays");
    public static final ResourceLocation PIECE_OF_NOWHERE = id("abyss/piece_of_nowhere");
    public static final ResourceLocation TOUCHED = id("abyss/touched");
    public static final ResourceLocation TOO_SMALL = id("abyss/too_small_to_notice");
    public static final ResourceLocation ATTENTION = id("abyss/its_attention");
    public static final ResourceLocation INFINITESIMAL = id("abyss/infinitesimal");
    public static final ResourceLocation NOT_THERE = id("abyss/not_there");

    private AbyssAdvancements() {}

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("drararia", path);
    }

    /** Whether the id belongs to the hidden abyss chain (its entries or its two roots). */
    public static boolean veiled(ResourceLocation id) {
        // The namespace is checked first. Any id under drararia:abyss/ counts, so new entries in
        // that folder are covered without changes here.
        return id.getNamespace().equals("drararia")
                && (id.getPath().startsWith("abyss/") || id.equals(SOMEWHERE_ELSE) || id.equals(THE_ABYSS));
    }

    /** A node shows when it is a root, when its parent is done, or when it or any of its
     *  descendants is done. */
    public static boolean revealed(net.minecraft.advancements.AdvancementNode node,
            java.util.function.Predicate<net.minecraft.advancements.AdvancementNode> done) {
        // A root, with no parent, is always shown.
        return node.parent() == null || done.test(node.parent()) || anyDone(node, done);
    }

    /**
     * Depth-first search that stops at the first done node. Recursion depth equals the depth of
     * the subtree.
     */
    private static boolean anyDone(net.minecraft.advancements.AdvancementNode node,
            java.util.function.Predicate<net.minecraft.advancements.AdvancementNode> done) {
        if (done.test(node)) return true;
        for (var child : node.children()) {
            if (anyDone(child, done)) return true;
        }
        return false;
    }

    /**
     * False when the server has no advancement loaded under that id.
     */
    public static boolean done(ServerPlayer player, ResourceLocation id) {
        var holder = player.server.getAdvancements().get(id);
        return holder != null && player.getAdvancements().getOrStartProgress(holder).isDone();
    }

    /**
     * A missing advancement or one already done is a no-op. That keeps the inventory re-trigger
     * below from running again on repeat calls.
     */
    static void award(ServerPlayer player, ResourceLocation id) {
        var holder = player.server.getAdvancements().get(id);
        if (holder == null) return;
        var progress = player.getAdvancements().getOrStartProgress(holder);
        if (progress.isDone()) return;
        // Grants every remaining criterion, so the advancement completes no matter how its
        // criteria are defined.
        for (String criterion : progress.getRemainingCriteria()) {
            player.getAdvancements().award(holder, criterion);
        }
        // Re-fire INVENTORY_CHANGED for every carried stack so inventory-based criteria
        // depending on the new advancement are re-evaluated.
        var inv = player.getInventory();
        // One trigger per non-empty slot, so the cost grows with the container size.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (!inv.getItem(i).isEmpty()) {
                net.minecraft.advancements.CriteriaTriggers.INVENTORY_CHANGED.trigger(player, inv, inv.getItem(i));
            }
        }
    }

    /** Awards the advancement only once the player has reached the Abyss. */
    public static void grant(ServerPlayer player, ResourceLocation id) {
        // Before drararia:the_abyss is done, the call does nothing and nothing is remembered for
        // later.
        if (done(player, THE_ABYSS)) {
            award(player, id);
        }
    }

    /**
     * Lowest priority lets other handlers cancel the placement first. A cancelled event is not
     * delivered here by default, so it grants nothing.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && event.getLevel() instanceof ServerLevel level
                && BeyondHunger.wouldEat(level, event.getPos(), event.getPlacedBlock())) {
            grant(player, NOTHING_STAYS);
        }
    }
}
