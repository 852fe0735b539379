/*
 * Inflates the room broadcast layout and finds its name, icon and content views. It also records
 * the screen width. As an AnimationListener it hides itself when an animation it listens to ends.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.ScreenUtils;

public class RoomBroadcastView extends LinearLayout implements Animation.AnimationListener {

    private Context context;
    private TextView nameView;
    private ImageView broadcastIcon;
    private TextView contentView;
    private View contentLayout;
    private int screenWidth;

    /**
     * Only the XML constructor exists, so the view is created by layout inflation.
     */
    public RoomBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_room_broadcast, this);
        nameView = (TextView) findViewById(R.id.tv_name);
        broadcastIcon = (ImageView) findViewById(R.id.iv_broadcast);
        contentView = (TextView) findViewById(R.id.tv_content);
        contentLayout = findViewById(R.id.ll_content);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set as an animation's listener, the view goes GONE once that animation finishes and
        // stays hidden until someone makes it visible again.
        setVisibility(GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
