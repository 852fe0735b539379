/*
 * Bitmap cache on top of LruCache that counts each entry by its byte size, so maxSize is a byte
 * budget and least recently used bitmaps are evicted once it is exceeded.
 */
package com.ixnetor.community.helper;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.util.LruCache;

@TargetApi(12)
public class BitmapLruCache extends BitmapCache {

	private LruCache<String, Bitmap> cache;

	public BitmapLruCache(int maxSize) {
		cache = new LruCache<String, Bitmap>(maxSize){
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return sizeOfBitmap(key, bitmap);
			}

			protected int sizeOfBitmap(String key, Bitmap bitmap){
				// Size is row bytes times height, e.g. a 100-pixel-high bitmap with 400 row bytes
				// counts as 40,000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}
	
	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

	@Override
	public Bitmap getBitmap(String url) {
		if(url == null){
			return null;
		}else{
			return cache.get(url);
		}
	}

}
