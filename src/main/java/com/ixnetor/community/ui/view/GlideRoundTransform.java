/*
 * Rounds the corners of a loaded bitmap for Glide at its own size. The bitmap is painted through a
 * shader into a rounded rectangle that covers the whole result, so the corners outside the radius
 * stay transparent.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ixnetor.community.util.DensityUtil2;

/**
 * Rounds the corners of a loaded image with a radius given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

	/**
	 * Corner radius in pixels, converted from the dp value given to the constructor.
	 */
	private final float radius;

	public GlideRoundTransform(Context context, int radiusDp) {
		super(context);
		radius = DensityUtil2.dip2px(context, radiusDp);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		// The result keeps the source's width and height; outWidth and outHeight are not used.
		Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
		return result;
	}

	@Override
	public String getId() {
		// The radius is part of the id, so images rounded with different radii are cached apart.
		return getClass().getName() + radius;
	}
}
