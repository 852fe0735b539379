// Stand-in for the handmark Android-PullToRefresh library (PullToRefreshGridView) in the app's
// modified build: the grid takes footer views (FooterGridView), and onRefreshSuccess() ends a
// refresh showing "Refreshed" a moment.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<FooterGridView> {
    public PullToRefreshGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout strip = new LinearLayout(context);
        strip.setOrientation(VERTICAL);
        getRefreshableView().footerStrip = strip;
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected FooterGridView createRefreshableView(Context context, AttributeSet attrs) {
        FooterGridView gv = new FooterGridView(context, attrs);
        gv.setId(NO_ID);
        return gv;
    }

    public void onRefreshSuccess() {
        finishRefresh("Refreshed");
    }
}
