/*
 * Shows a ring gift made of a ring image with 24 star sprites laid over it. The ring moves in
 * under a fade drawer while the stars' alphas pulse without end. Next, a moving colour gradient is
 * drawn over the ring for a while, and then the whole group fades out and the effect finishes.
 * playAnimation builds the group and starts the entry move and the flicker. onFinished is the
 * listener for the entry, a delay and the fade, and it steps a three-stage state machine; the star
 * sprites are kept in a field because the flicker's update listener reads them on every frame.
 */
package com.ixnetor.community.ui.view.giftanimation;

import android.app.Activity;
import android.graphics.Rect;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.surface_animation.base.ImageSprite;
import com.ixnetor.community.surface_animation.base.SpriteGroup;
import com.ixnetor.community.surface_animation.shader.DirectionalGradientDecorator;
import com.ixnetor.community.surface_animation.shader.FadeDecorator;
import com.ixnetor.community.surface_animation.timing.Animation2;
import com.ixnetor.community.surface_animation.timing.AnimationListener;
import com.ixnetor.community.surface_animation.timing.AnimationListener2;
import com.ixnetor.community.surface_animation.timing.DelayAnimation;
import com.ixnetor.community.surface_animation.timing.FloatAnimator;
import com.ixnetor.community.surface_animation.timing.GiftAnimation;
import com.ixnetor.community.surface_animation.timing.MoveAnimation;
import com.ixnetor.community.ui.view.giftanimation.resources.GiftEffectPaths;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ResourceUtils;
import com.ixnetor.community.util.ScreenUtils;

public class GiftRingAnimation extends GiftAnimation implements AnimationListener {

	/*
	 * Relative values of the position, which range from 0 to 1
	 */

	private static final float[] ringXRatios = new float[24];
	/**
	 * All six arrays are indexed by star, with entry i of each describing star i, so they must
	 * keep the same length of 24.
	 */
	private static final float[] ringYRatios = new float[24];
	/**
	 * Uniform scale factor applied to both axes of star i; ringRotations holds its rotation in
	 * degrees.
	 */
	private static final float[] ringScales = new float[24];
	/**
	 * Alphas on the 0–255 scale. Each star moves between 255 and 153 (60%), some upward and others
	 * downward, so the stars pulse out of step.
	 */
	private static final float[] ringStartAlphas = new float[24];
	private static final float[] ringEndAlphas = new float[24];
	private static final float[] ringRotations = new float[24];

	static {
		ringXRatios[0] = 0.6846847f;
		ringXRatios[1] = 0.5563063f;
		ringXRatios[2] = 0.27702704f;
		ringXRatios[3] = 0.18693693f;
		ringXRatios[4] = 0.2545045f;
		ringXRatios[5] = 0.4436937f;
		ringXRatios[6] = 0.39414415f;
		ringXRatios[7] = 0.7274775f;
		ringXRatios[8] = 0.8400901f;
		ringXRatios[9] = 0.8693694f;
		ringXRatios[10] = 0.117117114f;
		ringXRatios[11] = 0.045045044f;
		ringXRatios[12] = 0.15765765f;
		ringXRatios[13] = 0.45045045f;
		ringXRatios[14] = 0.518018f;
		ringXRatios[15] = 0.6171171f;
		ringXRatios[16] = 0.527027f;
		ringXRatios[17] = 0.48423424f;
		ringXRatios[18] = 0.6081081f;
		ringXRatios[19] = 0.6058559f;
		ringXRatios[20] = 0.6216216f;
		ringXRatios[21] = 0.509009f;
		ringXRatios[22] = 0.8108108f;
		ringXRatios[23] = 0.9572072f;

		ringYRatios[0] = 0.19018404f;
		ringYRatios[1] = 0.118609406f;
		ringYRatios[2] = 0.30674848f;
		ringYRatios[3] = 0.48466256f;
		ringYRatios[4] = 0.51329243f;
		ringYRatios[5] = 0.4151329f;
		ringYRatios[6] = 0.67484665f;
		ringYRatios[7] = 0.58691204f;
		ringYRatios[8] = 0.40695298f;
		ringYRatios[9] = 0.31697342f;
		ringYRatios[10] = 0.29038855f;
		ringYRatios[11] = 0.36196318f;
		ringYRatios[12] = 0.7034765f;
		ringYRatios[13] = 0.797546f;
		ringYRatios[14] = 0.72392637f;
		ringYRatios[15] = 0.72597134f;
		ringYRatios[16] = 0.6728016f;
		ringYRatios[17] = 0.5378323f;
		ringYRatios[18] = 0.41308793f;
		ringYRatios[19] = 0.43762782f;
		ringYRatios[20] = 0.49284253f;
		ringYRatios[21] = 0.5153374f;
		ringYRatios[22] = 0.58486706f;
		ringYRatios[23] = 0.4192229f;

		ringScales[0] = 1.0f;
		ringScales[1] = 0.6f;
		ringScales[2] = 0.45f;
		ringScales[3] = 0.73f;
		ringScales[4] = 0.78f;
		ringScales[5] = 0.35f;
		ringScales[6] = 0.25f;
		ringScales[7] = 0.75f;
		ringScales[8] = 0.4f;
		ringScales[9] = 0.2f;
		ringScales[10] = 0.15f;
		ringScales[11] = 0.15f;
		ringScales[12] = 0.1f;
		ringScales[13] = 0.16f;
		ringScales[14] = 0.13f;
		ringScales[15] = 0.13f;
		ringScales[16] = 0.1f;
		ringScales[17] = 0.2f;
		ringScales[18] = 0.15f;
		ringScales[19] = 0.1f;
		ringScales[20] = 0.13f;
		ringScales[21] = 0.13f;
		ringScales[22] = 0.15f;
		ringScales[23] = 0.1f;

		ringStartAlphas[0] = 255;
		ringStartAlphas[1] = 255 * 0.6f;
		ringStartAlphas[2] = 255;
		ringStartAlphas[3] = 255 * 0.6f;
		ringStartAlphas[4] = 255;
		ringStartAlphas[5] = 255;
		ringStartAlphas[6] = 255 * 0.6f;
		ringStartAlphas[7] = 255;
		ringStartAlphas[8] = 255 * 0.6f;
		ringStartAlphas[9] = 255;
		ringStartAlphas[10] = 255;
		ringStartAlphas[11] = 255 * 0.6f;
		ringStartAlphas[12] = 255;
		ringStartAlphas[13] = 255 * 0.6f;
		ringStartAlphas[14] = 255;
		ringStartAlphas[15] = 255 * 0.6f;
		ringStartAlphas[16] = 255 * 0.6f;
		ringStartAlphas[17] = 255;
		ringStartAlphas[18] = 255;
		ringStartAlphas[19] = 255 * 0.6f;
		ringStartAlphas[20] = 255 * 0.6f;
		ringStartAlphas[21] = 255;
		ringStartAlphas[22] = 255 * 0.6f;
		ringStartAlphas[23] = 255;

		ringEndAlphas[0] = 255 * 0.6f;
		ringEndAlphas[1] = 255;
		ringEndAlphas[2] = 255 * 0.6f;
		ringEndAlphas[3] = 255;
		ringEndAlphas[4] = 255 * 0.6f;
		ringEndAlphas[5] = 255 * 0.6f;
		ringEndAlphas[6] = 255;
		ringEndAlphas[7] = 255 * 0.6f;
		ringEndAlphas[8] = 255;
		ringEndAlphas[9] = 255 * 0.6f;
		ringEndAlphas[10] = 255 * 0.6f;
		ringEndAlphas[11] = 255;
		ringEndAlphas[12] = 255 * 0.6f;
		ringEndAlphas[13] = 255;
		ringEndAlphas[14] = 255 * 0.6f;
		ringEndAlphas[15] = 255;
		ringEndAlphas[16] = 255;
		ringEndAlphas[17] = 255 * 0.6f;
		ringEndAlphas[18] = 255 * 0.6f;
		ringEndAlphas[19] = 255;
		ringEndAlphas[20] = 255;
		ringEndAlphas[21] = 255 * 0.6f;
		ringEndAlphas[22] = 255;
		ringEndAlphas[23] = 255 * 0.6f;

		ringRotations[0] = 0;
		ringRotations[1] = 35;
		ringRotations[2] = 28;
		ringRotations[3] = 38;
		ringRotations[4] = 30;
		ringRotations[5] = 3;
		ringRotations[6] = 75;
		ringRotations[7] = 25;
		ringRotations[8] = 80;
		ringRotations[9] = 5;
		ringRotations[10] = 38;
		ringRotations[11] = 40;
		ringRotations[12] = 20;
		ringRotations[13] = 30;
		ringRotations[14] = 28;
		ringRotations[15] = 20;
		ringRotations[16] = 25;
		ringRotations[17] = 5;
		ringRotations[18] = 35;
		ringRotations[19] = 25;
		ringRotations[20] = 20;
		ringRotations[21] = 20;
		ringRotations[22] = 30;
		ringRotations[23] = 40;
	}

	private static final String ringIconPath = GiftEffectPaths.getRingsDir() + "icon_gift_ring.png";

	/**
	 * ringGroup holds the ring image and every star, so moving, decorating or fading the group
	 * affects them all.
	 */
	private SpriteGroup ringGroup;
	private ImageSprite[] ringSprites;

	public GiftRingAnimation(Activity activity) {
		super(activity, GiftBitmapCache.getInstance());
	}

	@Override
	protected void playAnimation() {
		final Rect bounds = getBounds();

		ringGroup = new SpriteGroup();

		final ImageSprite ringBitmap = new ImageSprite();
		ringBitmap.addPath(ringIconPath);

		ringGroup.addSprite(ringBitmap);

		// The group's size comes from the ring image. Star positions and the gradient width are
		// computed from it, so it must be set before both.
		ringGroup.setWidth(ringBitmap.getWidth());
		ringGroup.setHeight(ringBitmap.getHeight());

		// The ring is centred horizontally and starts at the top of the gift bounds.
		int x = (screenWidth - ringGroup.getWidth()) / 2;
		int y = bounds.top;

		ringGroup.setStartX(x);
		ringGroup.setStartY(y);

		// The fade drawer is sized to the full screen and shifted up by the bounds height. It is
		// replaced by the gradient drawer once the entry finishes.
		final FadeDecorator ringFade = new FadeDecorator(ringGroup, ScreenUtils.getScreenWidth(YzApplication.context), ScreenUtils.getScreenHeight(YzApplication.context));
		ringFade.setOffset(-bounds.height());
		ringGroup.setDrawer(ringFade);

		final MoveAnimation enterAnim = createMoveAnimation(ringGroup);
		// The entry length is 72 frames given directly, not converted from milliseconds like the
		// other timings. Its end starts the show stage.
		enterAnim.setCycleLength(72);
		enterAnim.setListener(this);

		ringSprites = new ImageSprite[ringXRatios.length];
		for (int i = 0; i < ringXRatios.length; i++) {
			final ImageSprite star = new ImageSprite();
			star.addPath(GiftEffectPaths.getStarIconPath());

			// Star positions are computed from the group's size only, without the group's screen x
			// or y, and each star is centred on its point. For example, on a 444 px wide ring,
			// star 0 is centred at 0.685 × 444 ≈ 304.
			star.setStartX(ringGroup.getWidth() * ringXRatios[i] - star.getWidth() / 2);
			star.setStartY(ringGroup.getHeight() * ringYRatios[i] - star.getHeight() / 2);
			star.setScaleX(ringScales[i]);
			star.setScaleY(ringScales[i]);
			star.setRotation(ringRotations[i]);
			// Stars start invisible; the flicker's first update gives them their real alpha.
			star.setAlpha(0);
			ringSprites[i] = star;

			ringGroup.addSprite(star);
		}

		final FloatAnimator ringFlicker = new FloatAnimator(0, 1);
		ringFlicker.setUpdateListener(new AnimationListener2() {
			@Override
			public void onUpdate(FloatAnimator animator) {
				if (ringSprites != null) {
					for (int i =0; i< ringSprites.length; i++) {
						// Linear blend between the star's two alphas. For example, star 1 at value
						// 0.5 gets 153 + 102 × 0.5 = 204, and the cast to int drops any fraction.
						final float delta = ringEndAlphas[i] - ringStartAlphas[i];
						final float newAlpha = ringStartAlphas[i] + delta * animator.getValue();
						ringSprites[i].setAlpha((int) newAlpha);
					}
				}
			}
		});
		// One pass lasts 400 ms. Repeat count -1 keeps it going, and no stage waits on it; repeat
		// mode 3 is passed as it stands.
		ringFlicker.setCycleLength(msToFrames(400));
		ringFlicker.setRepeatMode(3);
		ringFlicker.setRepeatCount(-1);

		surfaceView.addSprites(ringGroup);
		// The entry move becomes the surface animation while the flicker is added alongside it.
		// The later fade also goes through setSurfaceAnimation.
		surfaceView.setSurfaceAnimation(enterAnim);
		surfaceView.addAnimations(ringFlicker);
		surfaceView.start();
	}

	private int state = 0;

	/**
	 * Stage constants. Only equality with state matters, so the jump to 4 has no effect on stage
	 * order.
	 */
	private static final int STATE_APPEAR = 0;
	private static final int STATE_SHOW = 1;
	private static final int STATE_HIDE = 4;

	@Override
	public void onFinished(Animation2 animation) {
		switch (state) {
			case STATE_APPEAR:
				Logger.logInfo("STATE_APPEAR");
				// After the ring arrives, a gradient drawer replaces the fade drawer. It cycles
				// from the blink-from colour to blink-to and back over a cycle duration of 1500;
				// the other two numeric arguments are passed as they stand.
				state = STATE_SHOW;

				final int gradientCycleDuration = 1500;
				final DirectionalGradientDecorator gradientDecorator = new DirectionalGradientDecorator(
						ringGroup,
						7,
						ringGroup.getWidth() / 10,
						new int[] {
								ResourceUtils.getColor(R.color.big_gift_blink_from),
								ResourceUtils.getColor(R.color.big_gift_blink_to),
								ResourceUtils.getColor(R.color.big_gift_blink_from)},
						gradientCycleDuration);
				ringGroup.setDrawer(gradientDecorator);

				// I just want to delay with a listener.
				final DelayAnimation temporaryAnimation = new DelayAnimation();
				// A 2000 ms delay whose only job is to call back here and start the fade.
				temporaryAnimation.setCycleLength(msToFrames(2000));
				temporaryAnimation.setListener(this);

				surfaceView.addAnimations(temporaryAnimation);
				break;
			case STATE_SHOW:
				// Hide immediately.
				state = STATE_HIDE;
				// The fade-out replaces the surface animation and reports back here, which leads
				// to postFinish.
				Animation2 hideAnimation = createFadeOutAnimation(ringGroup);
				hideAnimation.setListener(this);
				surfaceView.setSurfaceAnimation(hideAnimation);
				break;
			case STATE_HIDE:
				// Ends the effect; control then falls into the empty default.
				postFinish();
			default:
				// Do nothing.
		}
	}
}
