package com.ixnetor.community.surface_animation.timing;

/** 空动画: only lets its cycle pass, to wait inside a sequence. */
public class DelayAnimation extends Animation2 {

    public DelayAnimation() {
        super(null);
    }

    @Override
    protected void onStep() {
    }
}
