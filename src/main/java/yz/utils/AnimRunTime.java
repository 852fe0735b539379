/*
 * Starts the animation, adds up the durations of all its frames, and posts a task on the current
 * thread's Handler that stops the animation and calls the listener once that total time has
 * passed.
 */
package yz.utils;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

/*
 * 获得SDK中动画总运行时间
 */
public class AnimRunTime {
	public static void getRuntime(final AnimationDrawable aniDraw,
			final runListener listener) {
		int duration = 0;
		aniDraw.start();
		for (int i = 0; i < aniDraw.getNumberOfFrames(); i++) {
			duration += aniDraw.getDuration(i);
		}
		new Handler().postDelayed(new TaskUtil(0L, new RuningListener() {
			@Override
			public void Runing() {
				aniDraw.stop();
				listener.Handler();
			}
		}), duration);
	}

	public interface runListener {
		void Handler();
	}
}
