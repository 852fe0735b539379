package com.ixnetor.community.surface_animation.timing;

/**
 * Animates a float from `from` to `to` and reports each step to its update listener. getValue()
 * is `from` until the first step.
 */
public class FloatAnimator extends Animation2 {
    private final float from;
    private final float to;
    private float value;
    private AnimationListener2 updateListener;

    public FloatAnimator(float from, float to) {
        super(null);
        this.from = from;
        this.to = to;
        this.value = from;
    }

    public void setUpdateListener(AnimationListener2 updateListener) {
        this.updateListener = updateListener;
    }

    public float getValue() {
        return value;
    }

    @Override
    protected void onStep() {
        value = from + (to - from) * interpolatedProgress();
        if (updateListener != null) {
            updateListener.onUpdate(this);
        }
    }
}
