/*
 * Shows a picture message as a cropped thumbnail with a centred white status text on top. setState
 * picks what the text shows, and setPercent writes upload progress only while the state is 1.
 */
package com.ixnetor.community.ui.view.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 群聊图片消息: 缩略图和状态(0 完成, 1 上传中显示进度, 2 失败, 3 未下载)
 */
public class PicMsgView extends FrameLayout {

	private final ImageView imageView;
	private final TextView stateView;
	/**
	 * Remembered so setPercent can ignore progress that arrives in any state other than 1.
	 */
	private int state;

	public PicMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		stateView = new TextView(context);
		stateView.setTextColor(0xFFFFFFFF);
		addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public void setState(int state) {
		this.state = state;
		// State 0 hides the text and every other value shows it. State 1 keeps the old text until
		// setPercent writes a figure.
		stateView.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
		if (state == 2) {
			stateView.setText("!");
		} else if (state == 3) {
			stateView.setText("...");
		}
	}

	public void setPercent(float percent) {
		// 0.456 becomes (int) 45.6 = 45, shown as "45%". Calls made outside state 1 change
		// nothing.
		if (state == 1) {
			stateView.setText((int) (percent * 100) + "%");
		}
	}
}
