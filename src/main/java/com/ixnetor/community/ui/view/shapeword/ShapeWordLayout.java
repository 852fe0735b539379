package com.ixnetor.community.ui.view.shapeword;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A panel of words: each text child is one word, and a tap on it hands the word to the listener
 * set with setWordItemClick (none set: taps do nothing).
 */
public class ShapeWordLayout extends LinearLayout implements View.OnClickListener {

    /** Told which word was tapped. */
    public interface WordItemClickListener {
        void onWordItemClick(String word);
    }

    private WordItemClickListener wordItemClickListener;

    public ShapeWordLayout(Context context) {
        super(context);
    }

    public ShapeWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWordItemClick(WordItemClickListener listener) {
        wordItemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (wordItemClickListener != null && v instanceof TextView) {
            wordItemClickListener.onWordItemClick(((TextView) v).getText().toString());
        }
    }
}
