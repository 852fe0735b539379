/*
 * An EditText that watches its own edits to tell a listener when "@" is typed at the end of the
 * text, and to strip mention spans when the leading "@" is deleted. Between calls the watcher
 * keeps the previous change start and a copy of the previous text to compare against.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class SpanedEditText extends EditText {

    private int lastChangeStart;
    private Editable previousText;
    private OnAtTriggeredListener triggerListener;

    public SpanedEditText(Context context) {
        super(context);
        init(context);
    }

    public SpanedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Field initializers run before this constructor body, so watcher is already set here.
        this.addTextChangedListener(watcher);
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Typing "@" after "hi" gives start 2 and length 3, so the listener fires; an "@"
            // inserted in the middle, or at a start before the previous change, does not fire it.
            if (lastChangeStart <= start &&
                    text.length() == start + 1 && text.charAt(start) == '@' && triggerListener != null) {
                triggerListener.onAtTriggered(SpanedEditText.this);
            }
            // the leading "@" was deleted: drop the mention spans
            if (previousText != null && previousText.length() > getText().length() && previousText.toString().startsWith("@") &&
                    !getText().toString().startsWith("@"))
            {
                MentionSpan[] urlSpans = getText().getSpans(0, getText().length(), MentionSpan.class);
                if (urlSpans != null && urlSpans.length>0)
                {
                    for (int i=0;i<urlSpans.length;i++)
                    {
                        getText().removeSpan(urlSpans[i]);
                    }
                }
            }
            // A copy, so later edits to the live text leave this snapshot unchanged for the next
            // comparison.
            previousText=new SpannableStringBuilder(getText(),0,getText().length());

            lastChangeStart = start;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public interface OnAtTriggeredListener {
        void onAtTriggered(EditText editText);
    }

    public void setOnAtTriggeredListener(OnAtTriggeredListener listener) {
        this.triggerListener = listener;
    }
}
