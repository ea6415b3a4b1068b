// Stand-in for GeckoLib's AnimationController (only what this mod calls).
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;

// Bookkeeping only: which animation is current and which was triggered; no keyframes are run.
public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final int transitionLength;
    protected final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    @Nullable
    private RawAnimation currentRawAnimation;
    @Nullable
    private RawAnimation triggeredAnimation;
    @Nullable
    private String triggeredAnimationName;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return name;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        triggeredAnimation = anim;
        triggeredAnimationName = animName;
        currentRawAnimation = anim;
        return true;
    }

    public void stopTriggeredAnimation() {
        if (triggeredAnimation != null && triggeredAnimation.equals(currentRawAnimation)) currentRawAnimation = null;
        triggeredAnimation = null;
        triggeredAnimationName = null;
    }

    @Nullable
    public String getTriggeredAnimationName() {
        return triggeredAnimationName;
    }

    public void setAnimation(RawAnimation rawAnimation) {
        if (triggeredAnimation == null) currentRawAnimation = rawAnimation;
    }

    protected PlayState handleAnimationState(AnimationState<T> state) {
        return stateHandler.handle(state.withController(this));
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
