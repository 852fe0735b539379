/*
 * Keeps decoded gift-effect bitmaps in one process-wide LRU cache whose budget is a quarter of the
 * maximum heap, measured in bytes. loadBitmap returns a cached bitmap, or reads the numeric type
 * at the front of a hyphen-separated key and loads the matching asset frames. Types 2 and 4 draw a
 * highlight frame over a claw frame on a new ARGB_4444 bitmap and free both sources. The single
 * instance is created on the first getInstance call, and clear empties it.
 */
package com.ixnetor.community.ui.view.giftanimation;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.util.LruCache;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.surface_animation.base.Clearable;
import com.ixnetor.community.ui.view.giftanimation.resources.GiftEffectPaths;
import com.ixnetor.community.util.BitmapUtil;

import java.io.IOException;
import java.io.InputStream;

public class GiftBitmapCache extends LruCache<String, Bitmap> implements Clearable {
	private static GiftBitmapCache	instance;
	/**
	 * Read when the instance is constructed, so YzApplication.context must already be set before
	 * the first getInstance call.
	 */
	private AssetManager			assets	= YzApplication.context.getAssets();
	private Matrix					matrix	= new Matrix();

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Entries are weighed in bytes so that they match the byte budget passed to the
		// constructor.
		return bitmapSize(key, value);
	}

	public static GiftBitmapCache getInstance() {
		if (instance == null)
			instance = new GiftBitmapCache();
		return instance;
	}

	private GiftBitmapCache() {
		// For example, a 256 MB heap limit gives a 64 MB cache, and least recently used bitmaps
		// are evicted beyond that.
		super((int) (Runtime.getRuntime().maxMemory() / 4));
	}

	// 解码并缓存bitmap，key规则：
	// type - frameX - frameX2
	public Bitmap loadBitmap(String key) {
		Bitmap result = get(key);
		if (result == null) {
			// Keys look like "4-3-7", which means claw frame 3 with highlight frame 7. Type 0
			// reads only bits[0], types 1 to 3 also read bits[1], and type 4 reads bits[2]. A
			// short key or a non-numeric part throws.
			String[] bits = key.split("-");
			String type = bits[0];
			int type2 = Integer.parseInt(type);
			// 一个很丑陋的if else ladder
			if (type2 == 0) {
				// Loads the same asset as key "1-0", but caches it under a separate entry.
				result = loadAsset(GiftEffectPaths.getLobsterDownFrame(0));
			} else if (type2 == 1) {
				int frameX = Integer.parseInt(bits[1]);
				result = loadAsset(GiftEffectPaths.getLobsterDownFrame(frameX));
			} else if (type2 == 2) {
				int frameX = Integer.parseInt(bits[1]);
				Bitmap pic1 = loadAsset(GiftEffectPaths.getLobsterClawFrame(0));
				Bitmap pic2 = decodeAsset(GiftEffectPaths.getLobsterHighlightFrame(frameX), Bitmap.Config.ARGB_8888);
				// The composite takes the claw frame's size and the highlight is drawn at the
				// origin on top. Both sources are recycled afterwards, so the cache holds only the
				// composite.
				result = Bitmap.createBitmap(pic1.getWidth(), pic1.getHeight(), Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(result);
				canvas.drawBitmap(pic1, 0, 0, null);
				canvas.drawBitmap(pic2, 0, 0, null);
				pic1.recycle();
				pic2.recycle();
			} else if (type2 == 3) {
				int frameX = Integer.parseInt(bits[1]);
				result = loadAsset(GiftEffectPaths.getLobsterClawFrame(frameX));
			} else if (type2 == 4) {
				int frameX = Integer.parseInt(bits[1]);
				int frameX2 = Integer.parseInt(bits[2]);
				Bitmap pic1 = loadAsset(GiftEffectPaths.getLobsterClawFrame(frameX));
				Bitmap pic2 = decodeAsset(GiftEffectPaths.getLobsterHighlightFrame(frameX2), Bitmap.Config.ARGB_8888);
				result = Bitmap.createBitmap(pic1.getWidth(), pic1.getHeight(), Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(result);
				canvas.drawBitmap(pic1, 0, 0, null);
				canvas.drawBitmap(pic2, 0, 0, null);
				pic1.recycle();
				pic2.recycle();
			}
		}
		// A type outside 0 to 4 leaves result null, so nothing is stored and null is returned. A
		// cache hit also passes through here and is stored again under the same key.
		if (result != null) {
			put(key, result);
		}
		return result;
	}

	protected int bitmapSize(String key, Bitmap value) {
		// For example, a 100x100 ARGB_4444 bitmap has 200 row bytes and counts as 20000.
		return value.getHeight() * value.getRowBytes();
	}

	/**
	 * Decodes a sampled bitmap through BitmapUtil with a target of 320 and closes the stream in
	 * finally. An IOException is printed and the method returns null.
	 */
	private Bitmap decodeAsset(String path, Bitmap.Config defcfg) {
		Bitmap result = null;
		InputStream in = null;
		try {
			in = assets.open(path);
			result = BitmapUtil.decodeSampled(YzApplication.context.getResources(), in, 320);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	private Bitmap loadAsset(String path) {
		return decodeAsset(path, Bitmap.Config.ARGB_4444);
	}

	@Override
	public void clear() {
		super.evictAll();
	}
}
