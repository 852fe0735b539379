package com.ixnetor.community.surface_animation.timing;

import com.ixnetor.community.surface_animation.base.Sprite;

/** 帧动画: steps the sprite's frame index from fromFrame to toFrame over one cycle. */
public class SpriteFrameAnimation extends Animation2 {
    private final int fromFrame;
    private final int toFrame;

    public SpriteFrameAnimation(Sprite sprite, int fromFrame, int toFrame) {
        super(sprite);
        this.fromFrame = fromFrame;
        this.toFrame = toFrame;
    }

    @Override
    protected void onStep() {
        float p = interpolatedProgress();
        sprite.setFrameIndex(Math.round(fromFrame + (toFrame - fromFrame) * p));
    }
}
