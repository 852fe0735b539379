/*
 * Sprite whose image is the shared cache's bottle bitmap, fetched on every getBitmap call.
 */
package com.ixnetor.community.ui.view.giftanimation.effect;

import android.graphics.Bitmap;

import com.ixnetor.community.surface_animation.base.Sprite;

public class BottleSprite extends Sprite {

	@Override
	public Bitmap getBitmap() {
		return GiftBitmapCache.getInstance().getBottle();
	}

}
