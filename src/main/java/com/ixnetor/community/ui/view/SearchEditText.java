/*
 * An EditText with a clear button in its right compound-drawable slot. The button shows while the
 * field has text, and on focus changes only while the field is focused; lifting a touch over it
 * empties the field. The field registers itself as its own focus listener and text watcher, so a
 * later setOnFocusChangeListener call replaces its focus handling.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixnetor.community.R;

public class SearchEditText extends EditText implements TextWatcher, View.OnFocusChangeListener
{

    private Drawable clearIcon;

    public SearchEditText(Context context)
    {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon()
    {
        // Index 2 is the right-hand drawable, so a drawable set in the layout takes priority over
        // the default icon.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null)
        {
            clearIcon = getResources().getDrawable(R.drawable.emotionstore_progresscancelbtn);
        }
        // setCompoundDrawables needs bounds already set, so the intrinsic size is applied once
        // here.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (getCompoundDrawables()[2] != null)
        {

            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // The hit area is the icon-wide strip just inside the right padding. For example,
                // width 300, padding 10 and a 24 px icon accept x between 266 and 290. The touch
                // still goes on to super.
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable)
                {
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            setClearIconVisible(getText().length() > 0);
        }
        else
        {
            setClearIconVisible(false);
        }

    }

    protected void setClearIconVisible(boolean visible)
    {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Shows the icon whenever the text is non-empty, even if the field lacks focus.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
