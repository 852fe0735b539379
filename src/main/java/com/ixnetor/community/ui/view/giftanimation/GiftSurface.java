/*
 * Plays the cupid gift effect on the surface view supplied by GiftAnimation, as a chain of stages
 * driven by animation callbacks. playAnimation places the figure, starts a looping wing scale and
 * a show animation, and each animation that carries this listener calls onFinished when it ends.
 * onFinished reads stage, sets the next value and queues the next step. The stages run in the
 * order 0, 2, 3, 4, 1, 5, 6: move to the corner while arcing, draw the bow, loose an arrow, emit
 * particles, leave the screen, fade the particles, then postFinish. Stage is the only state
 * carried between callbacks.
 */
package com.ixnetor.community.ui.view.giftanimation;

import android.app.Activity;
import android.graphics.Rect;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.surface_animation.base.ImageSprite;
import com.ixnetor.community.surface_animation.shader.FadeDecorator;
import com.ixnetor.community.surface_animation.timing.AlphaAnimation2;
import com.ixnetor.community.surface_animation.timing.Animation2;
import com.ixnetor.community.surface_animation.timing.AnimationGroup;
import com.ixnetor.community.surface_animation.timing.AnimationListener;
import com.ixnetor.community.surface_animation.timing.AnimationListener2;
import com.ixnetor.community.surface_animation.timing.ArcAnimation;
import com.ixnetor.community.surface_animation.timing.DelayAnimation;
import com.ixnetor.community.surface_animation.timing.FloatAnimator;
import com.ixnetor.community.surface_animation.timing.GiftAnimation;
import com.ixnetor.community.surface_animation.timing.MoveAnimation;
import com.ixnetor.community.surface_animation.timing.ScaleAnimation;
import com.ixnetor.community.ui.view.giftanimation.cupidparts.CupidFigure;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.DeviceUtils;

public class GiftSurface extends GiftAnimation implements AnimationListener {
	private CupidFigure gift;// 小天使
	private ParticleEmitter particles;// 天使粒子
	private int stage = 0;// 整个动画的阶段
	/**
	 * The top margin used as a target: status bar height plus 8 dp. Code in onFinished must use
	 * this.startY, because case 0 declares a local with the same name.
	 */
	private int startY = DeviceUtils.getStatusBarHeight(YzApplication.context) + DensityUtil2.dipToPx(YzApplication.context, 8);
	private ImageSprite arrow;// 箭矢

	public GiftSurface(Activity activity) {
		super(activity, GiftBitmapCache.getInstance());
	}

	private void placeGift() {
		Rect rect = getBounds();
		gift = new CupidFigure();
		// Centred horizontally, with the top aligned to the bounds from getBounds.
		gift.setStartX((screenWidth - gift.getWidth()) / 2);
		gift.setStartY(rect.top);
		ScaleAnimation scale = new ScaleAnimation(gift.getWing(), 1.0f, 1.0f, 0.7f, 1.0f);
		scale.setCycleLength(msToFrames(300));// msToFrames() 毫秒转换成帧数
		// A repeat count of -1 keeps the wing scaling through every stage; no stage in this class
		// removes it.
		scale.setRepeatCount(-1);// 控制动画循环次数
		surfaceView.addAnimations(scale);
	}

	@Override
	protected void playAnimation() {
		placeGift();
		Animation2 anim = createShowAnimation(gift);
		anim.setCycleLength(msToFrames(300));// msToFrames() 毫秒转换成帧数
		// Its end brings onFinished in with stage 0.
		anim.setListener(this);
		FadeDecorator decor = new FadeDecorator(gift, screenWidth, screenHeight);
		decor.setOffset(-getBounds().height());
		gift.setDrawer(decor);
		surfaceView.addSprites(gift);
		surfaceView.addAnimations(anim);
		surfaceView.start();
	}

	// 每段动画结束后进入下一阶段
	@Override
	public void onFinished(Animation2 animation) {
		switch (stage) {
			case 0:
				// Stage 1 is skipped here on purpose; it is reached only after the particles start
				// in case 4.
				stage = 2;
				float startX = gift.getDrawX();
				float startY = gift.getDrawY();
				// The target x is screenWidth minus the figure width minus 20 px, so a 200 px
				// figure on a 1080 px screen ends at x 860. The target y is this.startY plus 25
				// dp.
				MoveAnimation move = new MoveAnimation(gift, startX, startY, screenWidth - gift.getWidth() - 20, this.startY + DensityUtil2.dpToPx(25.0f));// 位移动画
				ArcAnimation arc = new ArcAnimation(gift, 0, 35, gift.getRig().getPivotX(), gift.getRig().getCenterY());// 射箭动画
				move.setCycleLength(msToFrames(700));
				arc.setCycleLength(msToFrames(700));
				AnimationGroup group = new AnimationGroup();
				group.addParallel(move, arc);
				// The group, not move or arc, carries the listener, so the next stage starts once
				// both 700 ms animations are done.
				group.setListener(this);
				surfaceView.addAnimations(group);
				break;
			case 1:
				stage = 5;
				// The target y is minus the height minus the current drawY, so a 300 px figure
				// drawn at y 100 moves to -400, above the top edge.
				MoveAnimation move2 = new MoveAnimation(gift, gift.getDrawX(), gift.getDrawY(), gift.getDrawX(), -gift.getHeight() - gift.getDrawY());// 把图片隐藏起来
				move2.setCycleLength(msToFrames(400));// 0.4秒
				DelayAnimation delay = new DelayAnimation();
				delay.setCycleLength(msToFrames(1000));// 1秒
				// Only the delay carries the listener, so stage 5 starts after the 400 ms move and
				// the 1 s wait.
				delay.setListener(this);
				AnimationGroup group2 = new AnimationGroup();
				group2.addSequential(move2, delay);
				surfaceView.addAnimations(group2);
				break;
			case 2:
				stage = 3;
				// The bow value goes from -28 to -32 over 300 ms and is held for another 300 ms
				// before stage 3.
				FloatAnimator fanim = new FloatAnimator(-28, -32);
				fanim.setCycleLength(msToFrames(300));
				fanim.setUpdateListener(new AnimationListener2() {
					@Override
					public void onUpdate(FloatAnimator source) {
						gift.aimBow(source.getValue(), true);
					}
				});
				DelayAnimation delay2 = new DelayAnimation();
				delay2.setCycleLength(msToFrames(300));
				AnimationGroup g2 = new AnimationGroup();
				g2.addSequential(fanim, delay2);
				g2.setListener(this);
				surfaceView.addAnimations(g2);
				break;
			case 3:
				stage = 4;
				// The arrow's screen position is its offset plus the figure's draw position. It
				// spawns 10% of the way toward the target (8 dp, this.startY). For example, a
				// screen x of 900 with a target of 24 gives startX3 87.6 and a spawn x of 812.4.
				float startX3 = (gift.getArrow().getDrawX() + gift.getDrawX() - DensityUtil2.dpToPx(8.0f)) * 0.1f;
				float startY3 = (gift.getArrow().getDrawY() + gift.getDrawY() - this.startY) * 0.1f;
				arrow = new ImageSprite(gift.getArrow().getDrawX() + gift.getDrawX() - startX3, gift.getDrawY() + gift.getArrow().getDrawY() - startY3);
				arrow.setRotation(25);
				// The rig pivot is converted to coordinates relative to the arrow, so the 25
				// degree rotation turns about the same point as on the figure.
				arrow.setPivotX((int) (gift.getRig().getPivotX() - gift.getArrow().getDrawX()));
				arrow.setCenterY((int) (gift.getRig().getCenterY() - gift.getArrow().getDrawY()));
				arrow.addPath("gift_effect/cupid/icon_cupid_arrow.png");
				MoveAnimation arrowMove = new MoveAnimation(arrow, arrow.getDrawX(), arrow.getDrawY(), DensityUtil2.dpToPx(8.0f)
						, this.startY // 大概是枪头出现的位置
				);
				arrowMove.setCycleLength(msToFrames(80));
				AlphaAnimation2 alpha = new AlphaAnimation2(arrow, arrow.getAlpha(), 0);// 枪头的透明度变化
				alpha.setCycleLength(msToFrames(100));
				AnimationGroup arrowAnim = new AnimationGroup();
				arrowAnim.addSequential(arrowMove, alpha);// 动画组合顺序执行
				// Only arrowAnim advances the stage, after the 80 ms flight and the 100 ms fade.
				// anim2 returns the bow to 0 in parallel, with no listener.
				arrowAnim.setListener(this);
				FloatAnimator anim2 = new FloatAnimator(-32, 0);// 画弓张弦收回
				anim2.setUpdateListener(new AnimationListener2() {// 画弓张弦收回
					@Override
					public void onUpdate(FloatAnimator source) {
						gift.aimBow(source.getValue(), false);
					}
				});
				anim2.setCycleLength(msToFrames(50));
				// The figure releases its arrow before the separate arrow sprite is added, so the
				// two are not drawn together.
				gift.releaseArrow();
				surfaceView.addSprites(arrow);
				surfaceView.addAnimations(arrowAnim);
				surfaceView.addAnimations(anim2);// 弓弦收回
				break;
			case 4:
				stage = 1;
				// The arrow sprite has faded to alpha 0 by now and is removed from the surface.
				surfaceView.removeSprites(arrow);
				particles = new ParticleEmitter(screenWidth, screenHeight);// 开始放射小球
				// Kept in a field because case 5 calls setFading on it; stage 5 is reached only
				// after this case, so the field is set by then.
				surfaceView.setParticalesGenerator(particles);
				DelayAnimation delay3 = new DelayAnimation();
				delay3.setCycleLength(msToFrames(700));
				delay3.setListener(this);
				surfaceView.addAnimations(delay3);
				break;
			case 5:
				stage = 6;
				particles.setFading(true);
				DelayAnimation delay4 = new DelayAnimation();
				delay4.setCycleLength(msToFrames(500));
				delay4.setListener(this);
				surfaceView.addAnimations(delay4);
				break;
			case 6:
				// Final stage. No further animation is queued, and the surface is handed back
				// through postFinish.
				postFinish();
				break;
		}
	}

}
