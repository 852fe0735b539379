/*
 * Plays a gift effect on a surface view in stages. A plate drops in from above the screen, then
 * vegetables, beans and decorations fall onto it one after another, and a pig lands on top with a
 * squash-and-stretch settle. A fire burst follows, then the pig switches to a cooked image with a
 * blinking glow, and finally everything fades out before the effect finishes. playAnimation builds
 * every sprite and one master animation group. onFinished is the listener for that group and for
 * each later delay or fade, and it steps a small state machine that adds the next stage. Sprites
 * are kept in fields because later stages reuse and regroup them, so playAnimation must run before
 * any onFinished call.
 */
package com.ixnetor.community.ui.view.giftanimation;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ixnetor.community.surface_animation.base.ImageSprite;
import com.ixnetor.community.surface_animation.base.Sprite;
import com.ixnetor.community.surface_animation.base.SpriteGroup;
import com.ixnetor.community.surface_animation.timing.Animation2;
import com.ixnetor.community.surface_animation.timing.AnimationGroup;
import com.ixnetor.community.surface_animation.timing.AnimationListener;
import com.ixnetor.community.surface_animation.timing.DelayAnimation;
import com.ixnetor.community.surface_animation.timing.GiftAnimation;
import com.ixnetor.community.surface_animation.timing.MoveAnimation;
import com.ixnetor.community.surface_animation.timing.ScaleAnimation;
import com.ixnetor.community.surface_animation.timing.SpriteFrameAnimation;
import com.ixnetor.community.ui.view.giftanimation.resources.GiftEffectPaths;
import com.ixnetor.community.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class GiftPigAnimation extends GiftAnimation implements AnimationListener {

	/**
	 * Image paths for the raw pig, the cooked pig that replaces it in the second stage, and the
	 * plate, all resolved in the pig effect directory once when the class loads.
	 */
	private static final String iconPigPath = GiftEffectPaths.getPigDir() + "icon_gift_pig.png";
	private static final String iconPigCookedPath = GiftEffectPaths.getPigDir() + "icon_gift_pig_cooked.png";
	private static final String iconPigPlatePath = GiftEffectPaths.getPigDir() + "icon_gift_pig_plate.png";

	/**
	 * Vegetable landing spots as fractions of the plate. X is a fraction of plate width measured
	 * from the plate's drawn x, Y is a fraction of plate height below plateTop, and each sprite is
	 * centred on that point. Entry i of both arrays belongs to vegetable frame i, so the arrays
	 * must keep the same length.
	 */
	private static final float[] vegetablesXRatios = new float[5];
	private static final float[] vegetablesYRatios = new float[5];

	/**
	 * Same layout for the nine beans, plus a fixed rotation in degrees per bean. beansXRatios sets
	 * the array size while the icon index list in playAnimation drives the loop, so both must stay
	 * at nine entries.
	 */
	private static final float[] beansXRatios = new float[9];
	private static final float[] beansYRatios = new float[9];
	private static final float[] beansRotations = new float[9];

	/**
	 * Layout for the seven decorations that bounce on landing. Their Y ratio gives the target y
	 * directly, without subtracting half the sprite height as vegetables and beans do.
	 */
	private static final float[] decorationsXRatios = new float[7];
	private static final float[] decorationsYRatios = new float[7];
	private static final float[] decorationsRotations = new float[7];

	static {
		vegetablesXRatios[0] = 0.3174274f;
		vegetablesXRatios[1] = 0.60580915f;
		vegetablesXRatios[2] = 0.2614108f;
		vegetablesXRatios[3] = 0.7385892f;
		vegetablesXRatios[4] = 0.5435685f;

		vegetablesYRatios[0] = 0.275f;
		vegetablesYRatios[1] = 0.225f;
		vegetablesYRatios[2] = 0.54f;
		vegetablesYRatios[3] = 0.485f;
		vegetablesYRatios[4] = 0.63f;

		beansXRatios[0] = 0.20746888f;
		beansXRatios[1] = 0.114107884f;
		beansXRatios[2] = 0.37551868f;
		beansXRatios[3] = 0.5560166f;
		beansXRatios[4] = 0.47717842f;
		beansXRatios[5] = 0.6887967f;
		beansXRatios[6] = 0.65352696f;
		beansXRatios[7] = 0.7406639f;
		beansXRatios[8] = 0.87344396f;

		beansYRatios[0] = 0.265f;
		beansYRatios[1] = 0.455f;
		beansYRatios[2] = 0.38f;
		beansYRatios[3] = 0.425f;
		beansYRatios[4] = 0.56f;
		beansYRatios[5] = 0.28f;
		beansYRatios[6] = 0.445f;
		beansYRatios[7] = 0.565f;
		beansYRatios[8] = 0.47f;

		beansRotations[0] = 0;
		beansRotations[1] = 40;
		beansRotations[2] = 0;
		beansRotations[3] = 0;
		beansRotations[4] = -45;
		beansRotations[5] = 0;
		beansRotations[6] = -180;
		beansRotations[7] = 30;
		beansRotations[8] = 90;

		decorationsXRatios[0] = 0.1307054f;
		decorationsXRatios[1] = 0.26970956f;
		decorationsXRatios[2] = 0.30290458f;
		decorationsXRatios[3] = 0.48755187f;
		decorationsXRatios[4] = 0.6141079f;
		decorationsXRatios[5] = 0.72821575f;
		decorationsXRatios[6] = 0.91493773f;

		decorationsYRatios[0] = 0.6f;
		decorationsYRatios[1] = 0.56f;
		decorationsYRatios[2] = 0.785f;
		decorationsYRatios[3] = 0.64f;
		decorationsYRatios[4] = 0.63f;
		decorationsYRatios[5] = 0.71f;
		decorationsYRatios[6] = 0.435f;

		decorationsRotations[0] = -180;
		decorationsRotations[1] = 10;
		decorationsRotations[2] = -90;
		decorationsRotations[3] = -45;
		decorationsRotations[4] = -180;
		decorationsRotations[5] = -180;
		decorationsRotations[6] = 45;
	}

	/**
	 * Sprites created in playAnimation and reused by onFinished. pigGroup wraps rawPig so that a
	 * cooked image and a blink overlay can later join it and move and scale together. stack is the
	 * fire sprite added at the first state change.
	 */
	private ImageSprite plate;
	private ImageSprite[] vegetables;
	private ImageSprite[] beans;
	private ImageSprite[] decorations;
	private SpriteGroup pigGroup;
	private ImageSprite rawPig;
	private ImageSprite stack;

	public GiftPigAnimation(Activity activity) {
		super(activity, GiftBitmapCache.getInstance());
	}

	@Override
	protected void playAnimation() {
		final Rect bounds = getBounds();

		plate = new ImageSprite();
		plate.addPath(iconPigPlatePath);

		// The plate starts centred horizontally and fully above the screen (y = -height), so it
		// slides in from the top.
		plate.setStartX((screenWidth - plate.getWidth()) / 2);
		plate.setStartY(-plate.getHeight());

		// The plate's top y is set so that its bottom edge sits exactly at bounds.top, and every
		// falling item is placed relative to this value.
		final int plateTop = bounds.top - plate.getHeight();

		vegetables = new ImageSprite[vegetablesXRatios.length];
		for (int i = 0; i < vegetables.length; i++) {
			final ImageSprite vegetable = new ImageSprite();
			vegetable.addPath(GiftEffectPaths.getPigCaiFrame(i));
			// Vegetable i is centred at ratio i of the plate width. For example, with a 241 px
			// plate drawn at x = 60, vegetable 0 (ratio 0.317) is centred near 60 + 76.5 = 136.5.
			vegetable.setStartX(plate.getDrawX() + plate.getWidth() * vegetablesXRatios[i] - vegetable.getWidth() / 2);
			vegetable.setStartY(-vegetable.getHeight());
			vegetables[i] = vegetable;
		}

		beans = new ImageSprite[beansXRatios.length];
		// Chooses which bean frame each of the nine beans uses. Entry i pairs with
		// beansXRatios[i], beansYRatios[i] and beansRotations[i].
		final int[] beanIconIndexes = {1, 3, 0, 1, 1, 2, 3, 1, 2};
		for (int i = 0; i < beanIconIndexes.length; i++) {
			final ImageSprite beanSprite = new ImageSprite();
			beanSprite.addPath(GiftEffectPaths.getPigBeanFrame(beanIconIndexes[i]));
			beanSprite.setStartX(plate.getDrawX() + plate.getWidth() * beansXRatios[i] - beanSprite.getWidth() / 2);
			beanSprite.setStartY(-beanSprite.getHeight());
			beanSprite.setRotation(beansRotations[i]);
			beans[i] = beanSprite;
		}

		pigGroup = new SpriteGroup();
		rawPig = new ImageSprite();
		rawPig.addPath(iconPigPath);

		pigGroup.addSprite(rawPig);

		// The group has no image of its own, so its size is copied from the raw pig. Its start
		// position and the later pivot both depend on this size.
		pigGroup.setWidth(rawPig.getWidth());
		pigGroup.setHeight(rawPig.getHeight());

		pigGroup.setStartX((screenWidth - pigGroup.getWidth()) / 2);
		pigGroup.setStartY(-pigGroup.getHeight());

		// Decorations reuse the bean frames, chosen by these indices and paired by position with
		// the decoration arrays.
		final int[] decorationIndices = {3, 2, 1, 3, 0, 3, 3};

		decorations = new ImageSprite[decorationsXRatios.length];
		for (int i = 0; i < decorationsXRatios.length; i++) {
			final ImageSprite bean = new ImageSprite();
			bean.addPath(GiftEffectPaths.getPigBeanFrame(decorationIndices[i]));
			bean.setStartX(plate.getDrawX() + plate.getWidth() * decorationsXRatios[i] - bean.getWidth() / 2);
			bean.setStartY(-bean.getHeight());
			bean.setRotation(decorationsRotations[i]);

			decorations[i] = bean;
		}

		// The master group is built only after every sprite exists, because its animations read
		// start positions and sizes from them. This object is set as its listener so that the
		// group's end starts the fire stage.
		final Animation2 surfaceAnimation = buildSequence(plateTop);
		surfaceAnimation.setListener(this);

		surfaceView.addSprites(plate);
		surfaceView.addSprites(vegetables);
		surfaceView.addSprites(beans);
		surfaceView.addSprites(pigGroup);
		surfaceView.addSprites(decorations);
		surfaceView.addAnimations(surfaceAnimation);

		surfaceView.start();
	}

	private Animation2 buildSequence(final int plateTop) {
		final AnimationGroup masterGroup = new AnimationGroup();

		// Stagger counter in units of msToFrames(166) frames, with each falling item taking the
		// next unit. Tracing it: vegetables use 1–5, beans 6–14, decorations 15–21 and the pig 22.
		int delayFrames = 1;

		// enter the plate.
		final MoveAnimation enterAnimation = new MoveAnimation(plate,
				plate.getStartX(),
				plate.getStartY(),
				plate.getStartX(),
				plateTop);
		// No delay is set on the plate, which falls for 250 ms and accelerates toward plateTop.
		enterAnimation.setInterpolator(new AccelerateInterpolator());
		enterAnimation.setCycleLength(msToFrames(250));
		masterGroup.addParallel(enterAnimation);

		// add vegetables
		delayFrames += addPlateAnimations(vegetables, masterGroup, delayFrames, plateTop, vegetablesYRatios);

		// add beans
		delayFrames += addPlateAnimations(beans, masterGroup, delayFrames, plateTop, beansYRatios);

		// add the bounce sequence
		masterGroup.addParallel(buildBounceSequence(plateTop, delayFrames));

		// Add the pig
		delayFrames += decorations.length;
		// buildBounceSequence works on its own copy of delayFrames, so the decoration count is
		// added beforehand by hand to push the pig past them, giving it unit 22.
		masterGroup.addParallel(buildPigLandingSequence(plateTop, delayFrames));

		return masterGroup;
	}

	/**
	 * Drops the pig group after its staggered delay until its y is 35% of the plate height above
	 * plateTop. It then runs five 125 ms scale steps in sequence. One scale component goes 1 → 0.9
	 * → 1.1 → 0.95 → 1.05 → 1 while the other stays 1, giving a damped squash and stretch.
	 */
	private Animation2 buildPigLandingSequence(final int plateTop, final int delayFrames) {
		final AnimationGroup landingGroup = new AnimationGroup();
		final MoveAnimation enterAnimation = new MoveAnimation(
				pigGroup,
				pigGroup.getStartX(),
				pigGroup.getStartY(),
				pigGroup.getStartX(),
				plateTop + plate.getHeight() * -0.35f);
		enterAnimation.setDelay(msToFrames(166) * delayFrames);
		enterAnimation.setCycleLength(msToFrames(250));
		enterAnimation.setInterpolator(new AccelerateInterpolator());

		final ScaleAnimation scaleAnim1 = new ScaleAnimation(pigGroup, 1, 1, 1, 0.9f);
		scaleAnim1.setCycleLength(msToFrames(125));
		scaleAnim1.setInterpolator(new AccelerateDecelerateInterpolator());

		final ScaleAnimation scaleAnim2 = new ScaleAnimation(pigGroup, 1, 0.9f, 1, 1.1f);
		scaleAnim2.setCycleLength(msToFrames(125));
		scaleAnim2.setInterpolator(new AccelerateDecelerateInterpolator());

		final ScaleAnimation scaleAnim3 = new ScaleAnimation(pigGroup, 1, 1.1f, 1, 0.95f);
		scaleAnim3.setCycleLength(msToFrames(125));
		scaleAnim3.setInterpolator(new AccelerateDecelerateInterpolator());

		final ScaleAnimation scaleAnim4 = new ScaleAnimation(pigGroup, 1, 0.95f, 1, 1.05f);
		scaleAnim4.setCycleLength(msToFrames(125));
		scaleAnim4.setInterpolator(new AccelerateDecelerateInterpolator());

		final ScaleAnimation scaleAnim5 = new ScaleAnimation(pigGroup, 1, 1.05f, 1, 1);
		scaleAnim5.setCycleLength(msToFrames(125));
		scaleAnim5.setInterpolator(new AccelerateDecelerateInterpolator());

		landingGroup.addSequential(
				enterAnimation,
				scaleAnim1,
				scaleAnim2,
				scaleAnim3,
				scaleAnim4,
				scaleAnim5);

		// Pivot at the bottom centre, so the scale steps squash and stretch the pig from its base
		// rather than from its middle.
		pigGroup.setPivotX(pigGroup.getWidth() / 2);
		pigGroup.setPivotY(pigGroup.getHeight());

		return landingGroup;
	}

	// Drops the decorations onto the plate, each landing with two small bounces.
	private Animation2 buildBounceSequence(final int plateTop, int delayFrames) {
		// Bounce heights are converted from dp to pixels so they keep the same look across screen
		// densities: 5 dp for the first rebound and 3 dp for the second.
		int largeOffset = DensityUtil2.dipToPx(5.0f);
		int smallOffset = DensityUtil2.dipToPx(3.0f);

		final AnimationGroup group = new AnimationGroup();

		for (int i = 0; i < decorations.length; i++) {
			final AnimationGroup sequence = new AnimationGroup();

			// Final resting y for decoration i. Every move below keeps the start x, so the
			// decoration only travels vertically.
			final float finalY = plateTop + plate.getHeight() * decorationsYRatios[i];

			final MoveAnimation exceedPosition = new MoveAnimation(
					decorations[i],
					decorations[i].getStartX(),
					decorations[i].getStartY(),
					decorations[i].getStartX(),
					finalY);
			// Only this first move is delayed. The post-increment gives each decoration the next
			// stagger unit; entering with 15, the first waits 15 units and the seventh waits 21.
			exceedPosition.setDelay(msToFrames(166) * delayFrames++);
			exceedPosition.setCycleLength(msToFrames(250));
			exceedPosition.setInterpolator(new AccelerateInterpolator());

			// Rebound steps follow: up by largeOffset, back down, up by smallOffset, back down,
			// each 125 ms long. Each step starts exactly where the previous one ended, so the
			// motion stays continuous.
			final MoveAnimation returnPosition = new MoveAnimation(
					decorations[i],
					decorations[i].getStartX(),
					finalY,
					decorations[i].getStartX(),
					finalY - largeOffset);
			returnPosition.setCycleLength(msToFrames(125));
			returnPosition.setInterpolator(new DecelerateInterpolator());

			final MoveAnimation bounceDown = new MoveAnimation(
					decorations[i],
					decorations[i].getStartX(),
					finalY - largeOffset,
					decorations[i].getStartX(),
					finalY);
			bounceDown.setCycleLength(msToFrames(125));
			bounceDown.setInterpolator(new AccelerateInterpolator());

			final MoveAnimation returnPosition2 = new MoveAnimation(
					decorations[i],
					decorations[i].getStartX(),
					finalY,
					decorations[i].getStartX(),
					finalY - smallOffset);
			returnPosition2.setCycleLength(msToFrames(125));
			returnPosition2.setInterpolator(new DecelerateInterpolator());

			final MoveAnimation frameFinalPosition = new MoveAnimation(
					decorations[i],
					decorations[i].getStartX(),
					finalY - smallOffset,
					decorations[i].getStartX(),
					finalY);
			frameFinalPosition.setCycleLength(msToFrames(125));
			frameFinalPosition.setInterpolator(new AccelerateInterpolator());

			sequence.addSequential(
					exceedPosition,
					returnPosition,
					bounceDown,
					returnPosition2,
					frameFinalPosition);
			// Each decoration's chain runs in parallel with the others, so the stagger between
			// them comes only from the first move's delay.
			group.addParallel(sequence);

		}

		return group;
	}

	/**
	 * Adds one falling move per sprite to masterGroup, with the sprite centred vertically on its Y
	 * ratio of the plate and delayed by its own stagger unit. It returns the sprite count so the
	 * caller can advance its counter. It serves both vegetables and beans despite its parameter
	 * names.
	 */
	private int addPlateAnimations(Sprite[] vegetables, AnimationGroup masterGroup, int delayFrames, int plateTop, float[] vegetablesYRatios) {
		for (int i = 0; i < vegetables.length; i++) {
			final MoveAnimation enterAnimation = new MoveAnimation(vegetables[i],
					vegetables[i].getStartX(),
					vegetables[i].getStartY(),
					vegetables[i].getStartX(),
					plateTop + plate.getHeight() * vegetablesYRatios[i] - vegetables[i].getHeight() / 2);
			enterAnimation.setDelay(msToFrames(166) * delayFrames++);
			enterAnimation.setCycleLength(msToFrames(250));
			enterAnimation.setInterpolator(new AccelerateInterpolator());

			masterGroup.addParallel(enterAnimation);
		}

		return vegetables.length;
	}

	/**
	 * Current stage of the effect. It starts at STATE_DISTRIBUTE_PIG, and each onFinished call
	 * moves it forward one step.
	 */
	private int state = 0;

	private static final int STATE_DISTRIBUTE_PIG = 0;
	private static final int STATE_FIRE_STACK = 1;
	private static final int STATE_COOKED_BLINK = 2;
	private static final int STATE_HIDE = 3;

	@Override
	public void onFinished(Animation2 animation) {
		// Called for the master group, two delays and the fade, since each has this object as
		// listener. The state, not the argument, tells which stage has just ended.
		switch (state) {
			case STATE_DISTRIBUTE_PIG:
				// Start burning the pig.
				state = STATE_FIRE_STACK;
				stack = new ImageSprite();
				final int stackFrames = 8;
				for (int i = 0; i < stackFrames; i++) {
					stack.addPath(GiftEffectPaths.getPigFireFrame(i));
				}

				// The fire stack is centred with its bottom edge 10 dp below the plate's bottom,
				// and is stretched horizontally to the screen width around its centre. For
				// example, a 200 px sprite on a 1080 px screen gets scaleX 5.4.
				stack.setStartX((screenWidth - stack.getWidth()) / 2);
				stack.setStartY(plate.getBottom() - stack.getHeight() + DensityUtil2.dipToPx(10.0f));
				stack.setPivotX(stack.getWidth() / 2);
				stack.setScaleX((float) screenWidth / stack.getWidth());

				// The fire frames use a repeat count of 1, and their own listener only removes the
				// stack sprite. The next stage is started by the separate 500 ms delay below, not
				// by the fire ending.
				final SpriteFrameAnimation stackTempAnimation = new SpriteFrameAnimation(stack, 0, stackFrames - 1);
				stackTempAnimation.setCycleLength(msToFrames(500));
				stackTempAnimation.setRepeatCount(1);
				stackTempAnimation.setListener(new AnimationListener() {
					@Override
					public void onFinished(Animation2 animation2) {
						surfaceView.removeSprites(stack);
					}
				});

				final DelayAnimation delayAnimation = new DelayAnimation();
				delayAnimation.setCycleLength(msToFrames(500));
				delayAnimation.setListener(this);

				surfaceView.addSprites(stack);
				surfaceView.addAnimations(stackTempAnimation, delayAnimation);
				break;
			case STATE_FIRE_STACK:
				// Blink briefly to indicate that it's cooked.
				state = STATE_COOKED_BLINK;
				// The raw pig's image list is replaced with the cooked image, so the pig keeps its
				// place, scale and group while changing its look.
				final List<String> cookedPigPathList = new ArrayList<String>();
				cookedPigPathList.add(iconPigCookedPath);
				rawPig.setPaths(cookedPigPathList);

				final ImageSprite cookedPigBlink = new ImageSprite();
				final int cookedPigBlinkFrames = 6;
				for (int i = 0; i < cookedPigBlinkFrames; i++) {
					cookedPigBlink.addPath(GiftEffectPaths.getPigBrightShaderFrame(i));
				}

				// The blink overlay joins pigGroup so it shares the pig's position and scale.
				pigGroup.addSprite(cookedPigBlink);

				final SpriteFrameAnimation blinkAnimation = new SpriteFrameAnimation(cookedPigBlink, 0, cookedPigBlinkFrames - 1);
				blinkAnimation.setCycleLength(msToFrames(500));
				// Repeats with no end and reverses each cycle, so the 2500 ms delay, not this
				// animation, moves the effect to the hide stage.
				blinkAnimation.setRepeatCount(-1);
				blinkAnimation.setRepeatMode(ValueAnimator.REVERSE);

				final DelayAnimation delayAnimation2 = new DelayAnimation();
				delayAnimation2.setCycleLength(msToFrames(2500));
				delayAnimation2.setListener(this);

				surfaceView.addAnimations(blinkAnimation, delayAnimation2);
				break;
			case STATE_COOKED_BLINK:
				// Hide the visuals.
				state = STATE_HIDE;
				// A screen-sized group collects every sprite so that a single fade-out animation
				// covers them all.
				final SpriteGroup hideGroup = new SpriteGroup();

				hideGroup.setWidth(screenWidth);
				hideGroup.setHeight(screenHeight);

				hideGroup.addSprite(plate);
				hideGroup.addSprites(vegetables);
				hideGroup.addSprites(beans);
				hideGroup.addSprite(pigGroup);
				hideGroup.addSprites(decorations);

				final Animation2 hideAnimation = createFadeOutAnimation(hideGroup);

				// Each sprite is removed from the surface after joining hideGroup, so the surface
				// draws it only through the group.
				surfaceView.removeSprites(plate);
				surfaceView.removeSprites(vegetables);
				surfaceView.removeSprites(beans);
				surfaceView.removeSprites(pigGroup);
				surfaceView.removeSprites(decorations);

				hideAnimation.setListener(this);
				surfaceView.addSprites(hideGroup);
				surfaceView.addAnimations(hideAnimation);
				break;
			case STATE_HIDE:
				// Ends the effect; control then falls into the empty default.
				postFinish();
			default:
				// Not a supported state. Do nothing.
		}
	}
}
