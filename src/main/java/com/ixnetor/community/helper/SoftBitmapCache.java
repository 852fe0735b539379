/*
 * Caches bitmaps by URL through soft references, so the garbage collector can reclaim them when
 * memory runs low; putting the same URL again replaces the entry.
 */
package com.ixnetor.community.helper;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftBitmapCache extends BitmapCache
{
	private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	@Override
	public void putBitmap(String url, Bitmap bitmap) 
	{
		cache.put(url, new SoftReference<Bitmap>(bitmap));
	}

	@Override
	public Bitmap getBitmap(String url)
	{
		SoftReference<Bitmap> reference = cache.get(url);
		if (reference == null) {
			return null;
		}
		// Returns null both for an unknown URL and for an entry whose bitmap has been collected.
		// Cleared entries stay in the map.
		return reference.get();
	}

}
