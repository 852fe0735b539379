/*
 * A TextView whose font can be chosen by an XML attribute or by setFont. The value 1 selects a
 * font bundled in assets, and any other value leaves the current typeface unchanged.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnetor.community.R;

/**
 * Desc:文字性控件
 */
public class YzTextView extends TextView {
    public YzTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public YzTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public YzTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Stays -1 when there are no attributes or the attribute is unset, and setFont then
        // changes nothing.
        int font = -1;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.YzTextView);
            font = a.getInt(R.styleable.YzTextView_yzt0Font, -1);
            a.recycle();
        }
        setFont(font);
    }

    public void setFont(int font) {
        Typeface typeface = null;
        switch (font) {
            case 1:
                // Loads a new Typeface from assets on every call with the value 1.
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/GeorgiaMini.ttf");
                break;
        }
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
