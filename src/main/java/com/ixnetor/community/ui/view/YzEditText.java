/*
 * A plain EditText subclass that adds nothing; both constructors only pass their arguments on.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text input.
 */
public class YzEditText extends EditText {

	public YzEditText(Context context) {
		super(context);
	}

	public YzEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
