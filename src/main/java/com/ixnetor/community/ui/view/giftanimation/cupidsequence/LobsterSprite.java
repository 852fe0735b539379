/*
 * A frame-by-frame lobster sprite whose getBitmap both returns the current frame and advances a
 * state machine held in phase, frameIndex and loopIndex. Phase 1 steps through the intro count and
 * then moves to phase 2, which loops the idle count and notifies the listener on each wrap. Phase
 * 3 steps through the finale count and then settles in phase 4, which holds the last finale index
 * while looping the idle count. setPhase resets both counters, so a caller starts any stage by
 * calling it.
 */
package com.ixnetor.community.ui.view.giftanimation.cupidsequence;

import android.graphics.Bitmap;

import com.ixnetor.community.surface_animation.base.Sprite;
import com.ixnetor.community.ui.view.giftanimation.GiftBitmapCache;
import com.ixnetor.community.ui.view.giftanimation.resources.GiftEffectPaths;
import com.ixnetor.community.util.Logger;

public class LobsterSprite extends Sprite {

	private static final String finaleNames[];
	private static final String idleNames[];
	private static final String introNames[];

	private int phase;
	private int frameIndex;
	private int loopIndex;

	static {
		finaleNames = new String[13];
		idleNames = new String[6];
		introNames = new String[10];

		for (int i = 0; i < finaleNames.length; i++) {
			finaleNames[i] = GiftEffectPaths.getLobsterClawFrame(i);
		}
		for (int i = 0; i < idleNames.length; i++) {
			idleNames[i] = GiftEffectPaths.getLobsterHighlightFrame(i);
		}
		for (int i = 0; i < introNames.length; i++) {
			introNames[i] = GiftEffectPaths.getLobsterDownFrame(i);
		}
	}

	public void setPhase(int phase) {
		this.phase = phase;
		frameIndex = 0;
		loopIndex = 0;
	}

	/**
	 * Builds the cache key from the counters: phase 0 or an unknown phase gives "0", phase 1 gives
	 * "1-3", phase 2 uses the loop index, and phase 4 gives "4-12-2".
	 */
	private String frameName() {
		String name = "";

		switch (phase) {
		case 0:
			name = phase + "";
			break;
		case 1:
			name = phase + "-" + frameIndex;
			break;
		case 2:
			name = phase + "-" + loopIndex;
			break;
		case 3:
			name = phase + "-" + frameIndex;
			break;
		case 4:
			name = phase + "-" + frameIndex + "-" + loopIndex;
			break;
		default:
			name = phase + "";
			break;
		}

		return name;
	}

	@Override
	public Bitmap getBitmap() {
        String frameName = this.frameName();
        // The frame is fetched before the counters advance, so each call returns the frame named
        // by the previous step.
        Bitmap bitmap = GiftBitmapCache.getInstance().loadBitmap(frameName);
        Logger.logDebug("龙虾getBitMap" + phase);
        // Example: on the tenth call frameIndex reaches 10, and setPhase(2) zeroes both counters.
        // Phase 0 and unknown phases never advance.
        if (phase == 1) {
            this.frameIndex++;
            if (frameIndex == introNames.length) {
                this.setPhase(2);
            }
        } else if (phase == 2) {
            this.loopIndex++;
            if (loopIndex == idleNames.length) {
                this.loopIndex = 0;
                if (this.listener != null) {
                    listener.onFrame(phase);
                }
            }
        } else if (phase == 3) {
            this.frameIndex++;
            if (frameIndex == finaleNames.length) {
                // setPhase zeroes frameIndex, so it is set back to the last finale index right
                // after.
                this.setPhase(4);
                this.frameIndex = finaleNames.length - 1;
            }
        } else if (phase == 4) {
            this.frameIndex = finaleNames.length - 1;
            this.loopIndex++;
            // The listener hears the phase number once every six calls.
            if (loopIndex == idleNames.length) {
                this.loopIndex = 0;
                if (this.listener != null) {
                    listener.onFrame(phase);
                }
            }
        }

        // A missing bitmap keeps the previous width and height.
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }

        return bitmap;
	}
}
