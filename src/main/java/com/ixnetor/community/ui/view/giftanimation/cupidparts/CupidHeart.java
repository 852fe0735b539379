/*
 * Image sprite that shows the heart picture and carries a variant number and a flying flag, which
 * the class itself never reads; callers set and query them.
 */
package com.ixnetor.community.ui.view.giftanimation.cupidparts;

import com.ixnetor.community.surface_animation.base.ImageSprite;

public class CupidHeart extends ImageSprite {

	private int variant;
	private boolean flying;

	public CupidHeart() {
		super();
		loadHeartImage();
	}

	private void loadHeartImage() {
		addPath("gift_effect/cupid/icon_cupid_heart.png");
	}

	public int getVariant() {
		return variant;
	}

	public void setVariant(int variant) {
		this.variant = variant;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}
}
