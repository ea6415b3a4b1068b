package com.drararia.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.block.DraraRiaBlocks;
import com.drararia.block.MistLog;
import com.drararia.compat.jei.DraraRiaJeiPlugin;
import com.drararia.fluid.DraraRiaFluids;
import com.drararia.fog.MistFog;
import com.drararia.gear.BeyondSmithingRecipe;
import com.drararia.gear.BeyondTouch;
import com.drararia.gear.GliderHandler;
import com.drararia.gravity.MistGravity;
import com.drararia.item.DraraRiaEnchantments;
import com.drararia.item.DraraRiaItems;
import com.drararia.mixin.client.LiquidBlockRendererMistMixin;
import com.drararia.worldgen.DraraRiaChunkGenerator;
import com.drararia.worldgen.DraraRiaDimensions;
import com.drararia.worldgen.DraraRiaNoise;
import com.drararia.worldgen.MistDepths;
import com.drararia.worldgen.MistFluidPicker;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.category.extensions.vanilla.smithing.IExtendableSmithingRecipeCategory;
import mezz.jei.api.recipe.category.extensions.vanilla.smithing.ISmithingCategoryExtension;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** What the mixins' injectors hand to (the stand-in applies none), and the JEI plugin as JEI calls it. */
class HandOffJobsTest {
    private static final ServerLevel LEVEL = TestGame.LEVEL;
    private static final ServerPlayer PLAYER = TestGame.PLAYER;

    /** A vanilla block's state as the mistlog mixins give it the flag. */
    private static BlockState mistloggable() {
        return new Block(BlockBehaviour.Properties.of()) {
            @Override
            protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
                builder.add(MistLog.MISTLOGGED);
            }
        }.defaultBlockState();
    }

    /** Calls a static injector of a mixin with the arguments the host's call would pass it. */
    private static Object inject(Class<?> mixin, String name, Object... args) throws ReflectiveOperationException {
        for (Method method : mixin.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    void mistloggedBlocksTakeTheMistTheyArePlacedInAndAcceptOnlyMist() {
        BlockState dry = mistloggable();
        BlockPos pos = new BlockPos(8100, 20, 8100);
        assertFalse(MistLog.placementState(dry, LEVEL, pos).getValue(MistLog.MISTLOGGED));
        LEVEL.setBlock(pos, DraraRiaBlocks.DENSE_MIST.get().defaultBlockState(), 2);
        assertTrue(MistLog.placementState(dry, LEVEL, pos).getValue(MistLog.MISTLOGGED));

        assertTrue(MistLog.canPlaceLiquid(dry, DraraRiaFluids.DENSE_MIST.get()));
        assertFalse(MistLog.canPlaceLiquid(dry, Fluids.WATER));
        BlockPos torch = pos.east();
        LEVEL.setBlock(torch, dry, 2);
        assertFalse(MistLog.placeLiquid(LEVEL, torch, dry, Fluids.WATER.defaultFluidState()));
        assertSame(dry, LEVEL.getBlockState(torch));
        assertTrue(MistLog.placeLiquid(LEVEL, torch, dry, DraraRiaFluids.DENSE_MIST.get().defaultFluidState()));
        assertTrue(LEVEL.getBlockState(torch).getValue(MistLog.MISTLOGGED));
        assertFalse(MistLog.placeLiquid(LEVEL, torch, LEVEL.getBlockState(torch),
                DraraRiaFluids.DENSE_MIST.get().defaultFluidState()));
    }

    @Test
    void gliderKeepsFlightInTheAirButNotOnTheGround() {
        PLAYER.moveTo(8200.5, 80, 8200.5);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(DraraRiaItems.MIST_GLIDER.get()));
        PLAYER.startFallFlying();
        try {
            PLAYER.setOnGroundWithMovement(false, PLAYER.getDeltaMovement());
            assertTrue(GliderHandler.keepStaffFlight(PLAYER));
            PLAYER.setOnGroundWithMovement(true, PLAYER.getDeltaMovement());
            assertFalse(GliderHandler.keepStaffFlight(PLAYER));
        } finally {
            PLAYER.stopFallFlying();
            PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void enchantingTableOffersATouchedToolNoSilkTouch() throws ReflectiveOperationException {
        var enchantments = LEVEL.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        List<EnchantmentInstance> offers = List.of(
                new EnchantmentInstance(enchantments.getHolderOrThrow(Enchantments.SILK_TOUCH), 1),
                new EnchantmentInstance(enchantments.getHolderOrThrow(DraraRiaEnchantments.MIST_SIGHT), 2));
        ItemStack pickaxe = new ItemStack(Items.IRON_PICKAXE);
        assertEquals(offers, inject(EnchantmentHelperMistMixin.class, "drararia$noSilkTouch", offers, 10, pickaxe));
        List<EnchantmentInstance> touched = (List<EnchantmentInstance>) inject(EnchantmentHelperMistMixin.class,
                "drararia$noSilkTouch", offers, 10, BeyondTouch.touch(pickaxe));
        assertEquals(List.of(offers.get(1)), touched);
    }

    @Test
    void legacyWorldKeepsItsOverworldWhenThePackOffersADeepOne() throws ReflectiveOperationException {
        var registries = TestGame.SERVER.registryAccess();
        Registry<LevelStem> pack = registries.registryOrThrow(Registries.LEVEL_STEM);
        LevelStem legacy = registries.registryOrThrow(Registries.WORLD_PRESET)
                .getOrThrow(DraraRiaDimensions.LEGACY_PRESET).overworld().orElseThrow();
        assertTrue(MistDepths.isDeep(pack.get(LevelStem.OVERWORLD).type().value()));
        Operation<WorldDimensions.Complete> bake = args -> ((WorldDimensions) args[0]).bake((Registry<LevelStem>) args[1]);

        var kept = (WorldDimensions.Complete) inject(LevelStorageSourceMistMixin.class, "drararia$keepOldOverworld",
                new WorldDimensions(Map.of(LevelStem.OVERWORLD, legacy)), pack, bake, registries);
        assertFalse(MistDepths.isDeep(kept.dimensions().get(LevelStem.OVERWORLD).type().value()));
        var deep = (WorldDimensions.Complete) inject(LevelStorageSourceMistMixin.class, "drararia$keepOldOverworld",
                new WorldDimensions(Map.of(LevelStem.OVERWORLD, pack.get(LevelStem.OVERWORLD))), pack, bake, registries);
        assertSame(pack, deep.dimensions());
    }

    @Test
    void flightCheckSparesAPlayerTheVeilHoldsUp() {
        assertFalse(heldUpAt(80));
        assertTrue(heldUpAt(-270));
        assertFalse(heldUpAt(80));
    }

    /** Whether the player counts as in deep mist, as the no-blocks-around check asks, after a tick at this height. */
    private static boolean heldUpAt(double y) {
        PLAYER.moveTo(8300.5, y, 8300.5);
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(PLAYER));
        return MistGravity.inDeepMist(PLAYER);
    }

    @Test
    void deepAquiferPickerOpensBelowTheOldFloorOnlyInADeepWorld() throws ReflectiveOperationException {
        ChunkGenerator deep = LEVEL.getChunkSource().getGenerator();
        assertEquals(-64, openBelow(deep, new LevelChunk(LEVEL, new ChunkPos(400, 400))));
        ChunkGenerator shallow = new DraraRiaChunkGenerator(deep.getBiomeSource(), LEVEL.registryAccess()
                .registryOrThrow(Registries.NOISE_SETTINGS).getHolderOrThrow(DraraRiaNoise.MIST_OVERWORLD));
        assertEquals(Integer.MIN_VALUE, openBelow(shallow, new LevelChunk(LEVEL, new ChunkPos(402, 400))));
    }

    /** The open-below height of the fluid picker the chunk's aquifer holds, the field the aquifer mixin reads. */
    private static int openBelow(ChunkGenerator generator, LevelChunk chunk) throws ReflectiveOperationException {
        generator.createBiomes(LEVEL.getChunkSource().randomState(), Blender.empty(), null, chunk).join();
        Field picker = Aquifer.NoiseBasedAquifer.class.getDeclaredField("globalFluidPicker");
        picker.setAccessible(true);
        return ((MistFluidPicker) picker.get(chunk.getOrCreateNoiseChunk(c -> null).aquifer())).openBelow();
    }

    @Test
    void mistBandCellsOfASeaColumnReadAsMistToLight() {
        BlockPos sea = null;
        for (int i = 0; sea == null; i++) {
            BlockPos column = new BlockPos(i * 97, 40, -i * 61);
            if (LEVEL.getBiome(column).is(MistFog.MIST_SEAS_TAG)) sea = column;
        }
        var chunk = LEVEL.getChunkAt(sea);
        assertTrue(MistFog.isMistColumnCell(chunk, sea.getX(), 40, sea.getZ()));
        assertFalse(MistFog.isMistColumnCell(chunk, sea.getX(), 44, sea.getZ()));
    }

    @Test
    void mistOverlayIsHiddenOnGlassButNotOnStoneNorForWater() throws ReflectiveOperationException {
        assertTrue(overlayHidden(DraraRiaFluids.MIST.get().defaultFluidState(), Blocks.GLASS_PANE.defaultBlockState()));
        assertFalse(overlayHidden(DraraRiaFluids.MIST.get().defaultFluidState(), Blocks.STONE.defaultBlockState()));
        assertFalse(overlayHidden(Fluids.WATER.defaultFluidState(), Blocks.GLASS_PANE.defaultBlockState()));
    }

    private static boolean overlayHidden(Object fluid, BlockState neighbour) throws ReflectiveOperationException {
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("isNeighborStateHidingOverlay", true);
        inject(LiquidBlockRendererMistMixin.class, "drararia$hideMistFaceOnTransparent", fluid, neighbour, Direction.UP, cir);
        return cir.isCancelled() && cir.getReturnValue();
    }

    /** Takes what the plugin hands a slot. */
    private static final class Slot implements IIngredientAcceptor<Slot> {
        final List<ItemStack> stacks = new ArrayList<>();

        @Override
        public Slot addIngredients(Ingredient ingredient) {
            stacks.addAll(List.of(ingredient.getItems()));
            return this;
        }

        @Override
        public Slot addItemStacks(List<ItemStack> itemStacks) {
            stacks.addAll(itemStacks);
            return this;
        }

        @Override
        public Slot addItemStack(ItemStack itemStack) {
            stacks.add(itemStack);
            return this;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void jeiPluginRegistersItsInfoPagesAndTheBeyondSmithingExtension() {
        DraraRiaJeiPlugin plugin = new DraraRiaJeiPlugin();
        List<Component> pages = new ArrayList<>();
        plugin.registerRecipes(new IRecipeRegistration() {
            @Override
            public <T> void addIngredientInfo(T ingredient, IIngredientType<T> type, Component... lines) {
                assertFalse(((ItemStack) ingredient).isEmpty());
                assertTrue(lines.length > 0);
                pages.addAll(List.of(lines));
            }
        });
        assertEquals(22, pages.size());
        assertTrue(pages.contains(Component.translatable("jei.drararia.mist_rose.desc")));

        List<ISmithingCategoryExtension<BeyondSmithingRecipe>> extensions = new ArrayList<>();
        IExtendableSmithingRecipeCategory smithing = new IExtendableSmithingRecipeCategory() {
            @Override
            public <R extends SmithingRecipe> void addExtension(Class<? extends R> type, ISmithingCategoryExtension<R> extension) {
                assertEquals(BeyondSmithingRecipe.class, type);
                extensions.add((ISmithingCategoryExtension<BeyondSmithingRecipe>) extension);
            }
        };
        plugin.registerVanillaCategoryExtensions(() -> smithing);
        BeyondSmithingRecipe recipe = (BeyondSmithingRecipe) TestGame.SERVER.getRecipeManager().getRecipeFor(RecipeType.SMITHING,
                new SmithingRecipeInput(new ItemStack(DraraRiaItems.SYGIL_OF_BEYOND.get()), new ItemStack(Items.IRON_PICKAXE),
                        new ItemStack(Items.AMETHYST_SHARD)), LEVEL).orElseThrow().value();
        ISmithingCategoryExtension<BeyondSmithingRecipe> extension = extensions.get(0);
        Slot template = new Slot();
        Slot addition = new Slot();
        Slot base = new Slot();
        Slot output = new Slot();
        extension.setTemplate(recipe, template);
        extension.setAddition(recipe, addition);
        extension.setBase(recipe, base);
        extension.setOutput(recipe, output);
        assertTrue(template.stacks.get(0).is(DraraRiaItems.SYGIL_OF_BEYOND.get()));
        assertTrue(addition.stacks.get(0).is(Items.AMETHYST_SHARD));
        assertTrue(base.stacks.stream().anyMatch(stack -> stack.is(Items.IRON_PICKAXE)));
        assertEquals(base.stacks.size(), output.stacks.size());
        for (int i = 0; i < base.stacks.size(); i++) {
            assertTrue(output.stacks.get(i).is(base.stacks.get(i).getItem()));
            assertTrue(BeyondTouch.touched(output.stacks.get(i)));
        }
    }
}
