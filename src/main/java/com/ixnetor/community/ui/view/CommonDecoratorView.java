package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small tag on a list row: a label mark followed by its value, such as "#12" for a group of
 * twelve friends.
 */
public class CommonDecoratorView extends TextView {

    public CommonDecoratorView(Context context) {
        this(context, null);
    }

    public CommonDecoratorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
    }

    public void setContent(String label, String value) {
        setText((label == null ? "" : label) + (value == null ? "" : value));
    }
}
