package com.ixnetor.community.ui.view;

import android.text.style.ForegroundColorSpan;

/**
 * Colours an "@name" mention in an edited text; SpanedEditText drops these spans when the
 * leading '@' is deleted.
 */
public class MentionSpan extends ForegroundColorSpan {

    public MentionSpan(int color) {
        super(color);
    }
}
