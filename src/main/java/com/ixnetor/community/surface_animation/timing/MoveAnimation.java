package com.ixnetor.community.surface_animation.timing;

import com.ixnetor.community.surface_animation.base.Sprite;

/** 位移动画: moves the sprite from (fromX, fromY) to (toX, toY) over one cycle. */
public class MoveAnimation extends Animation2 {
    private final float fromX;
    private final float fromY;
    private final float toX;
    private final float toY;

    public MoveAnimation(Sprite sprite, float fromX, float fromY, float toX, float toY) {
        super(sprite);
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    @Override
    protected void onStep() {
        float p = interpolatedProgress();
        sprite.setX(fromX + (toX - fromX) * p);
        sprite.setY(fromY + (toY - fromY) * p);
    }
}
