package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnetor.community.YzApplication;

/**
 * An ImageView with MATRIX scaling, so the image is drawn at its intrinsic size from the top left
 * unless a matrix is set.
 */
public class ZuojiaView extends ImageView {
	private Context context;

	private AssetManager assets;
	private Resources resources;

	public ZuojiaView(Context context) {
		super(context);
		initView(context);
	}

	public ZuojiaView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		this.assets = YzApplication.context.getAssets();
		this.resources = getResources();
		this.setScaleType(ScaleType.MATRIX);
	}
}
