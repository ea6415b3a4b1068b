package com.drararia.block;

import com.drararia.item.DraraRiaItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Crystalline Purifier — core of a multiblock ritual altar.
 *
 * The altar (see altarSlots) is made of 9×9 Niobium rings and pillars around
 * the core, with Mist Crystals stacked on the four top corners. A Mist Rose
 * must sit directly on top of the core.
 *
 * Inputs (SIDED): slot 0 = Purified Mist Crystal (process), slot 1 = Ember Lichen (fuel).
 *
 * Ritual: checked once per second; progress advances by 20 ticks only while the
 * structure is intact and both inputs are present. Every 1125 ticks one of each
 * input is consumed (192 of each in total). After 216000 ticks (3 hours) the rose
 * becomes a Purified Rose and the core turns into an Exhausted Purifier.
 *
 * Altar blocks turn into sculk one at a time in list order and are removed
 * VANISH_LAG blocks later.
 */
public class CrystallinePurifierBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer {

    public static final int SLOT_PROCESS = 0;
    public static final int SLOT_FUEL = 1;

    private NonNullList<ItemStack> items = NonNullList.withSize(2, ItemStack.EMPTY);

    private long ritualProgress;     // 0 .. RITUAL_TOTAL_TICKS
    private boolean active;          // drives the LIT blockstate and ambient particles

    // --- Rituale (progresso misurato in tick di gioco) ---
    private static final long RITUAL_TOTAL_TICKS = 216_000L; // 3 h
    /**
     * 2 core-column blocks + 4 rings of 32 + 8 pillars × 3 + 4 corners × 2 crystals = 162. This
     * must follow altarSlots, since slot indices drive all consumption.
     */
    private static final int TOTAL_BLOCKS = altarSlots(BlockPos.ZERO).size(); // 162
    /**
     * 216000 / 162 rounds down to 1333. So the last block is reached at 215946, just before the
     * ritual ends.
     */
    private static final long TICKS_PER_BLOCK = RITUAL_TOTAL_TICKS / TOTAL_BLOCKS; // 1333
    /** Number of altar blocks that stay as sculk before the oldest one is removed. */
    private static final int VANISH_LAG = 12;

    // --- Consumo degli input ---
    // Intervals divide RITUAL_TOTAL_TICKS exactly for an integer count of operations.
    private static final long TICKS_PER_ITEM = 1_125L; // 192 of each input in total (216000/1125)

    public final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> active ? 1 : 0;
                // Any index other than 0 reports percent complete, 0..100. For example, progress
                // 108000 gives 50.
                default -> (int) (ritualProgress * 100L / RITUAL_TOTAL_TICKS);
            };
        }

        @Override
        public void set(int index, int value) {
            // Only the active flag can be written back. Progress is read-only through this view.
            if (index == 0) {
                active = value != 0;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    public CrystallinePurifierBlockEntity(BlockPos pos, BlockState state) {
        super(DraraRiaBlocks.CRYSTALLINE_PURIFIER_BE.get(), pos, state);
    }

    public boolean isActive() {
        return active;
    }

    public static boolean isProcessItem(ItemStack stack) {
        return stack.is(DraraRiaItems.PURIFIED_MIST_CRYSTAL.get());
    }

    public static boolean isFuelItem(ItemStack stack) {
        return stack.is(DraraRiaItems.EMBER_LICHEN.get());
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CrystallinePurifierBlockEntity be) {
        // The ritual runs every 20 game ticks, which is why tickRitual adds 20 to progress per
        // call.
        if (level.getGameTime() % 20L == 0L) {
            be.tickRitual((ServerLevel) level, pos, state);
        }
        // Particles are emitted every 4 ticks and only while active.
        if (be.active && level.getGameTime() % 4L == 0L) {
            be.emitAmbientParticles((ServerLevel) level, pos);
        }
    }

    /** Fili di anima sopra l'altare + anelli di polvere attorno all'altare + scintille agli angoli. */
    private void emitAmbientParticles(ServerLevel level, BlockPos pos) {
        net.minecraft.util.RandomSource rnd = level.getRandom();
        double cx = pos.getX() + 0.5;
        double cz = pos.getZ() + 0.5;

        // Filo di anima che risale verso la rosa
        level.sendParticles(ParticleTypes.SCULK_SOUL,
                cx + (rnd.nextDouble() - 0.5) * 0.4, pos.getY() + 1.0 + rnd.nextDouble() * 0.6,
                cz + (rnd.nextDouble() - 0.5) * 0.4, 1, 0.0, 0.03, 0.0, 0.0);

        // Anelli attorno all'altare
        net.minecraft.core.particles.DustParticleOptions dust =
                new net.minecraft.core.particles.DustParticleOptions(
                        new org.joml.Vector3f(0.45f, 0.85f, 0.98f), 1.0f);
        for (int i = 0; i < 2; i++) {
            double ang = rnd.nextDouble() * Math.PI * 2.0;
            // A radius of 3.5 to 4.7 puts the dust around the perimeter rings at distance 4.
            double r = 3.5 + rnd.nextDouble() * 1.2;
            // The base height is -2..+4, matching the lowest and highest ring levels.
            double y = pos.getY() - 2 + rnd.nextInt(7);
            level.sendParticles(dust, cx + Math.cos(ang) * r, y + rnd.nextDouble(), cz + Math.sin(ang) * r,
                    1, 0.0, 0.02, 0.0, 0.0);
        }

        // Scintilla sopra uno degli angoli
        if (rnd.nextInt(2) == 0) {
            // ±4 on each axis picks one of the four corner pillars. The height 6.5 is at the upper
            // Mist Crystal.
            int sx = rnd.nextBoolean() ? 4 : -4;
            int sz = rnd.nextBoolean() ? 4 : -4;
            level.sendParticles(ParticleTypes.END_ROD, cx + sx, pos.getY() + 6.5, cz + sz,
                    1, 0.06, 0.06, 0.06, 0.004);
        }
    }

    /** Traccia la scomparsa del blocco come fuga di energia che vola verso la rosa. */
    private void emitSoulToRose(ServerLevel level, BlockPos from, BlockPos rose) {
        double dx = rose.getX() + 0.5 - (from.getX() + 0.5);
        double dy = rose.getY() + 0.5 - (from.getY() + 0.5);
        double dz = rose.getZ() + 0.5 - (from.getZ() + 0.5);
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // When both positions coincide, there is no direction, and dividing by len would fail.
        if (len < 0.01) {
            return;
        }
        dx /= len;
        dy /= len;
        dz /= len;
        // With count 0, the offsets act as a motion vector, which is why it is normalized above.
        level.sendParticles(ParticleTypes.END_ROD, from.getX() + 0.5, from.getY() + 0.6, from.getZ() + 0.5,
                0, dx, dy, dz, 0.35);
        level.sendParticles(ParticleTypes.SOUL, from.getX() + 0.5, from.getY() + 0.6, from.getZ() + 0.5,
                0, dx, dy, dz, 0.3);
    }

    /**
     * Una posizione dell'altare. crystal = true → Mist Crystal, altrimenti Niobio.
     */
    public record Slot(BlockPos pos, boolean crystal) {}

    /**
     * Altar positions relative to the core, in the order they are consumed:
     * the two blocks below the core, the 9×9 Niobium perimeter rings, the
     * Niobium pillars, then the Mist Crystals on the four top corners.
     */
    public static List<Slot> altarSlots(BlockPos p) {
        // The list order is the consumption order: index i turns to sculk once progress reaches i
        // × 1333.
        List<Slot> list = new ArrayList<>();
        // Colonna sotto il core
        list.add(new Slot(p.offset(0, -2, 0), false));
        list.add(new Slot(p.offset(0, -1, 0), false));

        // Anelli perimetrali 9×9 di Niobio
        for (int dy : new int[] {-2, -1, 2, 4}) {  // dy=-2 e -1 in basso, dy=2 e 4 in alto (anelli doppi)
            for (int x = -4; x <= 4; x++) {
                for (int z = -4; z <= 4; z++) {
                    if (Math.abs(x) == 4 || Math.abs(z) == 4) {
                        list.add(new Slot(p.offset(x, dy, z), false));
                    }
                }
            }
        }
        // Pilastri: 4 angoli + 4 lati, tra gli anelli
        int[][] pillars = {{4, 4}, {4, -4}, {-4, 4}, {-4, -4}, {4, 0}, {-4, 0}, {0, 4}, {0, -4}};
        for (int[] c : pillars) {
            for (int dy : new int[] {0, 1, 3}) {
                list.add(new Slot(p.offset(c[0], dy, c[1]), false));
            }
        }
        // Tetto: 2 Mist Crystal su ciascuno dei 4 angoli
        for (int[] c : new int[][] {{4, 4}, {4, -4}, {-4, 4}, {-4, -4}}) {
            for (int dy : new int[] {5, 6}) {
                list.add(new Slot(p.offset(c[0], dy, c[1]), true));
            }
        }
        return list;
    }

    public static Block slotBlock(Slot slot) {
        return slot.crystal() ? DraraRiaBlocks.MIST_CRYSTAL.get() : DraraRiaBlocks.NIOBIUM_BLOCK.get();
    }

    private void tickRitual(ServerLevel level, BlockPos pos, BlockState state) {
        boolean roseOk = level.getBlockState(pos.above()).is(DraraRiaBlocks.MIST_ROSE.get());

        List<Slot> altar = altarSlots(pos);
        // Blocks already consumed are at indices below this value and are no longer checked.
        int consumedBlocks = (int) Math.min(TOTAL_BLOCKS, ritualProgress / TICKS_PER_BLOCK);

        // Structure check: Mist Rose intact + every non-consumed block intact.
        // If it fails, progress resets to zero.
        boolean structureOk = roseOk;
        if (structureOk) {
            // Any missing or wrong block from the first unconsumed index onward breaks the
            // structure.
            for (int i = consumedBlocks; i < TOTAL_BLOCKS; i++) {
                Slot s = altar.get(i);
                if (!level.getBlockState(s.pos()).is(slotBlock(s))) {
                    structureOk = false;
                    break;
                }
            }
        }

        if (!structureOk) {
            // Any break resets progress to zero. The deactivation sound plays only if there was
            // progress to lose.
            if (ritualProgress > 0) {
                ritualProgress = 0;
                level.playSound(null, pos, SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 1.0f, 0.7f);
            }
            setActive(level, pos, state, false);
            return;
        }

        // A single item in each slot is enough to advance. Inputs are not checked again before the
        // shrinks below.
        boolean hasInputs = !items.get(SLOT_PROCESS).isEmpty() && !items.get(SLOT_FUEL).isEmpty();
        if (!hasInputs) {
            setActive(level, pos, state, false);
            return;
        }

        setActive(level, pos, state, true);

        // Accumulation each tick: items consumed when crossing multiples of the thresholds.
        long before = ritualProgress;
        // 1125 is not a multiple of 20, so items are consumed when a multiple of 1125 is crossed,
        // not on exact hits. For example, moving from 1120 to 1140 consumes one of each.
        ritualProgress = before + 20L;
        // Since 20 < 1125, each call consumes at most one of each input. Reaching 216000 crosses
        // the 192nd multiple.
        for (long k = before / TICKS_PER_ITEM; k < ritualProgress / TICKS_PER_ITEM; k++) {
            items.get(SLOT_PROCESS).shrink(1);
            items.get(SLOT_FUEL).shrink(1);
        }
        int newConsumedBlocks = (int) Math.min(TOTAL_BLOCKS, ritualProgress / TICKS_PER_BLOCK);

        // 1) Avvia la fade per i nuovi slot: trasforma il blocco in Sculk e aspetta.
        // La rimozione vera e propria avviene più sotto, con il lag di VANISH_LAG.
        for (int i = consumedBlocks; i < newConsumedBlocks; i++) {
            Slot s = altar.get(i);
            BlockPos p = s.pos();
            // A slot is turned to sculk only if it still holds its expected block.
            if (level.getBlockState(p).is(slotBlock(s))) {
                level.setBlock(p, Blocks.SCULK.defaultBlockState(), 3);
                level.playSound(null, p, SoundEvents.SCULK_BLOCK_SPREAD, SoundSource.BLOCKS, 0.8f, 0.9f);
                level.sendParticles(ParticleTypes.SCULK_SOUL,
                        p.getX() + 0.5, p.getY() + 1.0, p.getZ() + 0.5,
                        6, 0.25, 0.2, 0.25, 0.01);
                level.sendParticles(ParticleTypes.SCULK_CHARGE_POP,
                        p.getX() + 0.5, p.getY() + 1.0, p.getZ() + 0.5,
                        4, 0.2, 0.1, 0.2, 0.0);
            }
        }

        // 2) Rimuovi definitivamente i blocchi sculk più vecchi di VANISH_LAG.
        int vanish = Math.max(0, newConsumedBlocks - VANISH_LAG);
        BlockPos rose = pos.above();
        // This loop rescans from index 0 on every call. Slots already removed are no longer sculk
        // and are skipped.
        for (int i = 0; i < vanish; i++) {
            BlockPos p = altar.get(i).pos();
            if (level.getBlockState(p).is(Blocks.SCULK)) {
                level.removeBlock(p, false);
                // Ogni blocco "si scioglie" in anima che corre verso la rosa.
                emitSoulToRose(level, p, rose);
            }
        }

        // The final sweep clears any sculk still within the 12-block lag.
        if (ritualProgress >= RITUAL_TOTAL_TICKS) {
            finishRitual(level, pos, altar);
        }

        setChanged();
    }

    /** Updates the active flag and the LIT blockstate in a single place. */
    private void setActive(Level level, BlockPos pos, BlockState state, boolean value) {
        // The blockstate is written only on a change, not on every one-second check.
        if (active != value) {
            active = value;
            level.setBlock(pos, state.setValue(CrystallinePurifierBlock.LIT, value), 3);
            setChanged();
        }
    }

    private void finishRitual(ServerLevel level, BlockPos pos, List<Slot> altar) {
        BlockPos rose = pos.above();

        // Remove the remaining sculk of the altar without drops
        for (Slot s : altar) {
            if (level.getBlockState(s.pos()).is(Blocks.SCULK)) {
                level.removeBlock(s.pos(), false);
            }
        }

        // Rose → Rosa Purificata
        if (level.getBlockState(rose).is(DraraRiaBlocks.MIST_ROSE.get())) {
            // The rose is converted only if it is still a Mist Rose.
            level.setBlock(rose,
                    DraraRiaBlocks.PURIFIED_ROSE.get().defaultBlockState(), Block.UPDATE_ALL);
        }

        // Spectacular on-altar glow
        double rx = rose.getX() + 0.5;
        double ry = rose.getY() + 0.5;
        double rz = rose.getZ() + 0.5;
        level.sendParticles(ParticleTypes.FLASH, rx, ry, rz, 1, 0.0, 0.0, 0.0, 0.0);
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, rx, ry, rz, 90, 0.4, 0.6, 0.4, 0.35);
        level.sendParticles(ParticleTypes.END_ROD, rx, ry, rz, 70, 0.15, 0.1, 0.15, 0.45);
        level.sendParticles(ParticleTypes.SCULK_SOUL, rx, ry, rz, 40, 0.5, 0.8, 0.5, 0.05);
        level.playSound(null, pos, SoundEvents.BEACON_POWER_SELECT, SoundSource.BLOCKS, 1.0f, 1.4f);
        level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.0f, 0.8f);

        // Consumes the purifier core: the ritual is one-off.
        level.setBlock(pos,
                DraraRiaBlocks.EXHAUSTED_PURIFIER.get().defaultBlockState(), Block.UPDATE_ALL);
    }

    // --- Slot per l'automazione: tutte le facce vedono entrambi gli slot ---

    private static final int[] SLOTS = {SLOT_PROCESS, SLOT_FUEL};

    @Override
    public int[] getSlotsForFace(Direction side) {
        return SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction direction) {
        return canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction direction) {
        // Automation can never pull items out
        return false;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return switch (slot) {
            case SLOT_PROCESS -> isProcessItem(stack);
            case SLOT_FUEL -> isFuelItem(stack);
            default -> false;
        };
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.drararia.crystalline_purifier");
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected net.minecraft.world.inventory.AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return new CrystallinePurifierMenu(id, inventory, this, this.dataAccess);
    }

    @Override
    public int getContainerSize() {
        return 2;
    }

    @Override
    protected void loadAdditional(net.minecraft.nbt.CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // The list is reset first, so slots absent from the tag load as empty instead of keeping
        // earlier contents.
        items = NonNullList.withSize(2, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
        // A missing key loads as 0 progress and inactive.
        ritualProgress = tag.getLong("RitualProgress");
        active = tag.getBoolean("Active");
    }

    @Override
    protected void saveAdditional(net.minecraft.nbt.CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putLong("RitualProgress", ritualProgress);
        tag.putBoolean("Active", active);
    }
}
