package com.ixnetor.community.surface_animation.timing;

import com.ixnetor.community.surface_animation.base.Sprite;

/**
 * 旋转动画: turns the sprite from fromDegrees to toDegrees about (pivotX, pivotY), given in the
 * sprite's own coordinates. Sprite.draw rotates about getPivotX() and getCenterY(), so those two
 * are set.
 */
public class ArcAnimation extends Animation2 {
    private final float fromDegrees;
    private final float toDegrees;

    public ArcAnimation(Sprite sprite, float fromDegrees, float toDegrees, int pivotX, int pivotY) {
        super(sprite);
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        sprite.setPivotX(pivotX);
        sprite.setCenterY(pivotY);
    }

    @Override
    protected void onStep() {
        float p = interpolatedProgress();
        sprite.setRotation(fromDegrees + (toDegrees - fromDegrees) * p);
    }
}
