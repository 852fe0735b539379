/*
 * A new-user guide overlay that points at an anchor view in a live room. setAnchorTarget records
 * the anchor's screen position, shifts it up by the status bar height, and adds this view to the
 * activity's content root. onLayout then places the guide icon at the anchor's lower-right corner
 * and a copy of the follow button exactly over the anchor's own follow view. The first touch down
 * removes the overlay. setAnchorTarget must run before layout, because onLayout reads the anchor
 * fields it sets.
 */
package com.ixnetor.community.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.DeviceUtils;

public class LiveRoomNewUserCareGuide extends RelativeLayout {

    private ImageView careGuideIcon;
    private View anchorView;
    private int[] anchorLocation;
    private Activity activity;
    private ViewGroup contentRoot;

    public LiveRoomNewUserCareGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity; any other context fails this cast.
        activity = (Activity) context;
        initViews(context);
    }

    private void initViews(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.liveroom_newuser_care_guide_view, this, true);
        careGuideIcon = (ImageView) contentView.findViewById(R.id.icon_care_guide_iv);
    }

    public void setAnchorTarget(View anchorView) {
        this.anchorView = anchorView;
        anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        // Screen y includes the status bar; subtracting its height gives the y used for layout
        // inside the content root, so 300 on screen with a 60 px bar becomes 240.
        anchorLocation[1] -=  DeviceUtils.getStatusBarHeight(activity);
        attachToContent();
    }

    private void attachToContent() {
        contentRoot = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The overlay stays in the content root until a touch removes it.
        contentRoot.addView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                // Removing on DOWN dismisses the guide on the first touch anywhere on it.
                contentRoot.removeView(this);
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Child 0 is the root of the inflated layout; its children are placed by id below, and the
        // rest keep the positions RelativeLayout gave them.
        ViewGroup contentView = (ViewGroup) getChildAt(0);
        for (int i=0; i < contentView.getChildCount(); i++) {
            View child = contentView.getChildAt(i);
            switch (child.getId()) {
                case R.id.icon_care_guide_iv :
                    // The icon's top-left corner sits 20 dp left of and 15 dp above the anchor's
                    // bottom-right corner; an anchor at (100, 240) sized 200 × 80 puts it at x =
                    // 300 − 20 dp and y = 320 − 15 dp, sized to the icon's measured size.
                    int offsetY = DensityUtil2.dipToPx(activity, 15);
                    int offsetX = DensityUtil2.dipToPx(activity, 20);
                    child.layout(anchorLocation[0] + anchorView.getMeasuredWidth() - offsetX, anchorLocation[1] + anchorView.getMeasuredHeight() - offsetY,
                            anchorLocation[0] + anchorView.getWidth() + careGuideIcon.getMeasuredWidth() - offsetX, anchorLocation[1]  +anchorView.getMeasuredHeight() + careGuideIcon.getMeasuredHeight() - offsetY );
                    break;
                case R.id.tv_follow_copy :
                    // Looked up inside the anchor, so the anchor must contain a view with id
                    // tv_follow; its location is converted the same way, so the copy covers it
                    // exactly.
                    View followView = anchorView.findViewById(R.id.tv_follow);
                    int[] followLocationonScreen = new int[2];
                    followView.getLocationOnScreen(followLocationonScreen);
                    followLocationonScreen[1] -= DeviceUtils.getStatusBarHeight(activity);
                    child.layout(followLocationonScreen[0], followLocationonScreen[1], followLocationonScreen[0] + followView.getMeasuredWidth(), followLocationonScreen[1] + followView.getMeasuredHeight());
                    break;
            }
        }
    }
}
