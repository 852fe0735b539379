/*
 * Shows the live level, live duration, follower count and following count, with all four areas
 * clickable through one shared listener. The layout is inflated before the XML attributes are
 * parsed, because showTopLine toggles a divider that must already be looked up. setLiveTime and
 * setCounts only write text, so they can be called any number of times.
 */
package com.ixnetor.community.ui.view.zone;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.TimeUtils;

/**
 * 个人中心页的{时长，宅友，等级，关注}整个View
 */

public class ZoneTimeZhaiYouCareLayoutView extends LinearLayout {
    private TextView liveTimeText;
    private TextView fensiCountText, careAboutText;
    private TextView onLevelText;
    private View topLine;
    private LinearLayout levelLayout, zhaiyouLayout, careAboutLayout, liveLayout;

    private OnClickListener clickListener;

    /**
     * All four areas get this one listener, so callers tell them apart by view id.
     */
    public void setmOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        zhaiyouLayout.setOnClickListener(clickListener);
        careAboutLayout.setOnClickListener(clickListener);
        levelLayout.setOnClickListener(clickListener);
        liveLayout.setOnClickListener(clickListener);
    }

    public ZoneTimeZhaiYouCareLayoutView(Context context) {
        this(context, null);
    }

    public ZoneTimeZhaiYouCareLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before parseAttributes, which sets the visibility of topLine, found here.
        initViews(context);
        parseAttributes(context, attrs);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.zone_time_layout_view, this, true);
        onLevelText = (TextView) view.findViewById(R.id.on_level_tv);
        liveTimeText = (TextView) view.findViewById(R.id.live_time_tv);
        fensiCountText = (TextView) view.findViewById(R.id.fensi_count);
        careAboutText = (TextView) view.findViewById(R.id.care_about);
        topLine = view.findViewById(R.id.top_line);

        zhaiyouLayout = (LinearLayout) view.findViewById(R.id.zhaiyou_layout);
        careAboutLayout = (LinearLayout) view.findViewById(R.id.care_about_layout);
        levelLayout = (LinearLayout) view.findViewById(R.id.level_layout);
        liveLayout = (LinearLayout) view.findViewById(R.id.live_layout);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        // A null attrs from the one-argument constructor still yields an array, with no indices to
        // visit.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ZoneTimeView);

        int indexCount = ta.getIndexCount();
        // Only attributes actually set in XML are visited, so an absent showTopLine leaves the
        // divider as the layout defines it.
        for (int i = 0; i < indexCount; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                // 顶部分割线是否显示
                case R.styleable.ZoneTimeView_showTopLine:
                    boolean attrboolean = ta.getBoolean(attr, false);
                    if (attrboolean) {
                        topLine.setVisibility(VISIBLE);
                    } else {
                        topLine.setVisibility(GONE);
                    }
                    break;
            }
        }

        // Recycling returns the array for reuse, so it must not be read after this call.
        ta.recycle();
    }

    /**
     * 统计直播时长
     *
     * @param onLevel
     * @param timeFloat
     */
    public void setLiveTime(int onLevel, float timeFloat) {
        // The float goes through TimeUtils.secondsToHoursRounded, and the result is shown as plain
        // text with no unit appended.
        String timeDesc = "" + TimeUtils.secondsToHoursRounded(timeFloat);
        // Prefixes the level, so a level of 5 shows as Lv.5.
        onLevelText.setText("Lv." + onLevel);
        liveTimeText.setText(timeDesc);
    }

    /**
     * 统计粉丝和关注
     *
     * @param fensiAount
     * @param careAboutCount
     */
    public void setCounts(int fensiAount, int careAboutCount) {
        // The counts are concatenated into Strings so that setText does not treat them as resource
        // ids.
        fensiCountText.setText("" + fensiAount);
        careAboutText.setText("" + careAboutCount);
    }
}
