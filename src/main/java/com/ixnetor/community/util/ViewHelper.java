/*
 * Gathers view helpers. Static methods set compound drawables and text colors on a TextView and
 * attach a byte-length input limit to an EditText. showViews and hideViews are instance methods
 * that return the helper, so visibility calls can be chained on the lazily created shared
 * instance.
 */
package com.ixnetor.community.util;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetor.community.R;

public class ViewHelper {
	private static boolean initialized = false;
	private static ViewHelper instance;

	private ViewHelper(int i) {
	}

	public ViewHelper() {

	}

	/**
	 * Creates the shared instance lazily under synchronization. The public constructor still
	 * allows separate instances, which behave the same because the class holds no instance state.
	 */
	public static synchronized ViewHelper getInstance() {
		if (instance == null)
			instance = new ViewHelper(1);
		return instance;
	}

	public ViewHelper showViews(View... views) {
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(View.VISIBLE);
		}
		return this;
	}

	public ViewHelper hideViews(View... views) {
		for (int i = 0; i < views.length; i++) {
			// GONE also removes the view from layout, unlike INVISIBLE.
			views[i].setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * 设置TextView顶部的图标
	 */
	public static void setTopDrawable(TextView v, int resId) {
		// Each setter passes all four positions, so setting one drawable clears the other three.
		// Intrinsic bounds size each drawable to its own dimensions.
		v.setCompoundDrawablesWithIntrinsicBounds(null, v.getResources().getDrawable(resId), null, null);
	}

	public static void setTopDrawable(TextView v, Drawable drawable) {
		v.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}

	/**
	 * 清除所有图标
	 */
	public static void clearDrawables(TextView v) {
		v.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	public static void setLeftDrawable(TextView v, int resId) {
		v.setCompoundDrawablesWithIntrinsicBounds(v.getResources().getDrawable(resId), null, null, null);
	}

	public static void setLeftDrawable(TextView v, Drawable drawable) {
		v.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	public static void setRightDrawable(TextView v, Drawable drawable) {
		v.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
	}

	public static void setRightDrawableRes(TextView v, int resId) {
		v.setCompoundDrawablesWithIntrinsicBounds(null, null, v.getResources().getDrawable(resId), null);
	}

	public static void setRightDrawable2(TextView v, Drawable drawable) {
		v.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
	}

	/**
	 * 设置文本颜色
	 */
	public static void setTextColorRes(TextView v, int colorRes) {
		// A ColorStateList lets selector colors follow pressed or selected states.
		v.setTextColor(v.getResources().getColorStateList(colorRes));
	}

	public static void setTextColorTheme(TextView v, boolean isHighlight) {
		if (isHighlight) {
			ViewHelper.setTextColorRes(v, R.color.selector_text_orange);
		} else {
			ViewHelper.setTextColorRes(v, R.color.selector_text_white);
		}
	}

	public static void highlight(TextView v) {
		ViewHelper.setTextColorTheme(v, true);
	}

	/**
	 * 限制edittext最大输入长度。
	 * 
	 * @param editText
	 * @param maxLength
	 * @return
	 */
	public static TextWatcher addLengthLimit(final EditText editText, final int maxLength) {
		TextWatcher tw = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Length is measured with TextHelper.byteLength rather than character count, and
				// the text is cut back with the matching truncate helper.
				if (TextHelper.byteLength(s.toString()) > maxLength) {
					String str = TextHelper.truncateToByteLength(s.toString(), maxLength);
					// setText triggers afterTextChanged again, where the shortened text is checked
					// anew.
					editText.setText(str);
					// setText leaves the caret at the start, so it is moved to the end of the
					// shortened text.
					editText.setSelection(str.length());
				}
			}
		};

		editText.addTextChangedListener(tw);
		// The watcher is returned so the caller can remove it later.
		return tw;
	}
}
