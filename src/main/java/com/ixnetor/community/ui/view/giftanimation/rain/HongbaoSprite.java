/*
 * Sprite for one falling hongbao that keeps a single frame index for its lifetime. It draws from
 * the list given to setFrames when that list is non-empty, and otherwise from the cached asset
 * frames. The emitter reads speed to move it down.
 */
package com.ixnetor.community.ui.view.giftanimation.rain;

import android.graphics.Bitmap;

import com.ixnetor.community.surface_animation.base.Sprite;
import com.ixnetor.community.util.Logger;

import java.util.List;
import java.util.Random;

public class HongbaoSprite extends Sprite {

    private List<Bitmap> frames;
    private int speed;

    private Random random = new Random();
    /**
     * A start index of 0–2 selects an asset frame; setFrames replaces it with an index inside the
     * given list.
     */
    private int frameIndex2 = random.nextInt(3);
    private boolean bitmapsLoaded;

    /**
     * A null or empty list leaves the loaded flag unchanged, so the sprite keeps its earlier
     * source.
     */
    public void setFrames(List<Bitmap> bitmaps) {
        frames = bitmaps;
        if (bitmaps != null && !bitmaps.isEmpty()) {
            bitmapsLoaded = true;
            frameIndex2 = random.nextInt(bitmaps.size());
        }

    }


    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }


	@Override
	public Bitmap getBitmap() {
        Bitmap bitmap;
        // Both checks are needed because a later setFrames(null) clears the list without clearing
        // the flag.
        if (bitmapsLoaded && frames != null) {
            Logger.logDebug("netBitmap大小：" + frames.get(frameIndex2).getHeight());
            bitmap = frames.get(frameIndex2);
        } else {
            bitmap = HongbaoBitmapCache.getInstance().getFrame(frameIndex2);
        }
        return bitmap;
	}
}
