/*
 * Object pool whose create hook builds a hongbao sprite and loads its frames at 100 by 100; a null
 * or empty result makes that sprite fall back to cached asset frames.
 */
package com.ixnetor.community.ui.view.giftanimation.rain;

import com.ixnetor.community.helper.DynamicIconHelper;
import com.ixnetor.community.surface_animation.base.ObjectPool;

/**
 * 红包精灵池
 */
public class HongbaoSpritePool extends ObjectPool {

    @Override
    protected Object create() {
        return newSprite();
    }

    protected HongbaoSprite newSprite() {
        HongbaoSprite sprite = new HongbaoSprite();
        sprite.setFrames(DynamicIconHelper.loadRedPackageBitmaps(100, 100));
        return sprite;
    }
}
