/*
 * A ViewPager that also lets the user drag the content view from its SwipeCallback to the right,
 * fading and shrinking it, and dismiss it past a threshold or with a fast fling. onTouchEvent
 * feeds each event to a fling detector, turns the horizontal drag on moves into alpha and scale
 * via setViewAlpha, and on release either plays the hide-then-restore sequence of animateOut or
 * springs back with animateBack. currentAlpha, currentScale and dragDistance carry state between
 * these steps, and the animating flag keeps new drags and sequences out while one runs.
 */
package com.ixnetor.community.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 直播间页面
 */
public class LiveViewPager extends ViewPager {

    /**
     * Scale the content shrinks to when it is swiped out, and the scale the restore animation
     * starts from.
     */
    private final float targetScale = 0.7f;

    /**
     * 滑动偏移
     */
    float dragOffset = 0f;

    /**
     * 当前透明度
     */
    private float currentAlpha = 1.0f;

    /**
     * 当前缩放度
     */
    private float currentScale = 1.0f;

    /**
     * 拖动隐藏动画热需要的时间
     */
    private final int animDuration = 500;

    /**
     * Supplies the view that is faded and scaled; every animation here dereferences callback, so
     * setCallback must be called before any rightward drag or fling reaches this pager.
     */
    public interface SwipeCallback {

        /**
         * 返回蒙层的View树
         */
        View getContentView();

        /**
         * 当划出消失后触发
         */
        void onSwipedOut();
    }

    private SwipeCallback callback;

    private boolean animating = false;

    /**
     * Attached to whole sequences: it raises animating when one starts and, when it ends, resets
     * alpha, scale and drag distance to the undragged state so the next drag starts fresh.
     */
    private Animator.AnimatorListener animListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
            currentAlpha = 1.0f;
            currentScale = 1.0f;
            dragDistance = 0;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };

    public LiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGestureDetector();
    }

    public void setCallback(SwipeCallback callback) {
        this.callback = callback;
    }

    private GestureDetector gestureDetector;

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // 如果滑动力度大
                if (velocityX > 1200) {
                    animateOut();
                }
                return false;
            }
        });
    }


    private void logDebug(String msg) {
        Log.i("values-zh-rTW", msg);
    }

    /**
     * <p>设置View的透明度</p>
     *
     * @param dragDistance 拖动距离
     */
    private void setViewAlpha(float dragDistance) {
        // 拖动距离小于0 代表反方向拖拽
        if (dragDistance < 0) {
            return;
        }
        float alpha = 0.0f;
        float scale = 0.7f;
        // Alpha falls four times as fast as scale: with a 1000 px wide content view and a 200 px
        // drag, alpha is (1000-400)/1000 = 0.6 and scale (1000-100)/1000 = 0.9; at 500 px alpha
        // reaches 0 and is clamped there, and scale stays at 0.7 from 600 px on.
        alpha = (callback.getContentView().getWidth() - 2 * dragDistance) / callback.getContentView().getWidth();
        scale = (callback.getContentView().getWidth() - dragDistance / 2) / callback.getContentView().getWidth();
        if(alpha <= 0){
            alpha = 0;
        }
        if(scale <= 0.7) scale = 0.7f;
        // A zero-duration set applies the values at once; storing them afterwards gives the next
        // move and the release animations their starting point.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(callback.getContentView(), "scaleX", currentScale, scale);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(callback.getContentView(), "scaleY", currentScale, scale);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(callback.getContentView(), "alpha", currentAlpha, alpha);
        animatorSet.playTogether(scaleX1, scaleY1, alphaAnim);
        animatorSet.setDuration(0);
        animatorSet.start();
        currentAlpha = alpha;
        currentScale = scale;
    }

    private Animator createHideAnimator(float currentAlpha) {
        // Duration is proportional to the remaining opacity so the fade speed stays constant: from
        // alpha 0.25 it runs 500 * 0.25 = 125 ms.
        int animTime = (int) (animDuration * currentAlpha);
        logDebug("动画透明度：" + currentAlpha + "--->" + 0 + " scale->" + currentScale + "--->0.5" + "  duration-->" + animTime);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(callback.getContentView(), "alpha", currentAlpha, 0);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(callback.getContentView(), "scaleX", currentScale, targetScale);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(callback.getContentView(), "scaleY", currentScale, targetScale);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnim,scaleXAnim,scaleYAnim);
        set.setDuration(animTime);
        return set;
    }

    private Animator createShowAnimator(float currentAlpha, float currentScale) {
        // Duration is proportional to the opacity still missing: from alpha 0.5 it runs 250 ms,
        // and from 0 the full 500 ms.
        int animTime = (int) (animDuration * (1 - currentAlpha));
        logDebug("动画透明度：" + currentAlpha + "--->" + 1 + " scale" + currentScale + "--->" + 1 + "  duration-->" + animTime);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(callback.getContentView(), "alpha", currentAlpha, 1);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(callback.getContentView(), "scaleX", currentScale, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(callback.getContentView(), "scaleY", currentScale, 1);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnim,scaleXAnim,scaleYAnim);
        set.setDuration(animTime);
        return set;
    }

    /**
     * <p>拖动View 到指定位置 消失在屏幕外的动画</p>
     */
    private void animateOut() {
        if (animating)
            return;
        final AnimatorSet animatorSet = new AnimatorSet();
        Animator hideAnim = createHideAnimator(currentAlpha);
        // The restore half starts from invisible at targetScale and returns the view to full alpha
        // and scale 1, beginning 50 ms after the hide ends.
        Animator showAnim = createShowAnimator(0, targetScale);
        showAnim.setStartDelay(50);
        animatorSet.addListener(animListener);
        hideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onSwipedOut();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.playSequentially(hideAnim, showAnim);
        animatorSet.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    private float downX = -1f;
    private float dragDistance = 0;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (animating)
            return super.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                // ACTION_DOWN is not handled, so the first move of a gesture sets the anchor and
                // later moves measure from it.
                if (downX == -1) {
                    downX = curX;
                    break;
                }
                dragDistance = curX - downX;
                setViewAlpha(dragDistance);
                break;
            case MotionEvent.ACTION_UP:
                // Alpha 0.5 is reached at a drag of a quarter of the content width, e.g. 250 px on
                // a 1000 px view; short of that the view springs back if it was dragged rightward.
                downX = -1;
                if (currentAlpha <= 0.5) {
                    animateOut();
                    break;
                } else if (dragDistance > 0) {
                    animateBack();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * <p>拖动View 回到正中间的动画</p>
     */
    private void animateBack() {
        if (currentAlpha >= 1)
            return;
        if (animating)
            return;
        Animator showAnim = createShowAnimator(currentAlpha, currentScale);
        showAnim.addListener(animListener);
        showAnim.start();
    }

}
