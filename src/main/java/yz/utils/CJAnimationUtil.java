package yz.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class CJAnimationUtil {
	/**
	 * Shows v on top of parent, moves it from (fromX, fromY) to (toX, toY) in px and hides it
	 * afterwards.
	 */
	public static void WinTranslateAnimation(ViewGroup parent, final View v, int fromX, int toX, int fromY, int toY) {
		parent.bringChildToFront(v);
		v.setVisibility(View.VISIBLE);
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(1500);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		v.startAnimation(animation);
	}
}
