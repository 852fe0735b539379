package com.ixnetor.community.surface_animation.timing;

import com.ixnetor.community.surface_animation.base.Sprite;

/** 透明度动画 on the 0..255 scale. */
public class AlphaAnimation2 extends Animation2 {
    private final int from;
    private final int to;

    public AlphaAnimation2(Sprite sprite, int from, int to) {
        super(sprite);
        this.from = from;
        this.to = to;
    }

    @Override
    protected void onStep() {
        float p = interpolatedProgress();
        sprite.setAlpha(Math.round(from + (to - from) * p));
    }
}
