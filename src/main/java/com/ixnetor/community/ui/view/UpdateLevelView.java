/*
 * Shows a level as "Lv.N", the time to the next level, and a green progress bar, all inflated from
 * a layout. Each call to setLevelProgress removes the previous bar image, then adds a new one
 * whose width is the fraction of the way from levelStart to nextLevelBegin, scaled to a 190dp
 * maximum.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.TextHelper;

public class UpdateLevelView extends LinearLayout {
    private YzTextView nextHourText;
    private YzTextView currentLevelText;
    private RelativeLayout levelBarLayout;
    private ImageView levelBar;
    /**
     * The 190dp maximum bar width, converted to pixels once when the view is constructed.
     */
    private final double barMaxWidth = DensityUtil2.dp2px(getContext(),190f);

    public UpdateLevelView(Context context) {
        this(context, null);
    }

    public UpdateLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    private void findViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.update_level_view_layout, this, true);
        nextHourText = (YzTextView) view.findViewById(R.id.next_level_hour);
        currentLevelText = (YzTextView) view.findViewById(R.id.current_level);
        levelBarLayout = (RelativeLayout) view.findViewById(R.id.level_bar_layout);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setCurrentLevel(int level) {
        if(currentLevelText!=null){
            // For example, level 3 is shown as "Lv.3".
            currentLevelText.setText("Lv." + level);
        }
    }

    public void setNextHour(String nextHour) {
        // A null or blank string leaves the previous text in place.
        if(nextHourText!=null && !TextHelper.isBlank((CharSequence) nextHour)){
            nextHourText.setText(nextHour);
        }
    }
    /**计算进度条的信息
     */
    public void setLevelProgress(double currentLevel,double levelStart,double nextLevelBegin){
        if (levelBar != null) {
            // The old bar is removed, so the bar layout never holds more than one bar.
            levelBarLayout.removeView(levelBar);
        }
        levelBar = new YzImageView(getContext());
        levelBar.setBackgroundResource(R.drawable.shape_level_rank_green_bar);
        // For example, current 150, start 100 and next 200 give 0.5, so the bar is 95dp wide.
        double levelScale = (currentLevel-levelStart)/(nextLevelBegin-levelStart) ;
        double barWidth = levelScale*barMaxWidth;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)barWidth,LayoutParams.MATCH_PARENT);
        levelBarLayout.addView(levelBar,layoutParams);
    }


}
