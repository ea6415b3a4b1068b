package com.drararia.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.util.TriState;

import org.jetbrains.annotations.Nullable;

/**
 * The core of the purifier altar. It holds the ritual's inputs and a Mist Rose standing on top;
 * the ritual itself runs in CrystallinePurifierBlockEntity, which lights LIT while it advances.
 */
public class CrystallinePurifierBlock extends BaseEntityBlock {
    public static final MapCodec<CrystallinePurifierBlock> CODEC = simpleCodec(CrystallinePurifierBlock::new);
    /** The vanilla LIT instance, which the light function in DraraRiaBlocks reads. */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public CrystallinePurifierBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected MapCodec<CrystallinePurifierBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Block entity blocks default to INVISIBLE; the core has an ordinary block model.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CrystallinePurifierBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        // The ritual, its block changes and its particles are all server side.
        return level.isClientSide ? null
                : createTickerHelper(type, DraraRiaBlocks.CRYSTALLINE_PURIFIER_BE.get(),
                        CrystallinePurifierBlockEntity::serverTick);
    }

    /**
     * The rose's own placement rule does not list this block, and the ritual needs a Mist Rose on
     * top, so the core accepts that rose. Any other plant keeps its own rule.
     */
    @Override
    public TriState canSustainPlant(BlockState state, BlockGetter level, BlockPos soilPosition, Direction facing,
            BlockState plant) {
        return plant.is(DraraRiaBlocks.MIST_ROSE.get()) ? TriState.TRUE : TriState.DEFAULT;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        if (level.getBlockEntity(pos) instanceof CrystallinePurifierBlockEntity purifier) {
            player.openMenu(purifier);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // LIT changes keep the block entity; only a different block (broken, or the exhausted
        // purifier at the ritual's end) lets the remaining inputs drop.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof CrystallinePurifierBlockEntity purifier) {
            Containers.dropContents(level, pos, purifier);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
