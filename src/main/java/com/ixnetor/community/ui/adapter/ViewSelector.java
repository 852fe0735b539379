package com.ixnetor.community.ui.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a single view at a time and hides the others.
 */
public class ViewSelector {
    private List<View> views = new ArrayList<>();

    public void addView(View view) {
        views.add(view);
    }

    /**
     * Views are matched by identity. Passing a view that was never added hides all of them.
     */
    public void showOnly(View view) {
        for (View view2 : views) {
            if (view2 == view) {
                view2.setVisibility(View.VISIBLE);
            } else {
                view2.setVisibility(View.GONE);
            }
        }
    }
}
