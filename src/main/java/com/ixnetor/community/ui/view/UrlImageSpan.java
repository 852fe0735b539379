/*
 * Shows a placeholder resource in the text until Glide has fetched the bitmap at url, then forces
 * that bitmap into ImageSpan's private drawable by reflection. It then sets the TextView's text
 * again so the span is measured and drawn anew. getDrawable starts the fetch, and the callback
 * sets loaded.
 */
package com.ixnetor.community.ui.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.util.Logger;

import java.lang.reflect.Field;

public class UrlImageSpan extends ImageSpan {
	private String url;
	/**
	 * Until this is true, each getDrawable call with a non-empty url starts a new Glide request.
	 */
	private boolean loaded;
	private TextView textView;
	private Drawable placeholder;

	public UrlImageSpan(TextView view, int resourceId, String url) {
		super(view.getContext(), resourceId);
		this.url = url;
		textView = view;
		placeholder = view.getContext().getResources().getDrawable(resourceId);
		Logger.logInfo("------------UrlImageSpan----------width-----  = " + placeholder.getIntrinsicWidth() + "----height---" + placeholder.getIntrinsicHeight());
	}

	@Override
	public Drawable getDrawable() {
		if (!TextUtils.isEmpty(url) && !loaded) {
			// Integer.MIN_VALUE is Glide's marker for the original size, and with no disk cache
			// each request downloads the image again.
			Glide.with(YzApplication.context).load(url).asBitmap().override(Integer.MIN_VALUE, Integer.MIN_VALUE)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
							long time = System.currentTimeMillis();
							try {
								Logger.logInfo("------------UrlImageSpan----------width----bitmap-  = " + bitmap.getWidth() + "----width---"
										+ bitmap.getHeight());
								// With density 320, BitmapDrawable scales its intrinsic size by
								// the screen density over 320; a 100 px bitmap reports 150 on a
								// 480 dpi screen.
								bitmap.setDensity(320);
								BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
								Logger.logInfo("------------UrlImageSpan----------width-----  = " + drawable.getIntrinsicWidth() + "----width---" + drawable.getBitmap());
								drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

								Field mDrawableField = ImageSpan.class.getDeclaredField("mDrawable");
								mDrawableField.setAccessible(true);
								mDrawableField.set(UrlImageSpan.this, drawable);

								// DynamicDrawableSpan caches the drawable in mDrawableRef;
								// clearing it makes the next draw fetch the new drawable.
								Field mDrawableRef = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
								mDrawableRef.setAccessible(true);
								mDrawableRef.set(UrlImageSpan.this, null);

								loaded = true;
								// Setting the same text again makes the TextView lay out its spans
								// and draw them afresh.
								textView.setText(textView.getText());
							} catch (NoSuchFieldException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
							Logger.logDebug("imageSpan耗时：" + (System.currentTimeMillis() - time));
						}

					});
		}
		return super.getDrawable();
	}
}
