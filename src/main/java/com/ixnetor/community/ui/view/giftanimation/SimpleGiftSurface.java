/*
 * Plays the lobster gift effect on the surface view supplied by GiftAnimation. Two callbacks drive
 * it: onFinished, which fires when an installed animation ends and branches on stage, and onFrame,
 * which the sprite calls with frame ids while it is listening. After a 500 ms move in, the stages
 * run in the order 0, 2, 1, 4. Sprite phase 1 runs until frame 2 and is followed by a 750 ms
 * delay, then phase 3 runs until frame 4 and is followed by a 1500 ms delay, a fade-out and
 * postFinish.
 */
package com.ixnetor.community.ui.view.giftanimation;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.surface_animation.base.Sprite;
import com.ixnetor.community.surface_animation.timing.Animation2;
import com.ixnetor.community.surface_animation.timing.AnimationListener;
import com.ixnetor.community.surface_animation.timing.DelayAnimation;
import com.ixnetor.community.surface_animation.timing.GiftAnimation;
import com.ixnetor.community.surface_animation.timing.MoveAnimation;
import com.ixnetor.community.ui.view.giftanimation.cupidsequence.LobsterSprite;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.Logger;

public class SimpleGiftSurface extends GiftAnimation
		implements AnimationListener, Sprite.FrameListener {
	private LobsterSprite sprite;
	private int stage = 0;

	public SimpleGiftSurface(Activity activity) {
		super(activity, GiftBitmapCache.getInstance());
	}

	@Override
	protected void playAnimation() {
		Rect rect = getBounds();
		sprite = new LobsterSprite();
		surfaceView.setVisibility(View.VISIBLE);
		// Starts half off the left edge, with the whole sprite above the bounds top plus a 40 dp
		// gap. For example, with top 300, height 200 and 40 dp = 120 px, dy is -20.
		int dx = -sprite.getWidth() / 2;
		int dy = rect.top - sprite.getHeight()
				- DensityUtil2.dipToPx(YzApplication.context, 40);
		sprite.setStartX(dx);
		sprite.setStartY(dy);
		MoveAnimation move = createMoveAnimation(sprite);
		move.setCycleLength(msToFrames(500));
		move.setListener(this);
		surfaceView.addSprites(sprite);
		surfaceView.setSurfaceAnimation(move);
		surfaceView.start();
	}

	// 帧序列回调
	@Override
	public void onFrame(int id) {
		Logger.logDebug("onComplete回调");
		// The id is not checked against stage; frame 2 is expected during phase 1 and frame 4
		// during phase 3.
		if (id == 2) {
			// The sprite listener is cleared first so that later frames cannot install another
			// delay on top of this one.
			sprite.setListener(null);
			DelayAnimation delay = new DelayAnimation();
			delay.setCycleLength(msToFrames(750));
			delay.setListener(this);
			surfaceView.setSurfaceAnimation(delay);
		} else if (id == 4) {
			sprite.setListener(null);///屏蔽onFrame()回调
			DelayAnimation delay = new DelayAnimation();
			delay.setCycleLength(msToFrames(1500));
			delay.setListener(this);///设置delay的onFinished()回调
			surfaceView.setSurfaceAnimation(delay);///加载delay动画
		}
	}

	@Override
	public void onFinished(Animation2 animation) {
		switch (stage) {
		case 0:// 移动结束
			stage = 2;
			// Phase 1 starts with this as frame listener; the stage stays at 2 until frame 2 and
			// its delay have passed.
			sprite.setPhase(1);
			sprite.setListener(this);
			break;
		case 1:// 淡出
			stage = 4;
			Animation2 fade = createFadeOutAnimation(sprite);
			fade.setListener(this);
			surfaceView.setSurfaceAnimation(fade);
			break;
		case 2:
			stage = 1;
			sprite.setListener(this);///监听到onFrame()回调
			// The listener is set before the phase changes, so frame 4 of phase 3 is reported.
			sprite.setPhase(3);
			break;
		case 4:// 应该是整个动画的最后阶段了
			// Reached after the fade-out ends, and returns the surface through postFinish.
			postFinish();
			break;
		}
	}

}
