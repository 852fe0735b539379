package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * A text input whose text and hint sit in the middle of the field.
 */
public class CenterEditText extends EditText {

	public CenterEditText(Context context) {
		this(context, null);
	}

	public CenterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}
}
