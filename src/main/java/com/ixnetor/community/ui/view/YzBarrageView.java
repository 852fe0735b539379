/*
 * Shows up to four chat messages as barrage lines that slide from the view's right edge to past
 * its left edge. showMessage picks a free line, or the one started longest ago. It then makes that
 * line and its parent container visible, fills it from the message and starts a horizontal slide.
 * lastShownTimes marks which lines are busy and since when, and runningAnimators keeps each line's
 * latest animator so a reused line's old slide can be cancelled. reset, also run on detach,
 * cancels everything and hides every line and container.
 */
package com.ixnetor.community.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.im.room.msg.TextRoomMessage;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 最多4条滚动弹幕
 */
public class YzBarrageView extends FrameLayout {
    private TextView barrage1;
    private TextView barrage2;
    private TextView barrage3;
    private TextView barrage4;
    
    /**
     * Maps a line to its start time in milliseconds; a line that is a key is busy. An entry is
     * removed when that line's slide ends, or by reset.
     */
    private Map<TextView,Long> lastShownTimes = new HashMap<>();
    /**
     * Holds the latest animator per line. Reusing a line replaces its entry, and only reset
     * empties the map.
     */
    private Map<TextView,Animator> runningAnimators = new HashMap<>();
    
    private ScrollView scrollView;

    public YzBarrageView(Context context) {
        super(context);
        initViews();
    }

    public YzBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches that reach this view fall through to views behind it.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_barrage, this);
        barrage1 = (TextView) findViewById(R.id.tv_barrage1);
        // Relies on the inflated layout's root, added as child 0 of this FrameLayout, being the
        // ScrollView that holds the four lines.
        scrollView = (ScrollView) getChildAt(0);
        // The tags are only used in the debug log written by setContainerVisibility.
        barrage1.setTag("tv_barrage1");
        barrage2 = (TextView) findViewById(R.id.tv_barrage2);
        barrage2.setTag("tv_barrage2");
        barrage3 = (TextView) findViewById(R.id.tv_barrage3);
        barrage3.setTag("tv_barrage3");
        barrage4 = (TextView) findViewById(R.id.tv_barrage4);
        barrage4.setTag("tv_barrage4");

        // 首次绘制前滚动到底部
        scrollView.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        // Returning false cancels this one draw pass, so the first frame drawn is
                        // already scrolled to the bottom. The listener is removed above, so later
                        // frames draw normally.
                        return false;
                    }
                });
    }
    
    @TargetApi(11)
    private void animateBarrage(final TextView textView){
        // A reused line may still be sliding. Cancelling it keeps two animators from driving the
        // same translationX, and its listeners are dropped only after cancel has notified them.
        Animator hasRunning = runningAnimators.get(textView);
        if (hasRunning!=null) {
            hasRunning.cancel();
            hasRunning.removeAllListeners();
        }
        Paint paint = textView.getPaint();
        Rect rect = new Rect();
        paint.getTextBounds(textView.getText().toString(), 0, textView.getText().length(), rect);
        // The slide length is the text's pixel width plus 80dp. For example, 300px of text at
        // density 2 gives 300 + 160 = 460, so the slide runs from translationX 1080 (the view
        // width) to -460 and ends with the text fully off the left edge.
        int distance = rect.width() + DensityUtil2.dip2px(textView.getContext(), 80.0F);//滚动动画距离
        
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(textView, "translationX",  getWidth(),-distance);
        runningAnimators.put(textView, translationXAnimator);
        translationXAnimator.setDuration(9500);
        // getEmptyTextView compares this start time when every line is busy.
        long lastShowTime = System.currentTimeMillis();
        lastShownTimes.put(textView, lastShowTime);
        translationXAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the time frees the line for getEmptyTextView. The animator stays in
                // runningAnimators until the line is reused or reset runs.
                animation.removeListener(this);
                lastShownTimes.remove(textView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translationXAnimator.start();
    }
    
    /**
     * Changes views and starts an animator, so it must run on the UI thread. The container is
     * shown again because reset hides it.
     */
    public void showMessage(TextRoomMessage message){
        final TextView textView = getEmptyTextView();
        textView.setVisibility(VISIBLE);
        setContainerVisibility(VISIBLE,textView);
        message.setChatText(textView,null);
        animateBarrage(textView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting keeps touches away from the lines. With onTouchEvent returning
        // false, the whole barrage lets touches pass through.
        return true;
    }

    /**
     * 设置弹幕所在Container的可见性
     */
    private void setContainerVisibility(int visibility,View textView){
        ViewGroup container = (ViewGroup) textView.getParent();
        container.setVisibility(visibility);
        Logger.logDebug(textView.getTag()+"  "+visibility);
    }

    /**
     * 获取一个空的弹幕
     */
    private TextView getEmptyTextView(){
        TextView textView = null;
        // Lines are tried in order 1 to 4, so when messages are sparse the first free line keeps
        // being reused.
        if(!isInUse(barrage1)){//不在使用中，则拿出来使用
            textView = barrage1;
        }else if(!isInUse(barrage2)){
            textView = barrage2;
        }else if(!isInUse(barrage3)){
            textView = barrage3;
        }else if(!isInUse(barrage4)){
            textView = barrage4;
        }else{//若都在使用中，则拿开始使用时间距离现在最久的
            // Picks the smallest start time: with times 100, 200, 300 and 400, the line started at
            // 100 is reused and its slide restarts. This branch is reached only when all four
            // lines are keys, so the loop always finds one.
            TextView farestView = null;
            long lastShowTime = Long.MAX_VALUE;
            Iterator<TextView> it = lastShownTimes.keySet().iterator();
            while(it.hasNext()){
                TextView tv = it.next();
                long showTime = lastShownTimes.get(tv);
                if (lastShowTime>showTime) {
                    lastShowTime = showTime;
                    farestView = tv;
                }
            }
            textView = farestView;
            Logger.logDebug("\u90fd\u4e0d\u662f\u7a7a\u7684\uff0c\u83b7\u53d6\u6700\u8001\u7684\uff1a"+lastShowTime+"   "+farestView);
        }
        return textView;
    }

    /**
     * 判断指定弹幕是否正在使用
     */
    private boolean isInUse(TextView textView){
        // A line counts as busy exactly while it has a start time in lastShownTimes.
        Logger.logDebug("rongqiSize:" + lastShownTimes.size());
        Iterator<TextView> it = null;
        it = lastShownTimes.keySet().iterator();
        while(it.hasNext()){
            if(it.next() == textView){
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching cancels every slide and hides all lines, so a reattached view starts empty.
        reset();
    }

    public void reset(){
        // Times are cleared first, so every line is free again whatever the cancelled animators
        // report.
        lastShownTimes.clear();
        if(!runningAnimators.isEmpty()){
            Collection<Animator> animators = runningAnimators.values();
            for(Animator animator : animators){
                animator.cancel();
            }
            runningAnimators.clear();
        }
        
        
        // Containers are hidden as well as lines; showMessage re-shows only the container of the
        // line it uses.
        setContainerVisibility(INVISIBLE,barrage1);
        setContainerVisibility(INVISIBLE,barrage2);
        setContainerVisibility(INVISIBLE,barrage3);
        setContainerVisibility(INVISIBLE,barrage4);
        
        barrage1.setVisibility(INVISIBLE);
        barrage2.setVisibility(INVISIBLE);
        barrage3.setVisibility(INVISIBLE);
        barrage4.setVisibility(INVISIBLE);
    }
}
