package com.drararia.gravity;

/**
 * Gravity state carried by every entity: which way "down" is and the medium the entity
 * occupies. Read through {@link MistGravity}.
 */
public interface GravityState {
    /** Outside the deep mist: normal gravity. */
    int NONE = 0;
    /** Inside the Veil layer. */
    int VEIL = 1;
    /** Inside passage mist above a hole in the Veil floor. */
    int PASSAGE = 2;

    /** Whether down currently points up. */
    boolean drararia$isInverted();

    /** One of {@link #NONE}, {@link #VEIL}, {@link #PASSAGE}. */
    int drararia$medium();

    /** The interpolated flip amount for rendering; {@link MistGravity#viewFlip} wraps it in a smoothstep. */
    float drararia$flip(float partialTick);

    /** Sets whether gravity is inverted. */
    void drararia$setInverted(boolean inverted);

    /** One gravity tick for this entity. */
    void drararia$tickGravity();
}
