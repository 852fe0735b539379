package com.ixnetor.community.surface_animation.timing;

/** Called after every step of a FloatAnimator. */
public interface AnimationListener2 {
    void onUpdate(FloatAnimator source);
}
