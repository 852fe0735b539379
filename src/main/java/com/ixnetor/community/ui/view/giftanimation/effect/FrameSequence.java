/*
 * Liquid sprite whose image index rises by one on each getBitmap call and then holds at the end of
 * its range: the short loop shows images 1 to 12, the mid loop 21 to 35 and the long loop 91 to
 * 99, while image 90 is shown before any start call.
 */
package com.ixnetor.community.ui.view.giftanimation.effect;

import android.graphics.Bitmap;

import com.ixnetor.community.surface_animation.base.Sprite;
import com.ixnetor.community.util.Logger;

/**
 * 液体帧动画
 */
public class FrameSequence extends Sprite {
	
	private int mode = -1, frameCounter = 0;
	
	private final int MODE_SHORT = 1, MODE_LONG = 2, MODE_MID = 3;
	
	public FrameSequence() {}
	
	public void startShortLoop() {
		mode = MODE_SHORT;
		frameCounter = 0;
	}
	
	public void startLongLoop() {
		mode = MODE_LONG;
		frameCounter = 90;
	}
	
	public void startMidLoop() {
		mode = MODE_MID;
		frameCounter = 20;
	}
	
	@Override
	public Bitmap getBitmap() {
		int frame;
		
		frame = ++frameCounter;
		
		switch (mode) {
		case MODE_SHORT:
			if (frame > 12) frame = 12;
			break;
		case MODE_LONG:
			if (frame > 99) frame = 99;
			break;
		case MODE_MID:
			if (frame > 35) frame = 35;
			break;
		default:
			frame = 90;
			break;
		}
		
		Logger.logDebug("frame：" + frame);
		return GiftBitmapCache.getInstance().getLiquidFrame(frame);
	}
}
