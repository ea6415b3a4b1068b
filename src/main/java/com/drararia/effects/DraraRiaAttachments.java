/*
 * Registers the mod's attachment types on a deferred register and wraps the toxic and pollution
 * values with getters, clamping setters and additive helpers. Each setter stores the clamped value
 * and then, for a server player, sends the player's effect values to its client through
 * DraraRiaPayloads.syncEffects. The other attachments hold ore, dry-cell, veil, gravity and format
 * state, each with its own save rule: some are copied on death, some are saved only when not at
 * the default, and veil passages are never saved. Popped ores are a set of packed longs saved as a
 * list, so duplicate entries in a loaded list collapse into one.
 */
package com.drararia.effects;

import com.drararia.fog.MistDryCells;
import com.drararia.gravity.VeilPassages;
import com.drararia.network.DraraRiaPayloads;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Data attachments of the mod. Toxic and pollution are ints clamped to 0-100,
 * kept on death and pushed to the client on every change.
 */
public final class DraraRiaAttachments {

    /**
     * All attachment ids live under the "drararia" namespace.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "drararia");

    /** Toxic level, 0-100. */
    public static final Supplier<AttachmentType<Integer>> TOXIC =
            ATTACHMENTS.register("toxic", () -> AttachmentType.builder(() -> 0)
                    .serialize(Codec.INT)
                    .copyOnDeath()
                    .build());

    /** Pollution level, 0-100. */
    public static final Supplier<AttachmentType<Integer>> POLLUTION =
            ATTACHMENTS.register("pollution", () -> AttachmentType.builder(() -> 0)
                    .serialize(Codec.INT)
                    .copyOnDeath()
                    .build());

    /** Packed positions of popped ores — saved as a list of longs. */
    public static final Supplier<AttachmentType<LongOpenHashSet>> POPPED_ORES =
            ATTACHMENTS.register("popped_ores", () -> AttachmentType.<LongOpenHashSet>builder(
                            () -> new LongOpenHashSet())
                    .serialize(Codec.LONG.listOf().xmap(
                            list -> new LongOpenHashSet(list),
                            set -> List.copyOf(set)))
                    .build());

    /** Dry cells — saved only when not empty. */
    public static final Supplier<AttachmentType<MistDryCells.Data>> DRY_CELLS =
            ATTACHMENTS.register("dry_cells", () -> AttachmentType
                    .<MistDryCells.Data>builder(() -> new MistDryCells.Data())
                    .serialize(MistDryCells.CODEC, data -> !data.isEmpty())
                    .build());

    /**
     * Defaults to 0 and is always saved; without copyOnDeath a player's value goes back to the
     * default after death.
     */
    public static final Supplier<AttachmentType<Integer>> MIST_FORMAT =
            ATTACHMENTS.register("mist_format", () -> AttachmentType.builder(() -> 0)
                    .serialize(Codec.INT)
                    .build());

    /**
     * The predicate writes the flag only when true; a false value is left out of the save and
     * loads back as the default false, so both cases round-trip.
     */
    public static final Supplier<AttachmentType<Boolean>> VEIL_DRIED =
            ATTACHMENTS.register("veil_dried",
                    () -> AttachmentType.builder(() -> false).serialize(Codec.BOOL, dried -> dried).build());

    /**
     * Always saved but not copied on death, so a respawned player starts with the default false.
     */
    public static final Supplier<AttachmentType<Boolean>> GRAVITY_INVERTED =
            ATTACHMENTS.register("gravity_inverted",
                    () -> AttachmentType.builder(() -> false).serialize(Codec.BOOL).build());

    /** Veil passage data per chunk — not serialized. */
    public static final Supplier<AttachmentType<VeilPassages.ChunkData>> VEIL_PASSAGES =
            ATTACHMENTS.register("veil_passages", () -> AttachmentType
                    .<VeilPassages.ChunkData>builder(
                            () -> new VeilPassages.ChunkData())
                    .build());

    private DraraRiaAttachments() {
    }

    /**
     * Returns the stored value as is; the clamp happens only in the setters.
     */
    public static int getToxic(Player player) {
        return player.getData(TOXIC);
    }

    public static int getPollution(Player player) {
        return player.getData(POLLUTION);
    }

    /**
     * Clamps before storing, so 150 stores 100 and -5 stores 0, then syncs so the client receives
     * the stored value rather than the requested one.
     */
    public static void setToxic(Player player, int value) {
        player.setData(TOXIC, Mth.clamp(value, 0, 100));
        sync(player);
    }

    public static void setPollution(Player player, int value) {
        player.setData(POLLUTION, Mth.clamp(value, 0, 100));
        sync(player);
    }

    /** Sends the current effect values of a server player to its client. */
    private static void sync(Player player) {
        // On the client side the value only changes locally and nothing is sent.
        if (player instanceof ServerPlayer sp) {
            DraraRiaPayloads.syncEffects(sp);
        }
    }

    /** Convenience: nudge a value (clamped). */
    public static void addToxic(Player player, int delta) {
        // The delta is added to the current value before the clamp, so toxic 90 plus 30 stores 100
        // and toxic 5 minus 20 stores 0.
        setToxic(player, getToxic(player) + delta);
    }

    /**
     * Takes the same path for pollution, through setPollution and its sync.
     */
    public static void addPollution(Player player, int delta) {
        setPollution(player, getPollution(player) + delta);
    }
}
