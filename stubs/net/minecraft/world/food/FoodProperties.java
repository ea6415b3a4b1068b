// Stand-in for Minecraft's FoodProperties (only what this mod calls).
package net.minecraft.world.food;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

/**
 * The codec drops using_converts_to too, and does not require nutrition to be non-negative or
 * eat_seconds positive as the game's does.
 */
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds,
        Optional<ItemStack> usingConvertsTo, List<FoodProperties.PossibleEffect> effects) {
    // Effects are given by code only, so they are not part of the saved form here.
    public static final Codec<FoodProperties> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("nutrition").forGetter(FoodProperties::nutrition),
            Codec.FLOAT.fieldOf("saturation").forGetter(FoodProperties::saturation),
            Codec.BOOL.optionalFieldOf("can_always_eat", false).forGetter(FoodProperties::canAlwaysEat),
            Codec.FLOAT.optionalFieldOf("eat_seconds", 1.6F).forGetter(FoodProperties::eatSeconds)
    ).apply(instance, (nutrition, saturation, canAlwaysEat, eatSeconds) ->
            new FoodProperties(nutrition, saturation, canAlwaysEat, eatSeconds, Optional.empty(), List.of())));

    public record PossibleEffect(Supplier<MobEffectInstance> effectSupplier, float probability) {
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        private float eatSeconds = 1.6F;
        private final List<FoodProperties.PossibleEffect> effects = new ArrayList<>();

        public FoodProperties.Builder nutrition(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public FoodProperties.Builder saturationModifier(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        public FoodProperties.Builder effect(Supplier<MobEffectInstance> effect, float probability) {
            effects.add(new FoodProperties.PossibleEffect(effect, probability));
            return this;
        }

        public FoodProperties build() {
            float saturation = nutrition * saturationModifier * 2.0F;
            return new FoodProperties(nutrition, saturation, canAlwaysEat, eatSeconds, Optional.empty(), List.copyOf(effects));
        }
    }
}
