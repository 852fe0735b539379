/*
 * Process-wide LRU cache of bitmaps keyed by string, capped at a quarter of the maximum heap.
 */
package com.ixnetor.community.surface_animation.effect;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache extends LruCache {

	@Override
	protected int sizeOf(Object key, Object value) {
		return getBitmapSize((String)key, (Bitmap)value);
	}
	protected int getBitmapSize(String key, Bitmap value) {
		// Counted in bytes: a 100x100 ARGB_8888 bitmap has 400 row bytes, so it weighs 40000.
		return value.getHeight() * value.getRowBytes();
	}

	public BitmapCache() {
		super((int) (Runtime.getRuntime().maxMemory() / 4));
	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}
	private static BitmapCache instance;
}
