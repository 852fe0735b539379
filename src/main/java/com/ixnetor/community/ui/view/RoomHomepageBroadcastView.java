/*
 * Shows a one-line broadcast banner that scrolls its text to the left once and then hides.
 * Messages arrive through the default EventBus, which the view joins while it is being built. Each
 * BroadcastBean or RadioEntity that passes the priority check goes to showText, which fills in the
 * text and runs startScrollAnimation. The running AnimatorSet and currentPriority are shared
 * state: a new message cancels the old set, and onAnimationEnd hides the view and resets the
 * priority to -1, so the next message of any priority is accepted. Detaching from the window
 * cancels playback and unregisters from EventBus.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ixnetor.community.R;
import com.ixnetor.community.entity.LoopBroadcastBean;
import com.ixnetor.community.entity.im.msgpush.BroadcastBean;

import de.greenrobot.event.EventBus;

/**
 * 播报view
 */
public class RoomHomepageBroadcastView extends FrameLayout implements View.OnClickListener, Animator.AnimatorListener {

    /**
     * Animation now playing, or null when idle; set in startScrollAnimation and cleared in
     * onAnimationEnd and release.
     */
    AnimatorSet            animatorSet;
    private YzImageView    imageView; //背景图片,暂时无用
    private TextView       contentText; //播报内容
    private LinearLayout   backgroundLayout; //播报背景布局
    private LinearLayout   moveContainer; //需要移动的布局
    private LinearLayout   contentContainer; //播报内容容器
    private HorizontalScrollView scrollContainer;//水平滚动的布局

    /**
     * A smaller value wins: while a message of priority 3 plays, a new message of 2 or 3 replaces
     * it and one of 5 is ignored.
     */
    private int currentPriority = -1;//当前正在播放的消息等级
    private int shadowColor; //投影颜色
    private int hostRoomId; //当前要播报的房间ID
    private int shadowDx; //X轴方向投影距离
    private int shadowDy; //Y轴方向投影距离
    private int shadowRadius; //投影幅度
    private boolean familyOpen = false; //房间信息面板是否打开,打开的时候不播放动画

    /**
     * This constructor reads no XML attributes, so applyShadow is never reached and the text keeps
     * its layout shadow.
     */
    public RoomHomepageBroadcastView(Context context) {
        super(context);
        initViews();
    }

    public RoomHomepageBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(context, attrs);
    }

    /**
     * EventBus delivers posted events of the parameter type to methods of this name on the main
     * thread; a null event is ignored.
     */
    public void onEventMainThread(BroadcastBean bean) {
        if (null == bean) {
            return;
        }
        if (currentPriority == -1 || currentPriority >= bean.priority) {
            //当前没有播报,或新消息等级值不大于当前等级时,替换播放
            showText(bean.getColorfulString(), bean.priority);
        }
    }

    /**
     * Same acceptance rule as the BroadcastBean handler, applied to loop radio entries.
     */
    public void onEventMainThread(LoopBroadcastBean.RadioEntity entity) {
        if (null == entity) {
            return;
        }
        if (currentPriority == -1 || currentPriority >= entity.priority) {
            //当前没有播报,或新消息等级值不大于当前等级时,替换播放
            showText(entity.getColorfulString(), entity.priority);
        }
    }

    /**
     * 设置播报动画在不同模式下背景是否显示
     */
    public void setAnchorMode(boolean isHostView) {
        // In the host's own view the background strip is removed from layout; elsewhere it is
        // shown.
        int bgSet = isHostView ? View.GONE : View.VISIBLE;
        backgroundLayout.setVisibility(bgSet);
    }

    private void initViews() {
        // Registration happens before inflation, so the view receives events from construction on;
        // release undoes it on detach.
        registerEventBus();
        LayoutInflater.from(getContext()).inflate(R.layout.view_homepage_broadcast_view, this);
        contentText = (TextView) findViewById(R.id.tv_content);
        contentContainer = (LinearLayout) findViewById(R.id.ll_content_container);
        imageView = (YzImageView) findViewById(R.id.yz_imageview);
        backgroundLayout = (LinearLayout) findViewById(R.id.ll_background);
        moveContainer = (LinearLayout) findViewById(R.id.ll_move_container);
        // The content container stays invisible until the first showText, so an idle banner shows
        // no leftover text.
        contentContainer.setVisibility(INVISIBLE);
        scrollContainer = (HorizontalScrollView) findViewById(R.id.hscv_container);
    }

    //拦截所有触摸事件
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true keeps every touch away from the children, so gestures go to this view's
        // own onTouchEvent.
        return true;
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        // -1 marks an attribute as missing.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RoomHomepageBroadcastView);
        shadowColor = typedArray.getColor(R.styleable.RoomHomepageBroadcastView_broadcastShadowColor, -1);
        shadowDx = typedArray.getInt(R.styleable.RoomHomepageBroadcastView_broadcastShadowDx, -1);
        shadowDy = typedArray.getInt(R.styleable.RoomHomepageBroadcastView_broadcastShadowDy, -1);
        shadowRadius = typedArray.getInt(R.styleable.RoomHomepageBroadcastView_broadcastShadowRadius, -1);
        typedArray.recycle();
        // Runs after recycle because the four values are already copied into fields.
        applyShadow();
    }

    public int getHostRoomId() {
        return hostRoomId;
    }

    public void setHostRoomId(int hostRoomId) {
        this.hostRoomId = hostRoomId;
    }

    /**
     * Replaces whatever is playing and restarts the scroll. While familyOpen is true, the message
     * is dropped rather than kept for later.
     */
    public synchronized void showText(SpannableString content, int priority) {
        if (!familyOpen) {//如果FamilyViewOPen,那就不播动画了
            contentContainer.setVisibility(VISIBLE);
            contentText.setText(content);
            startScrollAnimation(priority);
        }
    }

    @Override public void onClick(View v) {
    }

    private void startScrollAnimation(int priority) {
        // Snaps the container back to translationX 0 in 10 ms. It starts at once when an earlier
        // set exists, so a replacing message does not begin from the old offset, and it is also
        // the last step of the new set.
        final ObjectAnimator reset = ObjectAnimator.ofFloat(moveContainer, "translationX", 0);
        reset.setDuration(10);
        if (null != animatorSet) {
            animatorSet.cancel();
            reset.start();
        }
        currentPriority = priority;
        animatorSet = new AnimatorSet();
        //动画过程内容长度,保证从看不见开始到最后从看不见结束
        Rect rect = new Rect();
        // Pixel width of the whole string as drawn by this TextView's paint, which is the distance
        // the text must travel.
        contentText.getPaint().getTextBounds(contentText.getText().toString(), 0, contentText.getText().length(), rect);
        int measuredWidth = rect.width();
        // Moves left by the width plus 30 px so the text fully leaves the visible area.
        ObjectAnimator move = ObjectAnimator.ofFloat(moveContainer, "translationX", 0, -measuredWidth - 30);
        // Speed is 160 px per second: a 290 px text gives (290 + 30) / 160 * 1000 = 2000 ms,
        // rounded up to a whole millisecond.
        int duration = (int) Math.ceil((measuredWidth + 30) * 1F / 160 * 1000);
        move.setDuration(duration);
        move.setStartDelay(1000);
        // A null interpolator makes the movement linear, so the text keeps a constant speed.
        move.setInterpolator(null);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(contentContainer, "alpha", 1F, 0F);
        ObjectAnimator alpha0 = ObjectAnimator.ofFloat(contentContainer, "alpha", 0F, 1F);
        alpha0.setDuration(100);
        alpha1.setDuration(1000);
        // Order is fade in for 100 ms, wait 1000 ms and scroll, fade out for 1000 ms, then snap
        // back. The 290 px example takes 100 + 1000 + 2000 + 1000 + 10 = 4110 ms in all.
        animatorSet.playSequentially(alpha0, move, alpha1, reset);
        animatorSet.addListener(this);
        animatorSet.start();
    }

    private void applyShadow() {
        // The shadow is set only when all four attributes were given; if any stays at -1, the
        // TextView keeps its own shadow.
        if (-1 != shadowColor && -1 != shadowDx && -1 != shadowDy && -1 != shadowRadius) {
            contentText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override public void onAnimationStart(Animator animation) {
        // The whole view becomes visible only when a set actually starts.
        setVisibility(VISIBLE);
    }

    @Override public void onAnimationEnd(Animator animation) {
        // Hiding the view, dropping the listener and resetting the priority to -1 ends the message
        // and lets any priority through next time.
        setVisibility(INVISIBLE);
        animation.removeListener(this);
        animatorSet = null;
        currentPriority = -1;
    }

    @Override public void onAnimationCancel(Animator animation) {

    }

    @Override public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Stops events, playback and the priority together. Events stay off until registerEventBus is
     * called again.
     */
    private void release() {
        unregisterEventBus();
        if (null != animatorSet) {
            animatorSet.cancel();
            animatorSet = null;
        }
        currentPriority = -1;
    }

    public void registerEventBus() {
        // The isRegistered check makes repeated calls harmless, since EventBus rejects registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * While true, showText ignores new messages; a message already playing still runs to its end.
     */
    public void setFamilyOpen(boolean familyOpen) {
        this.familyOpen = familyOpen;
    }
}
