package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The countdown text of the live overlay (view id live_countdown_view).
 */
public class LiveCountdownView extends TextView {

	public LiveCountdownView(Context context) {
		super(context);
	}

	public LiveCountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
