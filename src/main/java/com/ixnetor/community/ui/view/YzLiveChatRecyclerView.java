/*
 * A chat list that switches between a normal size and a taller, full-width anchor layout.
 * setAnchorMode passes the mode to the LiveChatAdapter captured in setAdapter and resizes the list
 * through its RelativeLayout parameters. It therefore needs a LiveChatAdapter set beforehand and a
 * RelativeLayout parent.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.adapter.LiveChatAdapter;
import com.ixnetor.community.util.ScreenUtils;

/**
 * 直播间聊天列表，可切换主播模式
 */
public class YzLiveChatRecyclerView extends YzRecyclerView {
    private int listHeight;
    private int anchorListHeight;
    private int listRightMargin;
    private int anchorRightMargin;

    private RelativeLayout.LayoutParams layoutParams;
    private boolean anchorMode;
    private LiveChatAdapter chatAdapter;

    public YzLiveChatRecyclerView(Context context) {
        super(context);
        initDimens();
    }

    public YzLiveChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDimens();
    }

    private void initDimens() {
        listHeight = getResources().getDimensionPixelSize(R.dimen.live_chat_list_height);
        // The anchor height is half the screen height, for example 960px on a screen 1920px high.
        anchorListHeight = (int) (ScreenUtils.getScreenHeight(getContext())*0.5f);
        listRightMargin = getResources().getDimensionPixelSize(R.dimen.live_chat_list_right_margin);
        anchorRightMargin = 0;
    }

    /**
     * false表示普通模式，true表示主播模式
     */
    public void setAnchorMode(boolean anchorMode){
        // The mode starts false, so calling with false before any switch changes nothing and the
        // size from XML stays.
        if (this.anchorMode!=anchorMode) {
            this.anchorMode = anchorMode;
            chatAdapter.setAnchorMode(anchorMode);
            if (anchorMode) {
                updateLayoutParams(anchorListHeight,anchorRightMargin);
            }else{
                updateLayoutParams(listHeight,listRightMargin);
            }
        }
    }

    private void updateLayoutParams(int height,int rightMargin) {
        if (layoutParams==null) {
            // Cached on first use. The cast fails unless the parent supplies RelativeLayout
            // parameters.
            layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        }
        layoutParams.height = height;
        layoutParams.rightMargin = rightMargin;
        // Needed because the params object is changed in place rather than set again.
        requestLayout();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Other adapter types are accepted but leave chatAdapter unchanged.
        if (adapter instanceof LiveChatAdapter) {
            chatAdapter = (LiveChatAdapter) adapter;
        }
    }
}
