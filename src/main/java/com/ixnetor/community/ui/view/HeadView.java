package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.DensityUtil2;

import java.util.Random;

public class HeadView extends RelativeLayout {
	private static final String TAG = HeadView.class.getSimpleName();

	public enum PortraitSize {
		REGISTER_PORTRAIT,
		ZHAI_QUN_PORTRAIT,
		NORMAL_PORTRAIT,
		;
	}

	private YzImageView headImage;
	private TextView unreadView;
	private ImageView familiarView;

	private boolean isGroupChat = false;
	private int unread = 0;
	private int familiar = 0;

	private int familiarWidth;
	private int unreadWidth;
	private int headSize;

	public HeadView(Context context) {
		super(context);
		initViews(context);
	}

	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HeadView);
		isGroupChat = array.getBoolean(R.styleable.HeadView_hv_9_group_chat, false);

		if (!isGroupChat) {
			int unreadTextColor = array.getColor(R.styleable.HeadView_hv_5_unread_text_color, 0xffffffff);
			unreadView.setTextColor(unreadTextColor);

			Drawable d = array.getDrawable(R.styleable.HeadView_hv_3_familiar_drawable);
			if (d != null) {
				familiarView.setImageDrawable(d);
			}

			int unreadTextSize = array.getDimensionPixelSize(R.styleable.HeadView_hv_6_unread_text_size,
					DensityUtil2.sp2px(context, 10.0F));
			unreadView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unreadTextSize);
		} else {
			showPlaceholder();
		}

		Drawable headImgDrawable = array.getDrawable(R.styleable.HeadView_hv_0_head_image);
		if (headImgDrawable != null) {
			headImage.setImageDrawable(headImgDrawable);
		}
		Drawable unreadBgDrawable = array.getDrawable(R.styleable.HeadView_hv_4_unread_bg);
		if (unreadBgDrawable != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				unreadView.setBackgroundDrawable(unreadBgDrawable);
			} else {
				unreadView.setBackground(unreadBgDrawable);
			}
		}
		int headBgColor = array.getColor(R.styleable.HeadView_hv_1_head_bg_color, 0x00000000);
		setHeadBackgroundColor(headBgColor);

		int headWidth = array.getDimensionPixelSize(R.styleable.HeadView_hv_2_head_width, -1);
		if (headWidth != -1) {
			setHeadViewWidth(headWidth);
		}
		int unreadWidth = array.getDimensionPixelSize(R.styleable.HeadView_hv_7_unread_width, -1);
		if (unreadWidth != -1) {
			setUnreadViewWidth(unreadWidth);
		}
		int familiarWidth = array.getDimensionPixelSize(R.styleable.HeadView_hv_8_familiar, -1);
		if (familiarWidth != -1) {
			setFamiliar(familiarWidth);
		}

		array.recycle();
	}

	private void initViews(Context context) {
		setClickable(true);
		LayoutInflater.from(context).inflate(R.layout.view_head, this);
		headImage = (YzImageView) findViewById(R.id.iv_head);
		unreadView = (TextView) findViewById(R.id.tv_unread);
		familiarView = (ImageView) findViewById(R.id.iv_familiar);
		setBackgroundColor(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateLayout();
	}

	// Places the unread badge and the familiar icon on the head circle at 45 degrees
	private void updateLayout() {
		int headWidth = Math.min(headImage.getMeasuredWidth(), headImage.getMeasuredHeight());

		int halfW = headWidth / 2;
		int halfUnreadW = unreadView.getMeasuredWidth() / 2;
		int halfFamiliarW = familiarView.getMeasuredWidth() / 2;
		if (headWidth != headSize || unreadWidth == 0 || unreadView.getMeasuredWidth() != unreadWidth
				|| familiarView.getMeasuredWidth() != familiarWidth) {
			headSize = headWidth;
			unreadWidth = unreadView.getMeasuredWidth();
			familiarWidth = familiarView.getMeasuredWidth();

			int offset = (int) (halfW * Math.sqrt(2d) / 2);

			LayoutParams params = (LayoutParams) headImage.getLayoutParams();
			params.width = headWidth;
			params.height = headWidth;
			if (halfW - offset > halfUnreadW) {
				params.topMargin = 0;
			} else {
				params.topMargin = offset + halfUnreadW - halfW;
			}
			headImage.setLayoutParams(params);
			params = (LayoutParams) unreadView.getLayoutParams();
			if (halfW - offset > halfUnreadW) {
				params.topMargin = halfW - offset - halfUnreadW;
			} else {
				params.topMargin = 0;
			}
			params.leftMargin = halfW + offset - halfUnreadW;

			unreadView.setLayoutParams(params);

			params = (LayoutParams) familiarView.getLayoutParams();
			params.topMargin = halfW + offset - halfFamiliarW;
			params.leftMargin = halfW + offset - halfFamiliarW;
			familiarView.setLayoutParams(params);
		}
	}

	private void showPlaceholder() {
		headImage.setVisibility(View.INVISIBLE);
		unreadView.setVisibility(View.INVISIBLE);

		headImage.setBackgroundResource(R.drawable.shape_circle_gray);
	}

	public void setHeadBackgroundColor(int color) {
		((GradientDrawable) headImage.getBackground().mutate()).setColor(color);
	}

	private String getRandomHeadBgColor() {
		String[] bgs = new String[] { "#eee1fb", "#fae1e4", "#dbdcfb", "#fbedbd", "#e0f0d1", "#d9eafb" };
		Random rand = new Random();
		return bgs[rand.nextInt(bgs.length)];
	}

	public void setHeadBackgroundDrawable(Drawable drawable) {
		headImage.setBackgroundDrawable(drawable);
	}

	public void setHeadImageDrawable(Drawable drawable) {
		headImage.setImageDrawable(drawable);
	}

	public void setHeadImageResource(int resId) {
		headImage.setImageResource(resId);
	}

	public void setHeadImageBitmap(Bitmap bm) {
		headImage.setImageBitmap(bm);
	}

	public YzImageView getHeadView() {
		return headImage;
	}

	public void setUnread(int unread) {
		if (unread <= 0) {
			this.unread = 0;
			unreadView.setText("");
			unreadView.setVisibility(View.INVISIBLE);
		} else {
			if (unread > 99) {
				unreadView.setText("•••");
			} else {
				unreadView.setText(String.valueOf(unread));
			}
			this.unread = unread;
			unreadView.setVisibility(View.VISIBLE);
		}
	}

	public void setUnreadTextColor(int color) {
		unreadView.setTextColor(color);
	}

	public void setUnreadTextSize(int sp) {
		unreadView.setTextSize(sp);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		headImage.setSelected(selected);
	}

	public void setFamiliar(int familiar) {
		this.familiar = familiar;
		if (familiar == 1) {
			familiarView.setVisibility(View.VISIBLE);
		} else {
			familiarView.setVisibility(View.INVISIBLE);
		}

	}

	public void setFamiliarBg(int resId) {
		familiarView.setVisibility(View.VISIBLE);
		familiarView.setImageResource(resId);
	}

	public void setFamiliarVisibility(int tag) {
		familiarView.setVisibility(tag);
	}

	/**
	 *
	 * 头像的宽度
	 */
	public void setHeadViewWidth(int dpwidth) {
		LayoutParams layoutParams = (LayoutParams) headImage.getLayoutParams();
		layoutParams.width = dpwidth;
		layoutParams.height = dpwidth;

		invalidate();
	}

	/**
	 * 设置头像大小
	 */
	public void setHeadViewWidth(PortraitSize size) {
		switch (size) {
		case REGISTER_PORTRAIT:
			setHeadViewWidth(DensityUtil2.dip2px(getContext(), 100.0F));
			break;
		case ZHAI_QUN_PORTRAIT:
			setHeadViewWidth(DensityUtil2.dip2px(getContext(), 30.0F));
			break;
		case NORMAL_PORTRAIT:
			setHeadViewWidth(DensityUtil2.dip2px(getContext(), 48.0F));
			break;
		default:
			break;
		}
	}

	public void setFamiliarViewWidth(int width) {
		LayoutParams layoutParams = (LayoutParams) familiarView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width;
	}

	public void setUnreadViewWidth(int width) {
		LayoutParams layoutParams = (LayoutParams) unreadView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width;
	}

	public void setGroupChat(boolean isGroupChat) {
		if (this.isGroupChat != isGroupChat) {
			this.isGroupChat = isGroupChat;
			if (isGroupChat) {
				showPlaceholder();
			} else {
				headImage.setBackgroundResource(R.drawable.shape_head_bg);
			}
		}
	}
}
