/*
 * Adds a 4dp gap to the right of every avatar, the last one included.
 */
package com.ixnetor.community.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap between the viewer avatars of the live room's horizontal row.
 */
public class ViewerItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ViewerItemDecoration(Context context) {
        // 4dp is rounded to whole pixels: density 2.75 gives 11 + 0.5 = 11.5, cut to 11; density
        // 1.5 gives 6.5, cut to 6.
        space = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, space, 0);
    }
}
