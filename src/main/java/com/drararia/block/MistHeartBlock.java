/*
 * Handles a wither rose used on the heart: on the server it refuses while the cooldown flag is set
 * or a living MistWarden is nearby, otherwise it creates a warden, looks for a spot where it fits
 * on solid ground, spawns it angry at the player and consumes the rose outside creative mode.
 * Spawning sets the cooldown flag and schedules a block tick, and that tick clears the flag. The
 * spot search tries random points first and then a fixed sweep of rings, scanning each column
 * top-down by moving the unspawned warden and testing its box.
 */
package com.drararia.block;

import com.drararia.entity.DraraRiaEntities;
import com.drararia.entity.MistWarden;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Offer a wither rose to the heart and a mist warden is spawned nearby —
 * glowing, angry, and already looking at you. The heart then needs two
 * full minutes before it can answer again.
 */
public class MistHeartBlock extends Block {
	/**
	 * Kept in the block state, so useItemOn can refuse while it is true and tick can clear it.
	 */
	public static final BooleanProperty COOLDOWN = BooleanProperty.create("cooldown");
	/**
	 * 2400 ticks is two minutes at 20 ticks per second.
	 */
	private static final int COOLDOWN_TICKS = 2400;
	/**
	 * Bounds the random radius, the ring sweep and the strict closerThan check in groundedSpot.
	 */
	private static final int MAX_SPAWN_DISTANCE = 32;
	/** No new warden while a living one is within this range of the heart. */
	private static final int GUARD_RANGE = 64;
	/**
	 * 160 ticks gives eight seconds of glowing.
	 */
	private static final int SPAWN_GLOW_TICKS = 160;

	public MistHeartBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(getStateDefinition().any().setValue(COOLDOWN, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(COOLDOWN);
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
			BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// Any other item falls back to the block's normal interaction.
		if (!stack.is(Items.WITHER_ROSE)) {
			return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
		}
		// The client only reports success, and all spawning and state changes happen on the
		// server.
		if (level.isClientSide) {
			return ItemInteractionResult.sidedSuccess(true);
		}
		ServerLevel serverLevel = (ServerLevel) level;
		// Refusals return CONSUME, which ends the interaction without using the rose.
		if (state.getValue(COOLDOWN)) {
			player.displayClientMessage(Component.translatable("message.drararia.mist_heart.recharging"), true);
			return ItemInteractionResult.CONSUME;
		}
		// The heart's block grown by 64 on every side makes a 129-block cube, and dead wardens in
		// it are ignored.
		if (!serverLevel.getEntitiesOfClass(MistWarden.class,
				new AABB(pos).inflate(GUARD_RANGE), w -> w.isAlive()).isEmpty()) {
			player.displayClientMessage(Component.translatable("message.drararia.mist_heart.guarded"), true);
			return ItemInteractionResult.CONSUME;
		}
		MistWarden warden = DraraRiaEntities.MIST_WARDEN.get().create(serverLevel);
		if (warden == null) {
			return ItemInteractionResult.CONSUME;
		}
		BlockPos spawnSpot = findOpenSpawn(serverLevel, pos, warden);
		if (spawnSpot == null) {
			player.displayClientMessage(Component.translatable("message.drararia.mist_heart.no_space"), true);
			warden.discard();
			return ItemInteractionResult.CONSUME;
		}
		// Centres the warden on the found block and gives it a random yaw.
		warden.moveTo(spawnSpot.getX() + 0.5, spawnSpot.getY(), spawnSpot.getZ() + 0.5,
				level.random.nextFloat() * 360.0F, 0.0F);
		// Spawn setup runs before the warden is added to the level.
		warden.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(spawnSpot),
				MobSpawnType.TRIGGERED, null);
		serverLevel.addFreshEntity(warden);
		// It wakes already knowing whom to blame.
		warden.setTarget(player);
		warden.increaseAngerAt(player);
		warden.addEffect(new MobEffectInstance(MobEffects.GLOWING, SPAWN_GLOW_TICKS, 0, false, false));
		serverLevel.playSound(null, spawnSpot, SoundEvents.WARDEN_EMERGE, SoundSource.HOSTILE, 4.0F, 0.6F);
		serverLevel.sendParticles(ParticleTypes.SCULK_SOUL,
				spawnSpot.getX() + 0.5, spawnSpot.getY() + 1.5, spawnSpot.getZ() + 0.5,
				60, 0.8, 1.5, 0.8, 0.05);
		// Creative players keep the rose.
		if (!player.getAbilities().instabuild) {
			stack.shrink(1);
		}
		// The flag is set first and the scheduled tick clears it 2400 ticks later.
		serverLevel.setBlock(pos, state.setValue(COOLDOWN, true), Block.UPDATE_ALL);
		serverLevel.scheduleTick(pos, this, COOLDOWN_TICKS);
		return ItemInteractionResult.sidedSuccess(false);
	}

	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// The check means a tick on a heart that is not cooling down does nothing.
		if (state.getValue(COOLDOWN)) {
			level.setBlock(pos, state.setValue(COOLDOWN, false), Block.UPDATE_ALL);
			level.playSound(null, pos, SoundEvents.CONDUIT_ACTIVATE, SoundSource.BLOCKS, 0.6F, 1.4F);
		}
	}

	/** A grounded, collision-free spot within spawn distance of the heart, or null. */
	private static BlockPos findOpenSpawn(ServerLevel level, BlockPos heart, MistWarden warden) {
		var random = level.random;
		// Random points 6 to 32 blocks out first.
		for (int attempt = 0; attempt < 80; attempt++) {
			double angle = random.nextDouble() * Math.PI * 2.0;
			// The radius lies in 6 to 32; a roll of 0.5 gives 6 + 0.5 × 26 = 19.
			double radius = 6.0 + random.nextDouble() * (MAX_SPAWN_DISTANCE - 6.0);
			int x = heart.getX() + (int) Math.round(Math.cos(angle) * radius);
			int z = heart.getZ() + (int) Math.round(Math.sin(angle) * radius);
			BlockPos spot = groundedSpot(level, warden, heart, x, z);
			if (spot != null) {
				return spot;
			}
		}
		// Then a fixed sweep of rings, nearest first.
		for (int radius = 2; radius <= MAX_SPAWN_DISTANCE; radius += 2) {
			for (int step = 0; step < 16; step++) {
				double angle = Math.PI * 2.0 * step / 16.0;
				int x = heart.getX() + (int) Math.round(Math.cos(angle) * radius);
				int z = heart.getZ() + (int) Math.round(Math.sin(angle) * radius);
				BlockPos spot = groundedSpot(level, warden, heart, x, z);
				if (spot != null) {
					return spot;
				}
			}
		}
		return null;
	}

	private static BlockPos groundedSpot(ServerLevel level, MistWarden warden, BlockPos heart, int x, int z) {
		// Top-down, from 8 above the heart to 8 below.
		for (int y = heart.getY() + 8; y >= heart.getY() - 8; y--) {
			BlockPos foot = new BlockPos(x, y, z);
			// closerThan is strict, so an offset of exactly 32 on x at the heart's height is
			// skipped. At radius 31, eight blocks up, the distance is √(961+64) ≈ 32.02, so that
			// spot is skipped too.
			if (!foot.closerThan(heart, MAX_SPAWN_DISTANCE) || level.isOutsideBuildHeight(foot)) {
				continue;
			}
			// Moving the warden moves its bounding box, which both tests below read. The last
			// tested position stays until moveTo replaces it.
			warden.setPos(x + 0.5, y, z + 0.5);
			// The warden must fit here and stand on solid ground.
			if (level.noCollision(warden) && hasFooting(level, warden)) {
				return foot;
			}
		}
		return null;
	}

	/** True when every block column under the warden's box offers a collision surface. */
	private static boolean hasFooting(ServerLevel level, MistWarden warden) {
		AABB box = warden.getBoundingBox();
		// The 0.001 trims stop a box edge lying exactly on a block boundary from pulling in the
		// next column: a box from 10.0 to 11.0 checks only column 10.
		int minX = Mth.floor(box.minX + 1.0E-3);
		int maxX = Mth.floor(box.maxX - 1.0E-3);
		int minZ = Mth.floor(box.minZ + 1.0E-3);
		int maxZ = Mth.floor(box.maxZ - 1.0E-3);
		// groundY is the block layer just under the warden's feet.
		int groundY = Mth.floor(box.minY) - 1;
		var pos = new BlockPos.MutableBlockPos();
		for (int bx = minX; bx <= maxX; bx++) {
			for (int bz = minZ; bz <= maxZ; bz++) {
				pos.set(bx, groundY, bz);
				// One column with an empty collision shape is enough to reject the spot.
				if (level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) {
					return false;
				}
			}
		}
		return true;
	}
}
