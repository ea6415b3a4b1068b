package com.drararia.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.drararia.DraraRia;
import com.drararia.worldgen.MistDepths;
import com.drararia.worldgen.DraraRiaDimensions;
import com.mojang.serialization.Lifecycle;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

// A world saved before the deep layout keeps its old overworld: when the saved
// overworld isn't deep but the datapack's is, the datapack's overworld is swapped
// for the legacy preset's overworld (or the saved one) before the dimensions are baked.
@Mixin(LevelStorageSource.class)
public abstract class LevelStorageSourceMistMixin {

	/**
	 * Wraps the bake call so a swapped registry still goes through the usual baking.
	 */
	@WrapOperation(
		method = "getLevelDataAndDimensions",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/levelgen/WorldDimensions;bake(Lnet/minecraft/core/Registry;)Lnet/minecraft/world/level/levelgen/WorldDimensions$Complete;")
	)
	private static WorldDimensions.Complete drararia$keepOldOverworld(
		WorldDimensions saved,
		Registry<LevelStem> datapackDimensions,
		Operation<WorldDimensions.Complete> original,
		@Local(argsOnly = true) RegistryAccess.Frozen registries
	) {
		// previous comes from the saved world and fresh from the current datapack.
		LevelStem previous = saved.dimensions().get(LevelStem.OVERWORLD);
		LevelStem fresh = datapackDimensions.get(LevelStem.OVERWORLD);
		if (previous == null || fresh == null
			|| MistDepths.isDeep(previous.type().value())
			|| !MistDepths.isDeep(fresh.type().value())) {
			// an overworld is missing, the save is already deep, or the pack's isn't: no work
			return original.call(saved, datapackDimensions);
		}

		// the legacy preset's overworld if there is one, else the saved overworld
		LevelStem legacyOverworld = registries.registry(Registries.WORLD_PRESET)
				.flatMap(presets -> presets.getOptional(DraraRiaDimensions.LEGACY_PRESET))
				.flatMap(WorldPreset::overworld).orElse(previous);
		// Logged on every load of such a world, not only the first.
		DraraRia.LOGGER.info("This world was created before the deep layout: keeping its overworld as it was");

		// rebuild the dimension registry with the overworld swapped, then bake that
		MappedRegistry<LevelStem> rebuilt = new MappedRegistry<>(Registries.LEVEL_STEM, Lifecycle.experimental());
		// Every entry keeps its key and registration info, with BUILT_IN when there is none. Only
		// the overworld's value is replaced.
		datapackDimensions.entrySet().forEach(entry -> rebuilt.register(
				entry.getKey(), entry.getKey() == LevelStem.OVERWORLD ? legacyOverworld : entry.getValue(),
				datapackDimensions.registrationInfo(entry.getKey()).orElse(RegistrationInfo.BUILT_IN)
		));
		// The copy is frozen before baking, and the saved dimensions are passed unchanged.
		return original.call(saved, rebuilt.freeze());
	}

}
