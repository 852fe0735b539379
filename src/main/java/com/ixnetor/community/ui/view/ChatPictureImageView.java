/*
 * Stacks three children built in code: a centre-cropped PicImage filling the view, a centred white
 * percentage text, and a centred failure button. The last two start hidden. The show methods
 * switch which overlay is visible. setCombineBitmap and setPercent store the bitmap and fraction
 * that refreshDisplay reapplies, and the caller sets the button's tag and click listener.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.community.R;

/**
 * 单聊图片消息: 图片(缩略图或原图)、上传进度、失败/重试按钮
 */
public class ChatPictureImageView extends FrameLayout {

	/** 图片,combine为true时显示模糊缩略图 */
	public static class PicImage extends ImageView {
		private boolean combine;

		public PicImage(Context context) {
			super(context);
		}

		public void setCombine(boolean combine) {
			this.combine = combine;
		}
	}

	private PicImage picImage;
	private TextView progressView;
	private ImageView failedButton;
	private Bitmap combineBitmap;
	private float percent;
	/** 0 我发出的, 1 收到的 */
	private int type;

	public ChatPictureImageView(Context context) {
		this(context, null);
	}

	public ChatPictureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Added first so it is drawn beneath the text and button; it shows the placeholder until a
		// bitmap arrives.
		picImage = new PicImage(context);
		picImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		picImage.setImageResource(R.drawable.chat_picture_placeholder);
		addView(picImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressView = new TextView(context);
		progressView.setTextColor(0xffffffff);
		progressView.setVisibility(View.GONE);
		addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		failedButton = new ImageView(context);
		// A fixed id lets click handlers tell this button from other views.
		failedButton.setId(R.id.iv_failed);
		failedButton.setImageResource(R.drawable.chat_picture_failed);
		failedButton.setVisibility(View.GONE);
		addView(failedButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public PicImage getPicImage() {
		return picImage;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCombineBitmap(Bitmap bitmap) {
		combineBitmap = bitmap;
		failedButton.setVisibility(View.GONE);
		// A null bitmap keeps the current picture, but the stored bitmap is still cleared and the
		// button hidden.
		if (bitmap != null) {
			picImage.setImageBitmap(bitmap);
		}
	}

	public void setPercent(float percent) {
		this.percent = percent;
		// Truncated to whole percent: 0.456 shows "45%". Values outside 0 to 1 are not clamped.
		progressView.setText((int) (percent * 100) + "%");
	}

	public void showProgress() {
		setProgressVisible(true);
	}

	/** 发送失败: 隐藏进度,显示重发按钮 */
	public void hideProgress() {
		setProgressVisible(false);
		failedButton.setVisibility(View.VISIBLE);
	}

	public void setProgressVisible(boolean visible) {
		progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** 文件丢失等无法显示 */
	public void showFailed() {
		progressView.setVisibility(View.GONE);
		failedButton.setVisibility(View.GONE);
		// The stored bitmap is kept, so a later refreshDisplay brings the picture back.
		picImage.setImageResource(R.drawable.chat_picture_failed);
	}

	/** 下载失败,点击重试 */
	public void showRetry() {
		progressView.setVisibility(View.GONE);
		failedButton.setVisibility(View.VISIBLE);
	}

	/** 发送失败,显示重发按钮 */
	public void showCompleted() {
		progressView.setVisibility(View.GONE);
		failedButton.setVisibility(View.VISIBLE);
	}

	public void showPlaceholder(int resId) {
		failedButton.setVisibility(View.GONE);
		picImage.setImageResource(resId);
	}

	/** 按当前图片和进度重新显示 */
	public void refreshDisplay() {
		if (combineBitmap != null) {
			picImage.setImageBitmap(combineBitmap);
		}
		progressView.setText((int) (percent * 100) + "%");
		invalidate();
	}

	public void setFailedButtonTag(Object tag) {
		failedButton.setTag(tag);
	}

	public void setOnFailedClickListener(OnClickListener listener) {
		failedButton.setOnClickListener(listener);
	}
}
