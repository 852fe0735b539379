package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.activity.AddFriendActivity_;
import com.ixnetor.community.ui.activity.FriendApplyActivity_;
import com.ixnetor.community.util.DensityUtil2;

/**
 * Friend list header with an add-friend button and a friend-application button; the application
 * button carries the unread badge.
 */
public class ZhaiyouHeader extends LinearLayout {

    private TextView addFriendView;
    private TextView applicationView;
    private BadgeView unreadBadge;

    public ZhaiyouHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_friend_list_view_header, this);
        addFriendView = ((TextView) findViewById(R.id.btn_add_friend));
        applicationView = ((TextView) findViewById(R.id.btn_zhaiyou_application));
        addFriendView.setOnClickListener(clickListener);
        applicationView.setOnClickListener(clickListener);
        unreadBadge = new BadgeView(getContext());
        unreadBadge.setTargetView(applicationView);
        // The badge sits at the top centre of the application button and is shifted 5dp right by
        // its left margin.
        unreadBadge.setBadgeGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        unreadBadge.setBadgeMargin(DensityUtil2.dip2px(getContext(), 5.0F), 0, 0, 0);
    }

    public void setUnread(int unread) {
        unreadBadge.setBadgeCount(unread);
    }

    /**
     * One listener serves both buttons, dispatching on view id. Any other id is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add_friend:
                    AddFriendActivity_.intent(getContext()).start();
                    break;
                case R.id.btn_zhaiyou_application:
                    FriendApplyActivity_.intent(getContext()).start();
                    break;
            }
        }
    };
}
