/*
 * Offers four share targets as buttons, tracks the chosen one through the views' selected state,
 * and reports each click to an optional listener. init inflates the layout, wires the buttons and
 * preselects the first target. Clicks run setCurrentSelect unless selectAll has switched the view
 * to a mode where every button stays selected and clicks only notify. getCurrentShareType turns
 * the first selected child of the group into a number through getShareType.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnetor.community.R;

public class ShareIconRadioView extends LinearLayout implements View.OnClickListener {

    /**
     * Set by selectAll and never cleared; after that, clicks no longer change the selection.
     */
    private boolean allSelected = false;
    private OnShareClickListener listener;
    private LinearLayout groupLayout;
    private Context context;

    public ShareIconRadioView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ShareIconRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {
        LayoutInflater.from(context).inflate(R.layout.view_share_icon_radio_view, this, true);
        groupLayout = (LinearLayout) findViewById(R.id.linear_group);
        setClickListeners();
        setCurrentSelect(findViewById(R.id.ib_to_facebook));
    }

    public void setClickListeners() {
        findViewById(R.id.ib_to_facebook).setOnClickListener(this);
        findViewById(R.id.ib_to_twitter).setOnClickListener(this);
        findViewById(R.id.ib_to_wechat).setOnClickListener(this);
        findViewById(R.id.ib_to_wechat_moments).setOnClickListener(this);
    }


    private void setCurrentSelect(View view) {
        int childCount = groupLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = groupLayout.getChildAt(i);
            // A click on the button that is already selected falls through to the else branch and
            // clears it, so no button is selected and getCurrentShareType returns -1.
            if (child.equals(view) && !child.isSelected()) {
                child.setSelected(true);
            } else if (child.isSelected()) {
                child.setSelected(false);
            }
        }

    }


    public int getCurrentShareType(){
        int count=groupLayout.getChildCount();
        for (int i=0;i<count;i++)
        {
            View child=groupLayout.getChildAt(i);
            if (child.isSelected())
            {
                // In selectAll mode every child is selected, so this returns the first child's
                // type.
                return getShareType(child);
            }
        }

        return -1;
    }

    @Override public void onClick(View view) {
        if (!allSelected) {
            setCurrentSelect(view);
            if (listener != null) {
                listener.onShareClick(view);
            }
        } else {
            if (listener != null) {
                listener.onShareClick(view);
            }
        }
    }


   public int getShareType(View child)
    {
        // The four button ids map to 1 through 4 in the order they are listed; any other id gives
        // -1.
        int type=-1;
        switch(child.getId())
        {
            case R.id.ib_to_facebook:
                type=1;
                break;
            case R.id.ib_to_twitter:
                type=2;
                break;
            case R.id.ib_to_wechat:
                type=3;
                break;
            case R.id.ib_to_wechat_moments:
                type=4;
                break;
        }
        return type;
    }
    

    public void setShareOnClickListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    public void selectAll() {
        int childCount = groupLayout.getChildCount();
        allSelected = true;
        for (int i = 0; i < childCount; i++) {
            View child = groupLayout.getChildAt(i);
            child.setSelected(true);
        }
    }

    public   interface OnShareClickListener {
        void onShareClick(View view);
    }


}
