// Stand-in for GeckoLib's AnimatableManager (only what this mod calls).
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> animationControllers;

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar(new ArrayList<>());
        animatable.registerControllers(registrar);
        Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
        for (AnimationController<? extends GeoAnimatable> controller : registrar.controllers()) {
            controllers.put(controller.getName(), (AnimationController<T>) controller);
        }
        this.animationControllers = controllers;
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return animationControllers;
    }

    public void tryTriggerAnimation(@Nullable String controllerName, String animName) {
        for (AnimationController<T> controller : animationControllers.values()) {
            if ((controllerName == null || controllerName.equals(controller.getName()))
                    && controller.tryTriggerAnimation(animName)) return;
        }
    }

    public void stopTriggeredAnimation(@Nullable String controllerName, @Nullable String animName) {
        for (AnimationController<T> controller : animationControllers.values()) {
            if ((controllerName == null || controllerName.equals(controller.getName()))
                    && (animName == null || animName.equals(controller.getTriggeredAnimationName()))) {
                controller.stopTriggeredAnimation();
            }
        }
    }

    public record ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) {
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            this.controllers.addAll(List.of(controllers));
            return this;
        }
    }
}
