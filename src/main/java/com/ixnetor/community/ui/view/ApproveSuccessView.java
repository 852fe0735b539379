/*
 * Result panel for real-name approval. On construction it inflates title, detail and button text
 * views and fills them from the approval state held by LiveApproveInfoObject. refreshState maps
 * states 1, 3 and 2 to three sets of string resources; any other state leaves the texts as
 * inflated. Tapping the button finishes the hosting activity when it is a RealNameApproveActivity.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.approve.LiveApproveInfoObject;
import com.ixnetor.community.ui.activity.RealNameApproveActivity;

public class ApproveSuccessView extends FrameLayout implements View.OnClickListener {


    private YzTextView stateTitleView;
    private YzTextView stateDetailsView;
    private YzTextView actionButton;
    /**
     * Holds the constructor's context, which getStateString uses to read strings and onClick casts
     * to find the activity to finish.
     */
    private Context context;

    public ApproveSuccessView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ApproveSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_real_name_approve_success, this, true);
        stateTitleView = (YzTextView) findViewById(R.id.yztv_approve_state);
        stateDetailsView = (YzTextView) findViewById(R.id.yztv_approve_state_details);
        actionButton = (YzTextView) findViewById(R.id.yztv_approve_success);
        actionButton.setOnClickListener(this);
        // Runs once at construction; nothing here watches the approval state, so call refreshState
        // again after it changes.
        refreshState();
    }

    public void refreshState() {
        int approveState = LiveApproveInfoObject.getInstance().getApproveState();
        if (approveState == 1) {
            stateTitleView.setText(getStateString(R.string.live_approve_success));
            stateDetailsView.setText(getStateString(R.string.live_approve_success_details));
            actionButton.setText(getStateString(R.string.live_real_name_approve_result_success));
        } else if (approveState == 3) {
            stateTitleView.setText(getStateString(R.string.live_approve_submit_info_success));
            stateDetailsView.setText(getStateString(R.string.live_approve_submit_info_success_details));
            actionButton.setText(getStateString(R.string.live_approve_state_confirm));
        } else if (approveState == 2) {
            stateTitleView.setText(getStateString(R.string.live_approve_state_underway));
            stateDetailsView.setText(getStateString(R.string.live_approve_state_underway_details));
            actionButton.setText(getStateString(R.string.live_approve_state_confirm));
        }
    }

    /**
     * 获取授权状态描述
     *
     * @param state 文案的字符串资源 id
     * @return 描述
     */
    private String getStateString(int state) {
        return context.getResources().getString(state);
    }

    @Override
    public void onClick(View v) {
        // In any other context, for example one wrapped in a ContextThemeWrapper, the click does
        // nothing.
        if (context instanceof RealNameApproveActivity) {
            ((RealNameApproveActivity) context).finish();
        }
    }
}
