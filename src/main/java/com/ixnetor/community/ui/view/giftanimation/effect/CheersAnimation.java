/*
 * Plays a toast gift animation as a chain of steps driven by animation callbacks. playAnimation
 * lays out six sprites relative to the view bounds and slides them up together. Each later step
 * builds its animations, stores its own stage in state and registers this object as listener, so
 * onFinished reads state to pick the next step. The cup is tipped over the left glass, then the
 * right one, while FrameSequence sprites show the liquid; then the right glass rises to clink the
 * left, petals fall for four seconds, and all sprites are grouped and faded before finish().
 */
package com.ixnetor.community.ui.view.giftanimation.effect;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ixnetor.community.surface_animation.base.Sprite;
import com.ixnetor.community.surface_animation.base.SpriteGroup;
import com.ixnetor.community.surface_animation.effect.Logger;
import com.ixnetor.community.surface_animation.effect.ScreenUtil;
import com.ixnetor.community.surface_animation.shader.FadeDecorator;
import com.ixnetor.community.surface_animation.timing.Animation2;
import com.ixnetor.community.surface_animation.timing.AnimationGroup;
import com.ixnetor.community.surface_animation.timing.AnimationListener;
import com.ixnetor.community.surface_animation.timing.ArcAnimation;
import com.ixnetor.community.surface_animation.timing.DelayAnimation;
import com.ixnetor.community.surface_animation.timing.GiftAnimation;
import com.ixnetor.community.surface_animation.timing.MoveAnimation;
import com.ixnetor.community.util.DensityUtil2;

/**
 * <br> Description:举杯祝贺动画
 */
public class CheersAnimation extends GiftAnimation implements AnimationListener {
	
	private WineCupSprite cup;// 酒杯
	private BottleSprite bottle;// 酒瓶
	private FrameFrontSprite wineGlass;// 倒酒杯
	private FrameBackgroundSprite leftGlass;// 左边玻璃杯
	private FrameBackgroundSprite rightGlass;// 右边玻璃杯
	private FlowerSprite liquid;// 液体
	
	// 左边和右边帧动画
	private FrameSequence leftFrames;
	private FrameSequence rightFrames;
	
	// 粒子发生器
	ParticleGenerator particles;
	
	// 垂直方向参照点
	private int baseY;
	// 水平方向的位移
	private int horizontalOffset = (int) (ScreenUtil.getScreenWidth(activity) * 0.37);
	/**
	 * Both are instance field initializers, so they run right after the superclass constructor and
	 * read the screen size once per instance; topMargin is how far every sprite rises in the
	 * opening slide, for example 384 px on a 1920 px tall screen.
	 */
	private int topMargin = (int) (ScreenUtil.getScreenHeight(activity) * 0.2);
	
	// 动画中的一些值
	private final int stepOne = 1;
	/**
	 * Each step method stores one of these values and onFinished maps it to the next step, so
	 * values used in the switch must stay distinct; a run visits stepStart, stepOne, stepTwo,
	 * stepFive, stepSeven, stepSix, stepEight and then stepNine to stepFourteen in order.
	 */
	private final int stepTwo = 2;
	private final int stepThree = 1;
	private final int stepStart = 0;
	private final int stepFour = 2;
	private final int stepFive = 3;
	private final int stepSix = 4;
	private final int stepSeven = 5;
	private final int stepEight = 6;
	private final int stepNine = 7;
	private final int stepTen = 8;
	private final int stepEleven = 9;
	private final int stepTwelve = 10;
	private final int stepThirteen = 11;
	private final int stepFourteen = 12;
	
	/**
	 * Cup draw position recorded by moveAboveCup(1) before the first move; returnCup animates the
	 * cup back to this point after the second pour.
	 */
	private float savedX, savedY;
	/**
	 * Starts at stepStart, so the callback from the opening slide leads into the first pour.
	 */
	private int state = stepStart;
	/**
	 * Cycle lengths are counted in animation frames; most steps use fractions of 48, such as 24
	 * for cup moves, 12 for the clink and 8 or 6 for glass rotations.
	 */
	private final int flipDuration = 48;
	private final int pourDuration = 30;
	private float density;
	
	public CheersAnimation(Activity activity) {
		super(activity, GiftBitmapCache.getInstance());
		// Half the display density, so scaleByDensity leaves offsets unchanged at density 2.0 and
		// multiplies them by 1.5 at density 3.0.
		density = activity.getResources().getDisplayMetrics().density / 2;
	}
	
	/**
	 * Creates the initial scene.
	 */
	private void buildScene() {
		// 根据显示区域来计算baseY
		baseY = getBounds().top - DensityUtil2.dpToPx(activity, 130.0F);
		
		leftFrames = new FrameSequence();
		rightFrames = new FrameSequence();
		
		cup = new WineCupSprite();
		bottle = new BottleSprite();
		wineGlass = new FrameFrontSprite();
		leftGlass = new FrameBackgroundSprite();
		rightGlass = new FrameBackgroundSprite();
		liquid = new FlowerSprite();
		
		// 设置玻璃杯位置
		setSpriteX(leftGlass, 100);
		setSpriteY(leftGlass, 200);
		setSpriteX(rightGlass, 220);
		setSpriteY(rightGlass, 200);
		// 设置瓶子位置
		setSpriteX(bottle, -75);
		setSpriteY(bottle, 202);
		// 设置酒杯位置
		setSpriteX(wineGlass, -90);
		setSpriteY(wineGlass, 170);
		// 设置杯子位置
		setSpriteY(cup, 110);
		setSpriteX(cup, -100);
		// 设置液体位置
		setSpriteY(liquid, 350);
		setSpriteX(liquid, -25);
		
		surfaceView.addSprites(bottle);
		surfaceView.addSprites(cup);
		surfaceView.addSprites(wineGlass);
		surfaceView.addSprites(leftGlass);
		surfaceView.addSprites(rightGlass);
		surfaceView.addSprites(liquid);
		surfaceView.prepareSprites();
		
		// Sprite without a bitmap that only supplies the bounds for the shader decorator.
		Sprite sizeSprite = new Sprite() {
			// Bounds-only sprite with no bitmap: its size sums the cup with the right glass and
			// the liquid, and its position follows the cup, read from the live sprites on each
			// call.
			@Override
			protected Bitmap getBitmap() {
				return null;
			}
			
			@Override
			public int getWidth() {
				return cup.getWidth() + rightGlass.getWidth();
			}
			
			@Override
			public int getHeight() {
				return liquid.getHeight() + cup.getHeight();
			}
			
			@Override
			public float getDrawX() {
				return cup.getDrawX();
			}
			
			@Override
			public float getStartY() {
				return cup.getStartY();
			}
		};
		
		// The fade decorator applies only during the opening slide; onFinished removes it at
		// stepStart.
		surfaceView.setShaderDecorator(new FadeDecorator(sizeSprite, screenWidth,
				screenHeight));
	}
	
	private void animateSprites(Sprite... sprites) {
		Animation2[] steps = new Animation2[sprites.length];
		
		for (int step = 0; step < sprites.length; step++) {
			// Each sprite rises straight up from its start Y to offsetFromTop, keeping its X, over
			// 48 frames; the listener is set on the group only, not on each move.
			Animation2 move = new MoveAnimation(sprites[step], sprites[step].getStartX(),
					sprites[step].getStartY(), sprites[step].getStartX(),
					offsetFromTop(sprites[step]));
			move.setCycleLength(flipDuration);
			steps[step] = move;
		}
		
		AnimationGroup group = new AnimationGroup();
		group.setListener(this);
		group.addParallel(steps);
		surfaceView.setSurfaceAnimation(group);
	}
	
	/**
	 * 倒酒时端到杯子上方 方向就是左右
	 * 
	 * @param direction
	 */
	private void moveAboveCup(int direction) {
		Logger.info("移动到杯子上方动作");
		int y;
		int x;
		int degrees;
		if (direction == 1) {
			// Only the first trip saves the position, because the second trip starts from wherever
			// recycleWine(1) left the cup, while returnCup must reach the original spot.
			savedX = cup.getDrawX();
			savedY = cup.getDrawY();
			
			state = stepOne;
			y = 120;
			x = -140;
			// 转了多少度
			degrees = 48;
		} else {
			state = stepSeven;
			y = 25;
			x = 90;
			degrees = 58;
		}
		// The cup turns from its current rotation to an absolute 48 or 58 degrees about its centre
		// while moving; recycleWine starts from these same two angles, so changing one requires
		// changing the other.
		Animation2 rotate = new ArcAnimation(cup, (int) cup.rotation, degrees,
				cup.getWidth() / 2, cup.getHeight() / 2);
		Animation2 cupGroup = new MoveAnimation(cup, cup.getDrawX(), cup.getDrawY(),
				cup.getDrawX() + scaleByDensity(x), cup.getDrawY() - scaleByDensity(y));
		
		rotate.setCycleLength(flipDuration / 2);
		cupGroup.setCycleLength(flipDuration / 2);
		
		AnimationGroup finalGroup = new AnimationGroup();
		finalGroup.addParallel(cupGroup, rotate);
		finalGroup.setListener(this);
		surfaceView.setSurfaceAnimation(finalGroup);
	}
	
	@Override
	protected void playAnimation() {
		buildScene();
		animateSprites(leftGlass, rightGlass, bottle, wineGlass, cup, liquid);
	}
	
	private void returnCup() {
		// Starts at 30 degrees, the angle both recycleWine calls end at, and ends upright while
		// the cup moves to the saved position.
		Animation2 rotate = new ArcAnimation(cup, 30.0f, 0.0f, cup.getWidth() / 2, cup.getHeight() / 2);
		Animation2 cupGroup = new MoveAnimation(cup, cup.getDrawX(), cup.getDrawY(), savedX, savedY);
		
		rotate.setCycleLength(flipDuration / 2);
		cupGroup.setCycleLength(flipDuration / 2);
		
		AnimationGroup finalGroup = new AnimationGroup();
		finalGroup.addParallel(rotate, cupGroup);
		surfaceView.setSurfaceAnimation(finalGroup);
		
		finalGroup.setListener(this);
		
		state = stepNine;
	}
	
	/**
	 * 酒水倾倒动作
	 * 
	 * @param direction
	 *            方向是左或者右
	 */
	private void pourWine(int direction) {
		Logger.info("倒酒动作");
		float left;
		FrameSequence body;
		
		if (direction == 1) {
			// Liquid is shifted right of the target glass by 1/27 of its width, for example 13 px
			// for a 351 px wide glass.
			left = leftGlass.getDrawX() + leftGlass.getWidth() / 27.0f;
			state = stepTwo;
			body = leftFrames;
		} else {
			left = rightGlass.getDrawX() + rightGlass.getWidth() / 27.0f;
			body = rightFrames;
			state = stepSix;
		}
		
		AnimationListener listener = this;
		Animation2 delay = new DelayAnimation();
		
		delay.setCycleLength(flipDuration / 2);
		delay.setListener(listener);
		
		body.setStartX(left);
		// The left glass supplies Y in both directions; both glasses start at Y 200 in buildScene
		// and rise by the same amount, so it also fits the right glass.
		body.setStartY(leftGlass.getDrawY() - leftGlass.getHeight() / 7.8f);
		// Restarts the liquid at image 1; the short loop holds image 12 once reached while the
		// 24-frame delay below runs out.
		body.startShortLoop();
		
		surfaceView.addSprites(body);
		surfaceView.setSurfaceAnimation(delay);
	}
	
	/**
	 * 干杯动作
	 */
	private void clinkGlasses() {
		Logger.info("cheerStepOne");
		
		// Liquid and glass move by the same scaled offset, 17 right and 52 up over 12 frames, so
		// the liquid stays inside the glass.
		Animation2 move = new MoveAnimation(rightFrames, rightFrames.getDrawX(),
				rightFrames.getDrawY(), rightFrames.getDrawX() + scaleByDensity(17),
				rightFrames.getDrawY() - scaleByDensity(52));
		Animation2 group = new MoveAnimation(rightGlass, rightGlass.getDrawX(),
				rightGlass.getDrawY(), rightGlass.getDrawX() + scaleByDensity(17),
				rightGlass.getDrawY() - scaleByDensity(52));
		
		move.setCycleLength(flipDuration / 4);
		group.setCycleLength(flipDuration / 4);
		AnimationGroup animations = new AnimationGroup();
		animations.addParallel(move, group);
		animations.setListener(this);
		
		state = stepTen;
		surfaceView.addAnimations(animations);
	}
	
	/**
	 * 右边的玻璃杯举起来 干杯动作的第二步
	 */
	private void liftRightGlass() {
		Logger.info("cheerStepTwo");
		
		state = stepEleven;
		
		// Tilts the right glass 16 degrees back over 8 frames, pivoting at its horizontal centre
		// and below its middle by a scaled quarter height; a 200 px tall glass at density 2.0
		// gives centerY 100 + 50 = 150.
		final int rotateFrom = (int) rightGlass.rotation;
		final int rotateTo = (int) (rightGlass.rotation - 16);
		// 中心Y值
		final int centerY = rightGlass.getHeight() / 2 + scaleByDensity(rightGlass.getHeight() / 4);
		// 中心X值
		final int centerX = rightGlass.getWidth() / 2;
		ArcAnimation rotation = new ArcAnimation(rightGlass, rotateFrom, rotateTo, centerX, centerY);
		
		rotation.setCycleLength(flipDuration / 6);
		// buildRightGlassPath repositions rightFrames at once, before its move is created.
		Animation2 body = buildRightGlassPath();
		
		AnimationGroup animations = new AnimationGroup();
		animations.addParallel(body, rotation);
		animations.setListener(this);
		surfaceView.addAnimations(animations);
	}
	
	/**
	 * 干杯动作的第三步
	 */
	private void finishClink() {
		Logger.info("cheerTepThree");
		
		state = stepTwelve;
		
		// Switches the left liquid to images 91 to 99 and pins it to the left glass, offset by
		// 1/39 of its width and 1/2.8 of its height.
		leftFrames.startLongLoop();
		
		float leftGlassWineTop = leftGlass.getHeight() / 2.8f;
		float leftGlassWineLeft = leftGlass.getWidth() / 39.0f;
		
		leftFrames.setStartY(leftGlassWineTop + leftGlass.getY());
		leftFrames.setStartX(leftGlassWineLeft + leftGlass.getX());
		
		// 中心Y值
		final int centerY = rightGlass.getHeight() / 2 + scaleByDensity(rightGlass.getHeight() / 4);
		// 中心X值
		final int centerX = rightGlass.getWidth() / 2;
		
		// Turns the right glass 8 degrees forward, half of the earlier 16-degree tilt, in parallel
		// with the liquid swing and the left glass wobble; only the outer group carries the
		// listener.
		final float rotateTo = rightGlass.getRotation() + 8.0f;
		
		Animation2 glassGroup = new ArcAnimation(rightGlass, rightGlass.getRotation(), rotateTo, centerX, centerY);
		
		glassGroup.setCycleLength(flipDuration / 6);
		
		AnimationGroup loiters = new AnimationGroup();
		Animation2 spin = buildRightGlassSwing();
		loiters.addParallel(glassGroup, spin);
		
		AnimationGroup finalGroup = new AnimationGroup();
		Animation2 rotation = buildLeftGlassRotation();
		finalGroup.addParallel(loiters, rotation);
		finalGroup.setListener(this);
		
		surfaceView.addAnimations(finalGroup);
	}
	
	/**
	 * 走到右边杯子的动作
	 */
	private Animation2 buildRightGlassPath() {
		rightFrames.startMidLoop();
		// Subtracting a negative scaled 112 moves the liquid down, then X is aligned to the glass
		// plus 1/40 of its width; the move is built from these new coordinates.
		rightFrames.setY(rightFrames.getY() - scaleByDensity(-112));
		rightFrames.setX(rightGlass.getDrawX() + rightGlass.getWidth() / 40.0f);
		Animation2 move = new MoveAnimation(rightFrames,
				rightFrames.getX(),
				rightFrames.getY(),
				rightFrames.getX() - scaleByDensity(26),
				rightFrames.getY() + scaleByDensity(12));
		move.setCycleLength((flipDuration / 6));
		return move;
	}
	
	/**
	 * 摇晃右边玻璃杯
	 * 
	 */
	private Animation2 buildRightGlassSwing() {
		Animation2 move = new MoveAnimation(rightFrames,
				rightFrames.getX(),
				rightFrames.getY(),
				rightFrames.getX() + scaleByDensity(15),
				rightFrames.getY() - scaleByDensity(2));
		move.setCycleLength(flipDuration / 6);
		return move;
	}
	
	/**
	 * 左边玻璃杯旋转
	 */
	private Animation2 buildLeftGlassRotation() {
		// Left glass tips 3 degrees and back in sequence, 6 frames each, around a lower-centre
		// pivot; the one-member parallel group lets it return as a single Animation2.
		final int rotateFrom = (int) leftGlass.rotation;
		final int rotateTo = (int) (leftGlass.rotation - 3);
		// 中心Y值
		final int centerY = leftGlass.getHeight() / 2 + scaleByDensity(leftGlass.getHeight() / 4);
		// 中心X值
		final int centerX = leftGlass.getWidth() / 2;
		
		Logger.info("rotateTo:" + rotateTo + " rotateTo2:" + rotateFrom + " rotateFrom:"
				+ rotateFrom);
		
		Animation2 rotate = new ArcAnimation(leftGlass, rotateFrom, rotateTo, centerX, centerY);
		rotate.setCycleLength(flipDuration / 8);
		
		Animation2 rotateBack = new ArcAnimation(leftGlass, rotateTo, rotateFrom, centerX,
				centerY);
		rotateBack.setCycleLength(flipDuration / 8);
		
		AnimationGroup group = new AnimationGroup();
		group.addSequential(rotate, rotateBack);
		AnimationGroup finalGroup = new AnimationGroup();
		finalGroup.addParallel(group);
		return finalGroup;
	}
	
	/**
	 * 倒酒之后，把瓶子还原到左边或者右边
	 * 
	 * @param direction
	 *            方向 左或者右
	 */
	private void recycleWine(int direction) {
		Logger.info("倒酒收回动作");
		int left;
		// direction 1:left 2:right
		if (direction == 1) {
			state = stepFive;
			left = 52;
		} else {
			state = stepEight;
			left = -100;
		}
		// Starting angle matches what moveAboveCup reached for this direction, and both end at 30
		// degrees, where returnCup begins; the cup moves 52 right after the left pour or 100 left
		// after the right pour, and 20 up, all scaled.
		Animation2 rotate = new ArcAnimation(cup, direction == 1 ? 48.0f : 58.0f, 30.0f, cup.getWidth() / 2, cup.getHeight() / 2);
		Animation2 cupGroup = new MoveAnimation(cup, cup.getDrawX(), cup.getDrawY(),
				cup.getDrawX() + scaleByDensity(left), cup.getDrawY() - scaleByDensity(20));
		
		rotate.setCycleLength(flipDuration / 2);
		cupGroup.setCycleLength(flipDuration / 2);
		
		AnimationGroup finalGroup = new AnimationGroup();
		finalGroup.addParallel(rotate, cupGroup);
		finalGroup.setListener(this);
		surfaceView.addAnimations(finalGroup);
	}
	
	/**
	 * Sets the x-offset of a sprite.
	 */
	private void setSpriteX(Sprite sprite, int x) {
		// For example x = -75 at density 3.0 on a 1080 px wide screen gives 399 + (-112) = 287.
		sprite.setStartX(horizontalOffset + scaleByDensity(x));
	}
	
	/**
	 * Sets the y-offset of a sprite.
	 */
	private void setSpriteY(Sprite sprite, int y) {
		// Measured from baseY, so it is valid only after buildScene has set baseY to 130 dp above
		// the bounds top.
		sprite.setStartY(baseY + scaleByDensity(y));
	}
	
	/**
	 * Returns the sprite's starting Y minus the top margin.
	 */
	private int offsetFromTop(Sprite sprite) {
		return (int) (sprite.getStartY() - topMargin);
	}
	
	/**
	 * Scales an integer according to the device density.
	 */
	private int scaleByDensity(int unscaledNum) {
		// The cast truncates toward zero: 1.5 × -75 = -112.5 becomes -112.
		return (int) (density * unscaledNum);
	}
	
	@Override
	public void onFinished(Animation2 animation) {
		// 正常移动完成
		switch (state) {
		case stepStart:
			surfaceView.setShaderDecorator(null);
			moveAboveCup(1);
			break;
		case stepOne:// 将杯子移动到左边瓶子之后
			pourWine(1);
			break;
		case stepTwo:// 倒酒完成之后
			recycleWine(1);
			break;
		case stepFive:
			moveAboveCup(2);
			break;
		case stepSix:
			recycleWine(2);
			break;
		case stepSeven:
			pourWine(2);
			break;
		case stepEight:
			returnCup();
			break;
		case stepNine:
			clinkGlasses();
			break;
		case stepTen:
			liftRightGlass();
			break;
		case stepEleven:
			finishClink();
			break;
		case stepTwelve:
			startParticles();
			break;
		case stepThirteen:
			startFinalComposite();
			// Petal fading starts together with the composite fade, so falling particles dim along
			// with the scene.
			particles.setFading(true);
			break;
		case stepFourteen:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 把所有精灵合成一组并淡出
	 */
	private void startFinalComposite() {
		state = stepFourteen;
		
		SpriteGroup composite = new SpriteGroup();
		composite.setWidth(screenWidth);
		composite.setHeight(screenHeight);
		
		composite.addSprites(cup,
				leftGlass,
				rightGlass,
				liquid,
				wineGlass,
				bottle,
				leftFrames,
				rightFrames
				);
		
		// Clearing first keeps each sprite from being drawn both alone and inside the group.
		surfaceView.sprites.clear(); // Remove the individual sprites, the group draws them.
		surfaceView.addSprites(composite);
		
		Animation2 anim = createFadeOutAnimation(composite);
		anim.setListener(this); // Notify this object once the animation is complete.
		
		surfaceView.addAnimations(anim);
	}
	
	/**
	 * 开始粒子效果
	 */
	private void startParticles() {
		state = stepThirteen;
		
		particles = new ParticleGenerator(surfaceView.getWidth(), surfaceView.getHeight());
		surfaceView.setParticalesGenerator(particles);
		
		// Allow the particles to play for 4 seconds.
		DelayAnimation delay = new DelayAnimation();
		delay.setCycleLength(msToFrames(4000));
		delay.setListener(this);
		
		surfaceView.addAnimations(delay);
	}
}
