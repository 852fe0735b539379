/*
 * Sets the TextView to a single line with marquee ellipsizing when it is built, so the text
 * scrolls. It always reports being focused, so the marquee runs without real focus.
 */
package yz.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls as a marquee without needing focus.
 */
public class RollingTextView extends TextView {
	public RollingTextView(Context context) {
		super(context);
		roll();
	}

	public RollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		roll();
	}

	public RollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		roll();
	}

	private void roll() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 repeats the marquee without end, and setSelected(true) starts it moving.
		setMarqueeRepeatLimit(-1);
		setSelected(true);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
