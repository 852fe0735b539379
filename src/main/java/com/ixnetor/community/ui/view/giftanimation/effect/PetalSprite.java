/*
 * Falling petal used by ParticleGenerator: it holds a fall speed applied per update and draws the
 * cached petal image chosen by its index.
 */
package com.ixnetor.community.ui.view.giftanimation.effect;

import android.graphics.Bitmap;

import com.ixnetor.community.surface_animation.base.Sprite;

public class PetalSprite extends Sprite {
	private int speed;
	private int petalIndex;
	
	public PetalSprite(int index) {
		petalIndex = index;
	}
	
	public int getSpeed() {
		return speed;
	}
	
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	
	@Override
	public Bitmap getBitmap() {
		return GiftBitmapCache.getInstance().getPetal(petalIndex);
	}
}
