package com.drararia.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.event.EventHooks;

/**
 * Fragment of Beyond — a solid sliver of the between-places.
 *
 * The block-state {@code tone} (0-5) is taken from the block's position
 * when placed (see {@link BeyondTint}) and feeds the map colour.
 *
 * Mechanics:
 *  - mining only progresses when the player's harvest check passes;
 *  - a neighbour replaced by a different block is offered to {@link BeyondHunger};
 *  - no entity can destroy it.
 */
public class FragmentOfBeyondBlock extends Block {
	/**
	 * Placed blocks take their tone from BeyondTint.tone, which must return 0-5; setValue rejects
	 * any value outside this range.
	 */
	public static final IntegerProperty TONE = IntegerProperty.create("tone", 0, 5);
	public static final int INK = 0;
	public static final int THREAD = 5;

	/** Candidate map colours; the one nearest the block's averaged tint is used. */
	private static final MapColor[] MAP_COLORS = {
			MapColor.COLOR_BLACK, MapColor.TERRACOTTA_BLACK, MapColor.WARPED_WART_BLOCK,
			MapColor.COLOR_CYAN, MapColor.WARPED_STEM, MapColor.TERRACOTTA_BLUE,
			MapColor.COLOR_BLUE, MapColor.TERRACOTTA_LIGHT_BLUE, MapColor.COLOR_LIGHT_BLUE,
			MapColor.COLOR_PURPLE, MapColor.COLOR_MAGENTA, MapColor.TERRACOTTA_PURPLE,
			MapColor.TERRACOTTA_MAGENTA, MapColor.COLOR_PINK, MapColor.TERRACOTTA_RED,
			MapColor.TERRACOTTA_PINK, MapColor.TERRACOTTA_BROWN, MapColor.TERRACOTTA_ORANGE,
			MapColor.TERRACOTTA_YELLOW, MapColor.COLOR_ORANGE, MapColor.COLOR_YELLOW,
			MapColor.DIAMOND, MapColor.QUARTZ, MapColor.SAND,
	};

	public FragmentOfBeyondBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// Tone 2 applies to any state not made through getStateForPlacement, such as a default
		// state set directly.
		registerDefaultState(stateDefinition.any().setValue(TONE, 2));
	}

	/**
	 * Returning 0 means holding attack never advances the break, so a failed harvest check leaves
	 * the block unmineable rather than just dropless.
	 */
	@Override
	protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
		// Vanilla progress when the harvest check passes, no progress otherwise.
		return EventHooks.doPlayerHarvestCheck(player, state, level, pos)
				? super.getDestroyProgress(state, player, level, pos) : 0.0F;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(TONE);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockPos pos = context.getClickedPos();
		// In a place context the clicked pos is where the new block goes, so the tone follows the
		// block's own coordinates.
		return defaultBlockState().setValue(TONE, BeyondTint.tone(pos.getX(), pos.getY(), pos.getZ()));
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos,
								   Block fromBlock, BlockPos fromPos, boolean isMoving) {
		// A neighbour that became a different, non-air block is offered to the hunger,
		// unless the block it replaced was a signal source (redstone family).
		if (level instanceof ServerLevel serverLevel) {
			BlockState neighbor = level.getBlockState(fromPos);
			// A state-only change of the same block fails the identity test. Signal sources are
			// judged by fromBlock's default state.
			if (!neighbor.isAir() && neighbor.getBlock() != fromBlock && !fromBlock.defaultBlockState().isSignalSource()) {
				// The pos is made immutable because the caller may pass a mutable one that is
				// reused after this returns.
				BeyondHunger.offer(serverLevel, fromPos.immutable(), neighbor);
			}
		}
	}

	/** Creepers, wither skulls and their ilk bounce off. */
	@Override
	public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
		return false;
	}

	@Override
	public MapColor getMapColor(BlockState state, BlockGetter level, BlockPos pos, MapColor defaultColor) {
		// Nearest candidate by squared RGB distance. For example, black 0x000000 against 0x102030
		// gives 16²+32²+48² = 3584. The largest possible value, 3·255² = 195075, is far below
		// MAX_VALUE, so the first candidate always replaces defaultColor.
		int avg = BeyondTint.average(state.getValue(TONE), pos.getX(), pos.getY(), pos.getZ());
		MapColor best = defaultColor;
		int bestDist = Integer.MAX_VALUE;
		for (MapColor candidate : MAP_COLORS) {
			int r = (candidate.col >> 16 & 0xFF) - (avg >> 16 & 0xFF);
			int g = (candidate.col >> 8 & 0xFF) - (avg >> 8 & 0xFF);
			int b = (candidate.col & 0xFF) - (avg & 0xFF);
			int dist = r * r + g * g + b * b;
			// A strict comparison means ties keep the earlier entry in MAP_COLORS.
			if (dist < bestDist) {
				bestDist = dist;
				best = candidate;
			}
		}
		return best;
	}
}
