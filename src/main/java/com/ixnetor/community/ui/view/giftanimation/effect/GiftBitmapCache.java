package com.ixnetor.community.ui.view.giftanimation.effect;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.surface_animation.base.Clearable;
import com.ixnetor.community.util.BitmapUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * android.util.LruCache requires API level 12.
 */
@TargetApi(12)
public class GiftBitmapCache extends LruCache<String, Bitmap> implements Clearable {
	private static GiftBitmapCache instance;
	
	public GiftBitmapCache() {
		// The budget is in bytes, matching sizeOf: a 256 MB heap gives 64 MB.
		super((int) (Runtime.getRuntime().maxMemory() / 4) /* 1/4th of applications' memory */);
	}
	
	/**
	 * Returns the singleton instance.
	 */
	public static GiftBitmapCache getInstance() {
		// Created lazily on the first call; every gift sprite shares this one cache.
		if (instance == null) {
			instance = new GiftBitmapCache();
		}
		return instance;
	}
	
	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		// We measure the size in bytes not number of items, in order to have a well defined limit
		// on the cache size.
		return bitmapBytes(key, bitmap);
	}
	
	protected int bitmapBytes(String key, Bitmap bitmap) {
		// ARGB_4444 uses 2 bytes per pixel, so a 100x100 bitmap usually has 200 row bytes and
		// 20,000 bytes in total.
		return bitmap.getHeight() * bitmap.getRowBytes();
	}
	
	/**
	 * Returns the frame background bitmap from the cache or the assets.
	 */
	public Bitmap getFrameBackground() {
		Bitmap result = get("others/frame_background.png");
		
		if (result == null) {
			result = loadAsset("others/frame_background.png");
			if (result != null) put("others/frame_background.png", result);
		}
		
		return result;
	}
	
	public Bitmap getFrameFront() {
		Bitmap result = get("others/frame_front.png");
		
		if (result == null) {
			result = loadAsset("others/frame_front.png");
			if (result != null) put("others/frame_front.png", result);
		}
		
		return result;
	}
	
	/**
	 * Returns the flower bitmap from the cache or the assets.
	 */
	public Bitmap getFlower() {
		Bitmap result = get("others/flower.png");
		
		if (result == null) {
			result = loadAsset("others/flower.png");
			if (result != null) put("others/flower.png", result);
		}
		
		return result;
	}
	
	/**
	 * Returns the bottle bitmap from the cache or the assets.
	 */
	public Bitmap getBottle() {
		Bitmap result = get("others/bottle.png");
		
		if (result == null) {
			result = loadAsset("others/bottle.png");
			if (result != null) put("others/bottle.png", result);
		}
		
		return result;
	}
	
	/**
	 * Returns the wine cup bitmap from the cache or the assets.
	 */
	public Bitmap getWineCup() {
		Bitmap result = get("others/jiubei.png");
		
		if (result == null) {
			result = loadAsset("others/jiubei.png");
			if (result != null) put("others/jiubei.png", result);
		}
		
		return result;
	}
	
	/**
	 * Returns the nth bitmap from the liquid frame sequence from the cache or the assets.
	 */
	public Bitmap getLiquidFrame(int frame) {
		// The key and the path are built from the frame number: frame 12 reads
		// "liquid/000012.png".
		Bitmap result = get("liquid/0000" + frame + ".png");
		
		if (result == null) {
			result = loadAsset("liquid/0000" + frame + ".png");
			if (result != null) put("liquid/0000" + frame + ".png", result);
		}
		
		return result;
	}
	
	/**
	 * Returns a petal Bitmap from the cache or the assets.
	 */
	public Bitmap getPetal(int i) {
		Bitmap result = get("petal/petal" + i + ".png");
		
		if (result == null) {
			result = loadAsset("petal/petal" + i + ".png");
			if (result != null) put("petal/petal" + i + ".png", result);
		}
		
		return result;
	}
	
	@Override
	public void clear() {
		// Drops every bitmap; the getters reload them from assets on their next use.
		evictAll();
	}
	
	/**
	 * Loads and decodes the given asset into a Bitmap.
	 */
	private Bitmap loadAsset(String name) {
		// ARGB_4444 takes half the memory of ARGB_8888, at a lower colour depth.
		return decodeAsset(name, Bitmap.Config.ARGB_4444);
	}
	
	/**
	 * Decodes an asset into a Bitmap.
	 * 
	 * @param assetName
	 *            The name of the asset.
	 * @param bitmapConfig
	 *            The configuration of the target Bitmap.
	 */
	private Bitmap decodeAsset(String assetName, Bitmap.Config bitmapConfig) {
		// Stays null when the asset cannot be opened; the exception is only logged.
		Bitmap target = null;
		InputStream in = null;
		try {
			in = YzApplication.context.getAssets().open("gift_effect/red_wine/" + assetName);
			target = BitmapUtil.decodeStream(YzApplication.context.getResources(), in, 320);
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
		
		return target;
	}
}
