/*
 * Shows a short tag as a TextView inflated from a layout. The two-argument constructor sets its
 * text, size, padding and colour from XML attributes, and the public setters can change them
 * later. Colours come from five preset constants, picked through the AcqLabelColor enum by XML
 * ordinal, by an explicit call or at random. Each pick sets the text colour and re-strokes the
 * text view's background outline. initView must run before any setter, because every setter writes
 * to the TextView it looks up.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.TextHelper;

import java.util.Random;

public class AcqLabelView extends LinearLayout {

	private TextView textView;

	public AcqLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AcqLabelView);
		String text = typedArray.getString(R.styleable.AcqLabelView_acqText);
		// The fallback of 12 is raw pixels, not dp, because getDimensionPixelSize returns its
		// default unchanged, and setAcqLabelTextSize applies it in px units.
		int textSize = typedArray.getDimensionPixelSize(R.styleable.AcqLabelView_acqTextSize, 12);
		setAcqLabelTextSize(textSize);
		if (!TextUtils.isEmpty(text)) {
			setAcqLabelText(text);
		}
		// -1 means the attribute is absent, so no colour is applied. Any other value is treated as
		// an ordinal, and ofOrdinal throws if it is outside 0 to 4.
		int enumIndex = typedArray.getInt(R.styleable.AcqLabelView_acqColor, -1);
		if (enumIndex != -1) {
			setAcqLabelColor(AcqLabelColor.ofOrdinal(enumIndex));
		}
		// Padding defaults to 5dp horizontally and 2dp vertically, converted to pixels for the
		// current screen density.
		int paddingLeft = typedArray.getDimensionPixelSize(R.styleable.AcqLabelView_acqPaddingLeft, DensityUtil2.dip2px(context, 5f));
		int paddingTop = typedArray.getDimensionPixelSize(R.styleable.AcqLabelView_acqPaddingTop, DensityUtil2.dip2px(context, 2f));
		int paddingRight = typedArray.getDimensionPixelSize(R.styleable.AcqLabelView_acqPaddingRight, DensityUtil2.dip2px(context, 5f));
		int paddingBottom = typedArray.getDimensionPixelSize(R.styleable.AcqLabelView_acqPaddingBottom, DensityUtil2.dip2px(context, 2f));
		setAcqLabelPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		// The TypedArray is recycled only after every attribute has been read from it.
		typedArray.recycle();
	}

	public AcqLabelView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.common_acq_lable_bg, this);
		textView = (TextView) findViewById(R.id.acq_tv_center);
	}

	/**
	 * 更改标签字体大小
	 * 
	 * @param textSize
	 */
	public void setAcqLabelTextSize(float textSize) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	/**
	 * 设置标签文字
	 * 
	 * @param acqLabel
	 */
	public void setAcqLabelText(String acqLabel) {
		if (!TextUtils.isEmpty(acqLabel)) {
			// Text longer than 12 units, as measured by TextHelper.byteLength, is cut to that
			// length and given "...". The shown string can therefore be three characters longer
			// than the limit.
			if (TextHelper.byteLength(acqLabel) > 12)
				acqLabel = TextHelper.truncateToByteLength(acqLabel, 12) + "...";
		}
		textView.setText(acqLabel);
	}

	/**
	 * 设置标签边距
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setAcqLabelPadding(int left, int top, int right, int bottom) {
		textView.setPadding(left, top, right, bottom);
	}

	/**
	 * 按当前文字重新布局显示
	 */
	public void refresh() {
		// Forces a new measure pass and a redraw, so a label whose text or padding changed is
		// resized.
		requestLayout();
		invalidate();
	}

	/**
	 * 设置随机颜色
	 */
	public void randomAcqLabelColor() {
		setAcqLabelColor(getRandomAcqLabelEnum());
	}

	/**
	 * 获取随机标签枚举
	 */
	private AcqLabelColor getRandomAcqLabelEnum() {
		// A new Random is made on each call. nextInt(values().length) yields 0 to 4, which is
		// always a valid ordinal for ofOrdinal.
		return AcqLabelColor.ofOrdinal(new Random().nextInt(AcqLabelColor.values().length));
	}

	static int PINK_COLOR = Color.parseColor("#fd97c1");
	static int ORANGE_COLOR = Color.parseColor("#fb7f54");
	static int YELLOW_COLOR = Color.parseColor("#f8b953");
	static int GREEN_COLOR = Color.parseColor("#8cd981");
	static int PURPLE_COLOR = Color.parseColor("#c395e5");

	/**
	 * 封装后为统一处理
	 */
	public void setAcqLabelColor(AcqLabelColor acqLabel) {
		// A null argument throws NullPointerException here, because switching on an enum
		// dereferences it.
		switch (acqLabel) {
		case COLOR_1:
			applyPinkColor();
			break;
		case COLOR_2:
			applyOrangeColor();
			break;
		case COLOR_3:
			applyYellowColor();
			break;
		case COLOR_4:
			applyGreenColor();
			break;
		case COLOR_5:
			applyPurpleColor();
			break;
		default:
			break;
		}
	}

	/**
	 * 处理中间背景色
	 * 
	 * @param color
	 */
	private void setAcqLabelBackgroundColor(int color) {
		// mutate() gives this view its own drawable state, so changing the stroke does not alter
		// other views that share the same background. The cast requires the layout to give the
		// text view a GradientDrawable background. The stroke is 1 px wide with 20dp corners.
		GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
		drawable.setStroke(1, color);
		drawable.setCornerRadius(DensityUtil2.dip2px(getContext(), 20f));
	}

	/**
	 * 标签1——预设颜色
	 */
	public void applyPinkColor() {
		textView.setTextColor(PINK_COLOR);
		setAcqLabelBackgroundColor(PINK_COLOR);
	}

	/**
	 * 标签2——预设颜色
	 */
	public void applyOrangeColor() {
		textView.setTextColor(ORANGE_COLOR);
		setAcqLabelBackgroundColor(ORANGE_COLOR);
	}

	/**
	 * 标签3——预设颜色
	 */
	public void applyYellowColor() {
		textView.setTextColor(YELLOW_COLOR);
		setAcqLabelBackgroundColor(YELLOW_COLOR);
	}

	/**
	 * 标签4——预设颜色
	 */
	public void applyGreenColor() {
		textView.setTextColor(GREEN_COLOR);
		setAcqLabelBackgroundColor(GREEN_COLOR);
	}

	/**
	 * 标签5——预设颜色
	 */
	public void applyPurpleColor() {
		textView.setTextColor(PURPLE_COLOR);
		setAcqLabelBackgroundColor(PURPLE_COLOR);
	}

	/**
	 * 预设颜色 枚举
	 */
	public enum AcqLabelColor {
		COLOR_1, COLOR_2, COLOR_3, COLOR_4, COLOR_5;
		/**
		 * 根据ordinal取得对应枚举
		 * 
		 * @param ordinal
		 */
		public static AcqLabelColor ofOrdinal(int ordinal) {
			// Rejects out-of-range values before values()[ordinal], with its own message.
			if (ordinal < 0 || ordinal >= values().length) {
				throw new IndexOutOfBoundsException("Invalid ordinal!");
			}
			return values()[ordinal];
		}
	}

}
