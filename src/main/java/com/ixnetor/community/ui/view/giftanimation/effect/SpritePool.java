/*
 * Object pool whose create hook builds petal sprites, each constructed with a random number from 0
 * to 2.
 */
package com.ixnetor.community.ui.view.giftanimation.effect;

import com.ixnetor.community.surface_animation.base.ObjectPool;

import java.util.Random;

/**
 * 精灵池
 */
public class SpritePool extends ObjectPool {

	Random random = new Random();

	@Override
	protected Object create() {
		return newSprite();
	}

	protected PetalSprite newSprite() {
		return new PetalSprite(random.nextInt(3));
	}

}
