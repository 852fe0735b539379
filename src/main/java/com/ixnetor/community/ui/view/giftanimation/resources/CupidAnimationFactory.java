/*
 * Supplies new CupidHeart objects to the ObjectPool base by routing create through
 * createCupidEffect, which a subclass can override to return a different heart.
 */
package com.ixnetor.community.ui.view.giftanimation.resources;

import com.ixnetor.community.surface_animation.base.ObjectPool;
import com.ixnetor.community.ui.view.giftanimation.cupidparts.CupidHeart;

public class CupidAnimationFactory extends ObjectPool {

    @Override
    protected Object create() {
        return createCupidEffect();
    }

    protected CupidHeart createCupidEffect() {
        return new CupidHeart();
    }
}
