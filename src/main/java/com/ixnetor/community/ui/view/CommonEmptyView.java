package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.community.util.DensityUtil2;

/**
 * The text shown where a list has no items. setTips can make a part of the text (start to end)
 * a link that reaches the OnTipsClickListener.
 */
public class CommonEmptyView extends TextView {

	public interface OnTipsClickListener {
		void onEmptyTipsClick();
	}

	private OnTipsClickListener onTipsClickListener;

	public CommonEmptyView(Context context) {
		this(context, null);
	}

	public CommonEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		int padding = DensityUtil2.dip2px(context, 24);
		setPadding(padding, padding, padding, padding);
		setTextColor(Color.GRAY);
	}

	public void setEmptyTip(String tip) {
		setText(tip);
	}

	public void setEmptyTipsColor(int color) {
		setTextColor(color);
	}

	/**
	 * Shows tips with the characters from start to end (exclusive) as a link; start == end
	 * makes no link.
	 */
	public void setTips(String tips, int start, int end) {
		if (end <= start) {
			setText(tips);
			return;
		}
		SpannableString text = new SpannableString(tips);
		text.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (onTipsClickListener != null) {
					onTipsClickListener.onEmptyTipsClick();
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(0xFFFF9800);
				ds.setUnderlineText(true);
			}
		}, start, Math.min(end, tips.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(text);
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void setOnTipsClickListener(OnTipsClickListener listener) {
		onTipsClickListener = listener;
	}
}
