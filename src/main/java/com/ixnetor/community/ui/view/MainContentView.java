/*
 * Frame that inflates the activity_main layout into itself when created from XML, so that layout
 * can be placed as a single view.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ixnetor.community.R;

/**
 * 主界面的View
 */

public class MainContentView extends FrameLayout {

	public MainContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	private void initLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.activity_main, this);
	}
}
