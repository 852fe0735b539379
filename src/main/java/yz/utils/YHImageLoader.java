/*
 * Lazily created singleton that loads avatar URLs into ImageViews with Glide and clears Glide's
 * memory cache.
 */
package yz.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the avatars of the game through Glide.
 */
public class YHImageLoader {
	private static YHImageLoader instance;

	public static synchronized YHImageLoader shareLoader() {
		if (instance == null) {
			instance = new YHImageLoader();
		}
		return instance;
	}

	public void displayImage(String url, ImageView view) {
		// With the application context the request follows the application's lifecycle rather than
		// that of an activity.
		Glide.with(view.getContext().getApplicationContext()).load(url).into(view);
	}

	public void clearCacheInMemory() {
		Glide.get(ContextHelper.getContext()).clearMemory();
	}
}
