/*
 * Shows one photo in a RelativeLayout. setPhoto passes the given URL through UiUtils.resolvePicUrl
 * and hands the result to ImageLoadHelper for the single inflated image view, once plainly and
 * once with a placeholder.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.util.UiUtils;

public class AlbumView extends RelativeLayout {

	private YzImageView photoImage;

	public AlbumView(Context context) {
		super(context);
		initView(context);
	}

	public AlbumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_album, this);
		photoImage = (YzImageView) findViewById(R.id.iv_photo);
	}

	public void setPhoto(String url) {
		ImageLoadHelper.displayImage(photoImage, UiUtils.resolvePicUrl(url));
		ImageLoadHelper.displayImageWithPlaceholder(photoImage, UiUtils.resolvePicUrl(url), R.mipmap.icon_placeholder);
	}

}
