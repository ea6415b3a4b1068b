package com.drararia.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

/**
 * A full cube of mist, backed by a flowing fluid. It blocks a configurable
 * amount of light and never lets skylight straight through.
 */
public class MistBlock extends LiquidBlock {
	/**
	 * The same opacity is used for every state and position.
	 */
	private final int lightBlock;
	/** Whether the block also renders its own model (a fog plane). */
	private final boolean fogPlane;

	public MistBlock(int lightBlock, FlowingFluid fluid, BlockBehaviour.Properties properties) {
		this(lightBlock, false, fluid, properties);
	}

	public MistBlock(int lightBlock, boolean fogPlane, FlowingFluid fluid, BlockBehaviour.Properties properties) {
		super(fluid, properties);
		this.lightBlock = lightBlock;
		this.fogPlane = fogPlane;
	}

	@Override
	protected RenderShape getRenderShape(BlockState state) {
		// Plain mist leaves the showing to the fluid face.
		// Fog-plane mist renders its block model as well.
		return fogPlane ? RenderShape.MODEL : RenderShape.INVISIBLE;
	}

	@Override
	protected int getLightBlock(BlockState state, BlockGetter level, BlockPos pos) {
		return lightBlock;
	}

	@Override
	protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
		// Even with lightBlock 0, this stops the column from passing skylight straight down, so
		// sky below a mist surface is never full strength.
		return false;
	}
}
