/*
 * Shows three text views side by side, so a middle phrase can be styled apart from the text around
 * it. The constructor reads each part's text, size and color from XML attributes. The defaults are
 * 12 sp gray for the two sides and 20 sp orange for the center. setHighlightText splits one string
 * into the three parts, and the other setters change sizes and colors after inflation.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.DensityUtil2;

public class HongBaoTipsView extends LinearLayout {

	private TextView leftText;
	private TextView centerText;
	private TextView rightText;

	public HongBaoTipsView(Context context) {
		this(context, null);
	}

	public HongBaoTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);

		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HongBaoTipsView);
		String leftStr = attributes.getString(R.styleable.HongBaoTipsView_hb_tips_0_left_text);
		// Text is set only when the attribute is present and non-empty. Otherwise the view keeps
		// its default empty text.
		if (!TextUtils.isEmpty(leftStr)) {
			leftText.setText(leftStr);
		}
		// The size is read as whole pixels and applied with COMPLEX_UNIT_PX, so sp scaling happens
		// only once, either in the attribute or in the sp2px default.
		int leftSize = attributes.getDimensionPixelSize(R.styleable.HongBaoTipsView_hb_tips_2_left_size, DensityUtil2.sp2px(context, 12.0F));
		leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
		int leftColor = attributes.getColor(R.styleable.HongBaoTipsView_hb_tips_1_left_color, context.getResources().getColor(R.color.gray5_color));
		leftText.setTextColor(leftColor);

		String centerStr = attributes.getString(R.styleable.HongBaoTipsView_hb_tips_5_center_text);
		if (!TextUtils.isEmpty(centerStr)) {
			centerText.setText(centerStr);
		}
		int centerSize = attributes.getDimensionPixelSize(R.styleable.HongBaoTipsView_hb_tips_7_center_size, DensityUtil2.sp2px(context, 20.0F));
		centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerSize);
		int centerColor = attributes.getColor(R.styleable.HongBaoTipsView_hb_tips_6_center_color, getResources().getColor(R.color.orange_text_color));
		centerText.setTextColor(centerColor);

		String rightStr = attributes.getString(R.styleable.HongBaoTipsView_hb_tips_3_right_text);
		if (!TextUtils.isEmpty(rightStr)) {
			rightText.setText(rightStr);
		}
		int rightSize = attributes.getDimensionPixelSize(R.styleable.HongBaoTipsView_hb_tips_4_right_size, DensityUtil2.sp2px(context, 12.0F));
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);
		int rightColor = attributes.getColor(R.styleable.HongBaoTipsView_hb_tips_8_right_color, context.getResources().getColor(R.color.gray5_color));
		rightText.setTextColor(rightColor);

		// The array is recycled only after all nine attributes have been read.
		attributes.recycle();
	}

	/**
	 * Children are added left, center, right, which is the order they appear in the horizontal
	 * row.
	 */
	private void initViews(Context context) {
		leftText = new TextView(context);
		addView(leftText);
		centerText = new TextView(context);
		addView(centerText);
		rightText = new TextView(context);
		addView(rightText);
	}

	public void setTexts(String leftStr, String centerStr, String rigthStr) {
		leftText.setText(leftStr);
		centerText.setText(centerStr);
		rightText.setText(rigthStr);
	}

	/**
	 * Splits at the first occurrence: for text "abc123def" and highlight "123", index 3 gives
	 * "abc", "123" and "def". The highlight must occur in the text, because an indexOf of -1 makes
	 * substring(0, -1) throw.
	 */
	public void setHighlightText(String text, String hightLightText) {
		int index = text.indexOf(hightLightText);
		String leftStr = text.substring(0, index);
		String centerStr = hightLightText;
		String rightStr = text.substring(index + centerStr.length());
		setTexts(leftStr, centerStr, rightStr);
	}

	/**
	 * 设置左边字体大小
	 */
	public void setLeftTextSize(float sizePX) {
		// Sizes given to these setters are raw pixels, not sp.
		leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePX);
	}

	/**
	 * 设置右边字体大小
	 */
	public void setRightTextSize(float sizePX) {
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePX);
	}

	/**
	 * 设置左右字体大小
	 */
	public void setLeftRightTextSize(float sizePX) {
		setLeftTextSize(sizePX);
		setRightTextSize(sizePX);
	}

	/**
	 * 设置左右字体颜色
	 */
	public void setLeftRightTextColor(int color) {
		leftText.setTextColor(color);
		rightText.setTextColor(color);
	}

	/**
	 * 设置中间字体大小
	 */
	public void setCenterTextSize(float sizePX) {
		centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePX);
	}

	/**
	 * 设置中间字体颜色
	 */
	public void setCenterTextColor(int color) {
		centerText.setTextColor(color);
	}
}
