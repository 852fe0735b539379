/*
 * Base for one gift effect played on the activity's WorldSurfaceView. start stores the target
 * bounds and calls the subclass's playAnimation, which builds sprites and animations with the
 * factory helpers here. finish clears and hides the surface view, clears the supplied Clearable
 * and calls the end listener. postFinish runs finish through the view's message queue, and
 * msToFrames turns durations into ticks at the view's frame rate.
 */
package com.ixnetor.community.surface_animation.timing;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.surface_animation.base.Clearable;
import com.ixnetor.community.surface_animation.base.Sprite;
import com.ixnetor.community.surface_animation.base.WorldSurfaceView;
import com.ixnetor.community.surface_animation.effect.Logger;
import com.ixnetor.community.surface_animation.effect.ScreenUtil;

public abstract class GiftAnimation{

	protected Activity activity;

	private Rect bounds;
	protected WorldSurfaceView surfaceView;

	private EndListener endListener;

	private boolean running;
	protected int screenWidth;
	protected int screenHeight;

	private Clearable surfaceCallback;

	public interface EndListener{
		void onEnd();
	}

	public GiftAnimation(Activity activity,Clearable surfaceCallback) {
		this.activity = activity;
		this.surfaceCallback = surfaceCallback;
		// Requires the activity's layout to hold a WorldSurfaceView with this id.
		surfaceView = (WorldSurfaceView) activity.findViewById(R.id.world_surface_view);
		screenWidth = ScreenUtil.getScreenWidth(activity);
		screenHeight = ScreenUtil.getScreenHeight(activity);
		// bounds is assigned only in start, so this logs null.
		Logger.debug("gift animation rect -->>"+bounds);
	}

	protected Rect getBounds(){
		return this.bounds;
	}

	public void start(Rect rect){
		this.running = true;
		this.bounds = rect;
		playAnimation();
	}
	protected void postFinish(){
		// Posting runs finish on the UI thread, which its visibility change needs, even when
		// called from animation listeners ticking on the render thread.
		surfaceView.post(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	protected int msToFrames(int ms){
		// For example, 500 ms at 48 fps gives 24 frames; fractions are truncated.
		return (int) (ms/1000f*WorldSurfaceView.getFps());
	}

	public void setEndListener(EndListener listener){
		this.endListener = listener;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void finish(){
		if(animator != null){
			animator.cancel();
			animator = null;
		}

		// clear resets animating, the animations and the sprites but leaves drawing set, so the
		// render and post threads keep looping.
		surfaceView.clear();
		surfaceView.setVisibility(View.GONE);
		running = false;
		surfaceCallback.clear();
		if(endListener != null)
			endListener.onEnd();
	}



	/**执行动画 */
	protected abstract void playAnimation();

	/**执行动画结束 */
	protected MoveAnimation createShowAnimation(Sprite sprite) {

		// Targets the same x and a y one sprite height above startY.
		return new MoveAnimation(sprite, sprite.getStartX(), sprite.getStartY(),
				sprite.getStartX(), sprite.getStartY() - sprite.getHeight());
	}

	protected MoveAnimation createMoveAnimation(Sprite sprite) {
		// Target x centres the sprite: a screen 1080 wide and a sprite 200 wide give 440.
		return new MoveAnimation(sprite, sprite.getStartX(), sprite.getStartY(),
				(screenWidth - sprite.getWidth()) / 2, sprite.getStartY());
	}

	protected Animation2 createFadeOutAnimation(Sprite sprite) {
		ScaleAnimation scaleAnimation2 = new ScaleAnimation(sprite, 1.0f, 0.0f);
		AlphaAnimation2 alphAnimation = new AlphaAnimation2(sprite, 255, 0);
		AnimationGroup animationGroup = new AnimationGroup();
		// 24 ticks, half a second at 48 fps, for both the scale from 1 to 0 and the alpha from 255
		// to 0, which run in parallel.
		scaleAnimation2.setCycleLength(24);
		alphAnimation.setCycleLength(24);
		animationGroup.addParallel(scaleAnimation2, alphAnimation);
		return animationGroup;
	}

	private Animator animator;
}
