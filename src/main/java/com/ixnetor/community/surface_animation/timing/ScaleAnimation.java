package com.ixnetor.community.surface_animation.timing;

import com.ixnetor.community.surface_animation.base.Sprite;

/** 缩放动画: scales the sprite on x and y, either together or each on its own range. */
public class ScaleAnimation extends Animation2 {
    private final float fromX;
    private final float toX;
    private final float fromY;
    private final float toY;

    public ScaleAnimation(Sprite sprite, float from, float to) {
        this(sprite, from, to, from, to);
    }

    public ScaleAnimation(Sprite sprite, float fromX, float toX, float fromY, float toY) {
        super(sprite);
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    protected void onStep() {
        float p = interpolatedProgress();
        sprite.setScaleX(fromX + (toX - fromX) * p);
        sprite.setScaleY(fromY + (toY - fromY) * p);
    }
}
