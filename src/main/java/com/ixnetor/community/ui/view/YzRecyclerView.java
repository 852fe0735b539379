/*
 * A RecyclerView that auto-scrolls to its last item only when the user is not touching it and its
 * scroll state has not changed in the last two seconds. dispatchTouchEvent keeps isHold up to date
 * and onScrollStateChanged stamps lastScrollTime. scrollToBottom reads both unless forced.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixnetor.community.util.Logger;

public class YzRecyclerView extends RecyclerView {
    public boolean isHold = false;//用户是否正在触摸列表
    /**
     * Holds the time of the last scroll-state change. It is 0 until the first change, so the first
     * non-forced call passes the time check.
     */
    private long lastScrollTime;


    public YzRecyclerView(Context context) {
        super(context);
    }

    public YzRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        lastScrollTime = System.currentTimeMillis();
    }


    /**
     * Both branches need an adapter to be set. For example, a state change at 10000ms and a call
     * at 11500ms gives 1500 < 2000, so nothing scrolls.
     */
    public void scrollToBottom(boolean force){
        if (force) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }else{
            Logger.logDebug("isHold:"+isHold+" lastScrollTime:"+(System.currentTimeMillis()-lastScrollTime));
            Logger.logDebug("\u6eda\u52a8\uff1a"+(!isHold&&System.currentTimeMillis()-lastScrollTime>=2000));

            if(!isHold&&System.currentTimeMillis()-lastScrollTime>=2000) {
                scrollToPosition(getAdapter().getItemCount() - 1);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction() is not masked, so only a plain first-finger DOWN, UP or CANCEL changes isHold.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.logDebug("ACTION_DOWN");
                isHold = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isHold = false;
                Logger.logDebug("ACTION_UP");
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
