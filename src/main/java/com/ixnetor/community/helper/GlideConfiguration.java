/*
 * Glide module that sends each GlideUrl load through an OkHttp-backed loader built on the shared
 * client, and makes Glide keep its view requests under a dedicated tag id.
 */
package com.ixnetor.community.helper;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.ixnetor.community.R;
import com.ixnetor.community.util.OkHttpClientHolder;
import com.ixnetor.community.util.OkHttpUrlLoader;

import java.io.InputStream;

/**
 * 用OkHttp配置glide网络部分
 * 
 */
public class GlideConfiguration implements GlideModule {
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		// With this id, Glide stores its request under that key, which leaves the view's plain
		// setTag free for other code.
		ViewTarget.setTagId(R.id.tag_id_1);
	}

	@Override
	public void registerComponents(Context context, Glide registry) {
		registry.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(OkHttpClientHolder.getClient()));
	}
}
