/*
 * Creates the mod's blocks, two block entity types and one point-of-interest type through three
 * deferred registers, each field holding a supplier that its register calls when the game
 * registers that kind of entry. Many suppliers call get() on entries declared earlier (nylium for
 * fungi, planks for stairs, roses for pots), so reordering fields can make a supplier read an
 * entry that does not exist yet. Forward links are wrapped in lambdas or passed as holders so they
 * resolve only when used. The block entity types and the POI read block holders from BLOCKS, so
 * those blocks must be registered before their suppliers run. The mire and gloom families mirror
 * each other and differ only in map colour, fungus feature, nylium and fence gate wood type.
 */
package com.drararia.block;

import com.drararia.fluid.DraraRiaFluids;
import com.drararia.worldgen.DraraRiaFeatures;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static registry fields and one helper, and is never instantiated.
 */
public final class DraraRiaBlocks {

    /**
     * All blocks register under the "drararia" namespace, and the field declaration order sets the
     * order in which the entries are created.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("drararia");

    // ===== Ores =====

    public static final DeferredBlock<Block> NIOBIUM_ORE = BLOCKS.registerSimpleBlock("niobium_ore",
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(4.0F, 3.0F));

    // ===== Porous Stone =====

    public static final DeferredBlock<Block> POROUS_STONE = BLOCKS.registerSimpleBlock("porous_stone",
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GRAY).requiresCorrectToolForDrops()
                    .strength(1.8F, 5.0F));

    // ===== Mire Nylium =====

    public static final DeferredBlock<Block> MIRE_NYLIUM = BLOCKS.registerSimpleBlock("mire_nylium",
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GREEN).strength(0.5F).sound(SoundType.NYLIUM));

    /**
     * RotatedPillarBlock carries an axis property, so the stem keeps the orientation it is placed
     * with, like a log.
     */
    public static final DeferredBlock<Block> MIRE_STEM = BLOCKS.register("mire_stem",
            () -> new RotatedPillarBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GREEN)
                    .strength(2.0F).sound(SoundType.STEM)));

    /**
     * A plain block with no behaviour beyond its strength and wart-block sounds.
     */
    public static final DeferredBlock<Block> MIRE_WART_BLOCK = BLOCKS.registerSimpleBlock("mire_wart_block",
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GREEN).strength(1.0F).sound(SoundType.WART_BLOCK));

    /**
     * MIRE_NYLIUM.get() runs inside the supplier, which works only because the nylium field is
     * declared, and so created, before this one. The fungus is also given the planted huge-fungus
     * feature from DraraRiaFeatures.
     */
    public static final DeferredBlock<DraraRiaFlora.MistFungusBlock> MIRE_FUNGUS = BLOCKS.register("mire_fungus",
            () -> new DraraRiaFlora.MistFungusBlock(DraraRiaFeatures.HUGE_MIRE_FUNGUS_PLANTED, MIRE_NYLIUM.get(),
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GREEN).instabreak().noCollission()
                            .sound(SoundType.FUNGUS)));

    // The plant block is declared below, so it is referenced through the class name
    public static final DeferredBlock<Block> MIRE_VINES = BLOCKS.register("mire_vines",
            () -> new DraraRiaFlora.SetTwistingVinesBlock(() -> DraraRiaBlocks.MIRE_VINES_PLANT.get(),
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GREEN).instabreak().noCollission()
                            .randomTicks().sound(SoundType.WEEPING_VINES)));

    /**
     * Receives the MIRE_VINES holder itself rather than its value, so the head block is looked up
     * only when the plant block needs it. Together with the lambda on MIRE_VINES, each half of the
     * pair can refer to the other.
     */
    public static final DeferredBlock<Block> MIRE_VINES_PLANT = BLOCKS.register("mire_vines_plant",
            () -> new DraraRiaFlora.SetTwistingVinesPlantBlock(MIRE_VINES,
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GREEN).instabreak().noCollission()
                            .sound(SoundType.WEEPING_VINES)));

    /**
     * Roots and sprouts use the same SetRootsBlock class and the same properties; only the sound
     * type differs.
     */
    public static final DeferredBlock<Block> MIRE_ROOTS = BLOCKS.register("mire_roots",
            () -> new DraraRiaFlora.SetRootsBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GREEN).instabreak()
                    .noCollission().sound(SoundType.ROOTS)));

    /**
     * Same class as MIRE_ROOTS, with the nether sprouts sound.
     */
    public static final DeferredBlock<Block> MIRE_SPROUTS = BLOCKS.register("mire_sprouts",
            () -> new DraraRiaFlora.SetRootsBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GREEN).instabreak()
                    .noCollission().sound(SoundType.NETHER_SPROUTS)));

    // ===== Gloom Nylium =====

    public static final DeferredBlock<Block> GLOOM_NYLIUM = BLOCKS.registerSimpleBlock("gloom_nylium",
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(0.5F).sound(SoundType.NYLIUM));

    /**
     * Gloom counterpart of MIRE_STEM, differing only in map colour.
     */
    public static final DeferredBlock<Block> GLOOM_STEM = BLOCKS.register("gloom_stem",
            () -> new RotatedPillarBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE)
                    .strength(2.0F).sound(SoundType.STEM)));

    /**
     * Gloom counterpart of MIRE_WART_BLOCK.
     */
    public static final DeferredBlock<Block> GLOOM_WART_BLOCK = BLOCKS.registerSimpleBlock("gloom_wart_block",
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(1.0F).sound(SoundType.WART_BLOCK));

    /**
     * Depends on GLOOM_NYLIUM already being created, just as MIRE_FUNGUS depends on MIRE_NYLIUM,
     * and uses the gloom variant of the planted huge-fungus feature.
     */
    public static final DeferredBlock<DraraRiaFlora.MistFungusBlock> GLOOM_FUNGUS = BLOCKS.register("gloom_fungus",
            () -> new DraraRiaFlora.MistFungusBlock(DraraRiaFeatures.HUGE_GLOOM_FUNGUS_PLANTED, GLOOM_NYLIUM.get(),
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).instabreak().noCollission()
                            .sound(SoundType.FUNGUS)));

    /**
     * The lambda postpones GLOOM_VINES_PLANT.get() until the vines block asks for its plant,
     * because the plant entry is created after this one.
     */
    public static final DeferredBlock<Block> GLOOM_VINES = BLOCKS.register("gloom_vines",
            () -> new DraraRiaFlora.SetTwistingVinesBlock(() -> DraraRiaBlocks.GLOOM_VINES_PLANT.get(),
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).instabreak().noCollission()
                            .randomTicks().sound(SoundType.WEEPING_VINES)));

    /**
     * Passes the GLOOM_VINES holder unresolved, matching the mire pair.
     */
    public static final DeferredBlock<Block> GLOOM_VINES_PLANT = BLOCKS.register("gloom_vines_plant",
            () -> new DraraRiaFlora.SetTwistingVinesPlantBlock(GLOOM_VINES,
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).instabreak().noCollission()
                            .sound(SoundType.WEEPING_VINES)));

    /**
     * Gloom counterpart of MIRE_ROOTS.
     */
    public static final DeferredBlock<Block> GLOOM_ROOTS = BLOCKS.register("gloom_roots",
            () -> new DraraRiaFlora.SetRootsBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).instabreak()
                    .noCollission().sound(SoundType.ROOTS)));

    /**
     * Gloom counterpart of MIRE_SPROUTS.
     */
    public static final DeferredBlock<Block> GLOOM_SPROUTS = BLOCKS.register("gloom_sprouts",
            () -> new DraraRiaFlora.SetRootsBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).instabreak()
                    .noCollission().sound(SoundType.NETHER_SPROUTS)));

    /**
     * A block body is used instead of a single expression so the properties can be built first and
     * then handed to the constructor.
     */
    public static final DeferredBlock<Block> EMBER_LICHEN = BLOCKS.register("ember_lichen",
            () -> {
                // The light function comes from MistLichenBlock.emission with the argument 4.
                // PushReaction.DESTROY makes pistons break the lichen instead of moving it, and
                // noCollission lets entities pass through.
                BlockBehaviour.Properties props = BlockBehaviour.Properties.of()
                        .mapColor(MapColor.COLOR_ORANGE).noCollission().strength(0.2F)
                        .sound(SoundType.GLOW_LICHEN)
                        .lightLevel(DraraRiaFlora.MistLichenBlock.emission(4))
                        .pushReaction(PushReaction.DESTROY);
                // Built only after props is complete, because the block reads its properties when
                // it is constructed.
                return new DraraRiaFlora.MistLichenBlock(props);
            });

    // ===== Wood =====

    public static final DeferredBlock<Block> MIRE_PLANKS = BLOCKS.registerSimpleBlock("mire_planks",
            woodProps(MapColor.COLOR_GREEN));

    /**
     * The stair copies its look from the planks' default state, so MIRE_PLANKS must already be
     * created; it is declared just above. woodProps gives it a fresh properties object with the
     * same values as the planks.
     */
    public static final DeferredBlock<Block> MIRE_STAIRS = BLOCKS.register("mire_stairs",
            () -> new StairBlock(MIRE_PLANKS.get().defaultBlockState(), woodProps(MapColor.COLOR_GREEN)));

    /**
     * Slabs need no base block, only the shared wood properties.
     */
    public static final DeferredBlock<Block> MIRE_SLAB = BLOCKS.register("mire_slab",
            () -> new SlabBlock(woodProps(MapColor.COLOR_GREEN)));

    /**
     * Same wood properties as the planks, so fence and planks have equal hardness and resistance.
     */
    public static final DeferredBlock<Block> MIRE_FENCE = BLOCKS.register("mire_fence",
            () -> new FenceBlock(woodProps(MapColor.COLOR_GREEN)));

    /**
     * WoodType.CRIMSON decides the sounds the gate makes when it opens and closes; the map colour
     * still comes from woodProps.
     */
    public static final DeferredBlock<Block> MIRE_FENCE_GATE = BLOCKS.register("mire_fence_gate",
            () -> new FenceGateBlock(WoodType.CRIMSON, woodProps(MapColor.COLOR_GREEN)));

    /**
     * Gloom planks use the same woodProps values as the mire planks, with purple as the map
     * colour.
     */
    public static final DeferredBlock<Block> GLOOM_PLANKS = BLOCKS.registerSimpleBlock("gloom_planks",
            woodProps(MapColor.COLOR_PURPLE));

    /**
     * Needs GLOOM_PLANKS created first for its base state, just as the mire stairs need
     * MIRE_PLANKS.
     */
    public static final DeferredBlock<Block> GLOOM_STAIRS = BLOCKS.register("gloom_stairs",
            () -> new StairBlock(GLOOM_PLANKS.get().defaultBlockState(), woodProps(MapColor.COLOR_PURPLE)));

    /**
     * Gloom counterpart of MIRE_SLAB.
     */
    public static final DeferredBlock<Block> GLOOM_SLAB = BLOCKS.register("gloom_slab",
            () -> new SlabBlock(woodProps(MapColor.COLOR_PURPLE)));

    /**
     * Gloom counterpart of MIRE_FENCE.
     */
    public static final DeferredBlock<Block> GLOOM_FENCE = BLOCKS.register("gloom_fence",
            () -> new FenceBlock(woodProps(MapColor.COLOR_PURPLE)));

    /**
     * Uses WoodType.WARPED for its open and close sounds, where the mire gate uses CRIMSON.
     */
    public static final DeferredBlock<Block> GLOOM_FENCE_GATE = BLOCKS.register("gloom_fence_gate",
            () -> new FenceGateBlock(WoodType.WARPED, woodProps(MapColor.COLOR_PURPLE)));

    /**
     * The light function ignores the state and always returns 15, so every state of this block
     * gives the maximum light level.
     */
    public static final DeferredBlock<Block> MISTY_LIGHT = BLOCKS.registerSimpleBlock("misty_light",
            BlockBehaviour.Properties.of().mapColor(MapColor.QUARTZ).strength(1.0F).lightLevel(state -> 15)
                    .sound(SoundType.SHROOMLIGHT));

    // ===== Niobium =====

    public static final DeferredBlock<NiobiumBlock> NIOBIUM_BLOCK = BLOCKS.register("niobium_block",
            () -> new NiobiumBlock(BlockBehaviour.Properties.of().mapColor(MapColor.METAL)
                    .requiresCorrectToolForDrops().strength(5.0F, 6.0F).randomTicks().sound(SoundType.COPPER)));

    // ===== Roses =====

    /** Sustains purified roses and wither roses; other plants get the default behaviour. */
    public static final DeferredBlock<Block> EXHAUSTED_PURIFIER = BLOCKS.register("exhausted_purifier",
            () -> new Block(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GRAY)
                    .requiresCorrectToolForDrops().strength(3.5F)) {
                // NeoForge's plant-support hook: it is asked whether this block, as soil at
                // soilPosition, can hold the given plant state.
                @Override
                public TriState canSustainPlant(BlockState state, BlockGetter level, BlockPos soilPosition,
                        Direction facing, BlockState plant) {
                    // plant.is compares the plant state's block. PURIFIED_ROSE is resolved only
                    // when the method is called, long after registration, so its later declaration
                    // does not matter.
                    if (plant.is(PURIFIED_ROSE.get()) || plant.is(Blocks.WITHER_ROSE)) {
                        // TRUE overrides the plant's own soil rules, so both roses may stand on
                        // this block.
                        return TriState.TRUE;
                    }
                    // DEFAULT leaves the decision to the plant's normal placement rules instead of
                    // refusing it.
                    return TriState.DEFAULT;
                }
            });

    /**
     * Light level 7 is a constant; POTTED_PURIFIED_ROSE uses the same value so the rose keeps its
     * light when potted.
     */
    public static final DeferredBlock<DraraRiaFlora.PurifiedRoseBlock> PURIFIED_ROSE = BLOCKS.register("purified_rose",
            () -> new DraraRiaFlora.PurifiedRoseBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .instabreak().noCollission().lightLevel(state -> 7).sound(SoundType.SWEET_BERRY_BUSH)));

    /**
     * Light level 5 is a constant, matched by POTTED_MIST_ROSE.
     */
    public static final DeferredBlock<DraraRiaFlora.MistRoseBlock> MIST_ROSE = BLOCKS.register("mist_rose",
            () -> new DraraRiaFlora.MistRoseBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE)
                    .instabreak().noCollission().lightLevel(state -> 5).sound(SoundType.SWEET_BERRY_BUSH)));

    /**
     * The first supplier names the vanilla empty flower pot and the second the plant it holds. The
     * PURIFIED_ROSE holder is passed unresolved, so the pot reaches the rose block through it.
     */
    public static final DeferredBlock<FlowerPotBlock> POTTED_PURIFIED_ROSE = BLOCKS.register(
            "potted_purified_rose",
            () -> new FlowerPotBlock(() -> (FlowerPotBlock) Blocks.FLOWER_POT, PURIFIED_ROSE,
                    BlockBehaviour.Properties.of().instabreak().noOcclusion().lightLevel(s -> 7)
                            .pushReaction(PushReaction.DESTROY)));

    /**
     * Built the same way as POTTED_PURIFIED_ROSE, holding MIST_ROSE and giving light level 5.
     * DESTROY breaks the pot when a piston pushes it.
     */
    public static final DeferredBlock<FlowerPotBlock> POTTED_MIST_ROSE = BLOCKS.register("potted_mist_rose",
            () -> new FlowerPotBlock(() -> (FlowerPotBlock) Blocks.FLOWER_POT, MIST_ROSE,
                    BlockBehaviour.Properties.of().instabreak().noOcclusion().lightLevel(s -> 5)
                            .pushReaction(PushReaction.DESTROY)));

    // ===== Purifiers =====

    public static final DeferredBlock<PurifierFurnaceBlock> PURIFIER_FURNACE = BLOCKS.register("purifier_furnace",
            () -> new PurifierFurnaceBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GRAY)
                    .requiresCorrectToolForDrops().strength(3.5F)
                    .lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? 13 : 0)));

    /**
     * The light function reads LIT from every state, so CrystallinePurifierBlock must declare that
     * property; getValue throws for a property the state lacks. A lit state gives 13 and an unlit
     * one gives 0, the same as the purifier furnace.
     */
    public static final DeferredBlock<CrystallinePurifierBlock> CRYSTALLINE_PURIFIER =
            BLOCKS.register("crystalline_purifier",
                    () -> new CrystallinePurifierBlock(BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_LIGHT_BLUE).requiresCorrectToolForDrops()
                            .strength(4.0F, 6.0F)
                            .lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? 13 : 0)));

    // ===== Mist Heart =====

    public static final DeferredBlock<MistHeartBlock> MIST_HEART = BLOCKS.register("mist_heart",
            () -> new MistHeartBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE)
                    .requiresCorrectToolForDrops().strength(6.0F, 1200.0F).lightLevel(state -> 9)
                    .sound(SoundType.AMETHYST)));

    // ===== Corruption =====

    public static final DeferredBlock<CorruptedCoralBlock> CORRUPTED_STONE_CORAL = BLOCKS.register(
            "corrupted_stone_coral",
            () -> new CorruptedCoralBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GRAY)
                    .requiresCorrectToolForDrops().strength(1.5F, 4.0F).randomTicks()
                    .sound(SoundType.DEEPSLATE)));

    /**
     * A constant light level of 4 for every state; the resistance of 4.0 equals that of the
     * corrupted stone coral.
     */
    public static final DeferredBlock<CorruptedOreBudBlock> CORRUPTED_ORE_BUD = BLOCKS.register(
            "corrupted_ore_bud",
            () -> new CorruptedOreBudBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GRAY)
                    .requiresCorrectToolForDrops().strength(1.2F, 4.0F).lightLevel(state -> 4)
                    .sound(SoundType.AMETHYST)));

    // ===== Mist Crystal =====

    public static final DeferredBlock<Block> MIST_CRYSTAL = BLOCKS.registerSimpleBlock("mist_crystal",
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE).strength(1.5F).requiresCorrectToolForDrops()
                    .noOcclusion().lightLevel(state -> 13).sound(SoundType.AMETHYST));

    // ===== Fragment of the Beyond =====

    public static final DeferredBlock<FragmentOfBeyondBlock> FRAGMENT_OF_BEYOND = BLOCKS.register(
            "fragment_of_beyond",
            () -> new FragmentOfBeyondBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE)
                    .requiresCorrectToolForDrops().strength(250.0F, 3_600_000.0F)
                    .pushReaction(PushReaction.BLOCK)
                    .lightLevel(state -> state.getValue(FragmentOfBeyondBlock.TONE) == FragmentOfBeyondBlock.THREAD ? 15 : 2)
                    .emissiveRendering((s, w, p) -> s.getValue(FragmentOfBeyondBlock.TONE) == FragmentOfBeyondBlock.THREAD)
                    .isValidSpawn((s, w, p, t) -> false)
                    .sound(SoundType.SCULK_CATALYST)));

    // ===== Fluid blocks =====

    public static final DeferredBlock<AcidBlock> ACID = BLOCKS.register("acid",
            () -> new AcidBlock(DraraRiaFluids.ACID.get(),
                    net.minecraft.world.level.block.state.BlockBehaviour.Properties.of()
                            .mapColor(net.minecraft.world.level.material.MapColor.GLOW_LICHEN)
                            .replaceable().noCollission().strength(100.0f).noLootTable().liquid()));

    /**
     * Wraps the mist fluid returned by DraraRiaFluids.MIST.get() and uses the same fluid-block
     * properties as ACID: replaceable, no collision, no loot table and marked as liquid.
     */
    public static final DeferredBlock<MistBlock> MIST = BLOCKS.register("mist",
            () -> new MistBlock(4, true, DraraRiaFluids.MIST.get(),
                    net.minecraft.world.level.block.state.BlockBehaviour.Properties.of()
                            .mapColor(net.minecraft.world.level.material.MapColor.SNOW)
                            .replaceable().noCollission().strength(100.0f).noLootTable().liquid()));

    /**
     * Same property set as MIST but built as a DenseMistBlock around the dense mist fluid.
     */
    public static final DeferredBlock<DenseMistBlock> DENSE_MIST = BLOCKS.register("dense_mist",
            () -> new DenseMistBlock(1, DraraRiaFluids.DENSE_MIST.get(),
                    net.minecraft.world.level.block.state.BlockBehaviour.Properties.of()
                            .mapColor(net.minecraft.world.level.material.MapColor.SNOW)
                            .replaceable().noCollission().strength(100.0f).noLootTable().liquid()));

    // ===== Block entities & POI =====

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "drararia");

    /**
     * The POI types share the "drararia" namespace with the blocks.
     */
    public static final DeferredRegister<PoiType> POIS =
            DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, "drararia");

    /** POI covering every state of the niobium block and the potted purified rose. */
    public static final DeferredHolder<PoiType, PoiType> NIOBIUM_AURA_POI = POIS.register("niobium_aura",
            () -> {
                // getPossibleStates is copied into a new HashSet because more states are added
                // next. The set keeps each state only once.
                Set<BlockState> states =
                        new HashSet<>(NIOBIUM_BLOCK.get().getStateDefinition().getPossibleStates());
                // Adds every state of the potted purified rose, so either block, in any of its
                // states, is recognised as this point of interest.
                states.addAll(POTTED_PURIFIED_ROSE.get().getStateDefinition().getPossibleStates());
                // Zero tickets means no entity can claim this point, and the valid range is 1.
                return new PoiType(states, 0, 1);
            });

    /**
     * The builder names PURIFIER_FURNACE as the only block allowed to carry this entity, so that
     * block must be registered first. The null passed to build means no data-fixer type is
     * attached.
     */
    public static final Supplier<BlockEntityType<PurifierFurnaceBlockEntity>> PURIFIER_FURNACE_BE =
            BLOCK_ENTITIES.register("purifier_furnace",
                    () -> BlockEntityType.Builder.of(PurifierFurnaceBlockEntity::new, PURIFIER_FURNACE.get())
                            .build(null));

    /**
     * Built the same way as PURIFIER_FURNACE_BE, valid only for the crystalline purifier.
     */
    public static final Supplier<BlockEntityType<CrystallinePurifierBlockEntity>> CRYSTALLINE_PURIFIER_BE =
            BLOCK_ENTITIES.register("crystalline_purifier",
                    () -> BlockEntityType.Builder.of(CrystallinePurifierBlockEntity::new, CRYSTALLINE_PURIFIER.get())
                            .build(null));

    /**
     * Returns a new properties object on every call, so each wood block gets its own builder:
     * hardness 2.0, blast resistance 3.0 and stem sounds, with only the map colour varying.
     */
    private static BlockBehaviour.Properties woodProps(MapColor color) {
        return BlockBehaviour.Properties.of().mapColor(color).strength(2.0F, 3.0F).sound(SoundType.STEM);
    }

    /**
     * Private so that no instance of this field holder can be created.
     */
    private DraraRiaBlocks() {
    }
}
