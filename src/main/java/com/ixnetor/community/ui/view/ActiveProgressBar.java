/*
 * Overlays a circular progress bar on an avatar image, both inflated from one layout.
 * updateProgress always sets the progress value, and only for a non-blank URL loads the avatar at
 * 100x100 with a default icon as placeholder.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.util.TextHelper;

public class ActiveProgressBar extends FrameLayout {

	private SimpleCircleProgressBar progressBar;

	private YzImageView imageView;

	public ActiveProgressBar(Context context) {
		super(context);
		initView();
	}

	public ActiveProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_active_progressbar, this);
		progressBar = (SimpleCircleProgressBar) findViewById(R.id.circlebar);
		imageView = (YzImageView) findViewById(R.id.iv_image);
	}

	public void updateProgress(String avatarUrl, int current) {
		progressBar.setProgress(current);
		// A blank URL leaves the image view as it was, so the previous avatar stays visible.
		if (!TextHelper.isBlank((CharSequence) avatarUrl))
			ImageLoadHelper.displayImageWithPlaceholder(avatarUrl, imageView, 100, 100, R.mipmap.icon_active_default);
	}

}
