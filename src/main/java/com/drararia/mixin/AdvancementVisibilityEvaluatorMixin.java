package com.drararia.mixin;

import com.drararia.fog.AbyssAdvancements;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.function.Predicate;

import net.minecraft.advancements.AdvancementNode;
import net.minecraft.server.advancements.AdvancementVisibilityEvaluator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

// The hidden abyss chain shows by its own rule: the server sends a client only
// the nodes that AbyssAdvancements.revealed lets through.
@Mixin(AdvancementVisibilityEvaluator.class)
public abstract class AdvancementVisibilityEvaluatorMixin {

	/**
	 * Veiled nodes report {@code revealed} with the evaluator's own done predicate; every other
	 * node keeps the host's answer.
	 */
	@WrapOperation(
		method = "evaluateVisibility(Lnet/minecraft/advancements/AdvancementNode;Lit/unimi/dsi/fastutil/Stack;Ljava/util/function/Predicate;Lnet/minecraft/server/advancements/AdvancementVisibilityEvaluator$Output;)Z",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/server/advancements/AdvancementVisibilityEvaluator$Output;accept(Lnet/minecraft/advancements/AdvancementNode;Z)V")
	)
	private static void drararia$veilTheAbyss(AdvancementVisibilityEvaluator.Output output, AdvancementNode node, boolean visible,
			Operation<Void> original, @Local(argsOnly = true) Predicate<AdvancementNode> done) {
		original.call(output, node, AbyssAdvancements.veiled(node.holder().id()) ? AbyssAdvancements.revealed(node, done) : visible);
	}
}
