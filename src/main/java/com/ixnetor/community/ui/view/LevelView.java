/*
 * Shows a user level as an "LV.n" label followed by a row of icons in three tiers. setLevel
 * rebuilds the whole horizontal row on each call, splitting the level into counts of 16, 4 and 1.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.DensityUtil2;

public class LevelView extends LinearLayout {

    public LevelView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLevel(int level) {
        // Removing the old children first keeps repeated calls from piling up icons.
        removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil2.dipToPx(getContext(), 18), DensityUtil2.dipToPx(getContext(), 18));
        lp.gravity = Gravity.CENTER_VERTICAL;
        // setMargins takes pixels, so the icons are 18 dp square but separated by 2 raw pixels.
        lp.setMargins(2, 0, 0, 0);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        lp2.setMargins(0, 0, 10, 0);
        // Passing lp2 here replaces the params built inside createLevelLabel, so the label ends up
        // with a 10 px right margin.
        addView(createLevelLabel(level), lp2);
        // One sun stands for 16 levels, one moon for 4 and one star for 1; for example, level 37
        // gives 2 suns, (37 % 16) / 4 = 1 moon and 5 % 4 = 1 star. For a negative level every
        // count is zero or below, so only the label is added.
        int sun = level / 16;
        int moon = (level % 16) / 4;
        int star = (level % 16) % 4;
        for (int i = 0; i < sun; i++) {
            ImageView imageView = new ImageView(getContext());
            addView(imageView, lp);
        }
        for (int i = 0; i < moon; i++) {
            ImageView imageView = new ImageView(getContext());
            addView(imageView, lp);
        }
        for (int i = 0; i < star; i++) {
            ImageView imageView = new ImageView(getContext());
            addView(imageView, lp);
        }
    }

    private View createLevelLabel(int level) {
        TextView tv = new TextView(getContext());
        tv.setText("LV." + level);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(DensityUtil2.dipToPx(getContext(), 5), 0, DensityUtil2.dipToPx(getContext(), 5), 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DensityUtil2.dipToPx(getContext(), 5);
        tv.setLayoutParams(lp);
        tv.setTextSize(10);
        tv.setBackgroundResource(R.drawable.shape_level_bg);
        return tv;
    }
}
