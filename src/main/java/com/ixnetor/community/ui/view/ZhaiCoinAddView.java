/*
 * A TextView that shows a coin amount, waits one second, then floats it 100dp upward while fading
 * it out, and hides it. setCoinNum resets position, alpha and visibility and schedules the fade
 * through FadeHandler. The handler's message starts the animation and stores it in
 * currentAnimator, so the next setCoinNum can cancel it. Calling setCoinNum again during the delay
 * restarts the one-second wait.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.ixnetor.community.R;
import com.ixnetor.community.util.AnimatorUtils;
import com.ixnetor.community.util.DensityUtil2;

public class ZhaiCoinAddView extends TextView {
    private static final int FADE_DELAY = 1000;
    private FadeHandler fadeHandler;
    private Animator currentAnimator;

    public ZhaiCoinAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    private void initHandler() {
        fadeHandler = new FadeHandler();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    public void setCoinNum(String coinNum) {
        setText(coinNum);
        if (currentAnimator!=null&&currentAnimator.isRunning()) {
            currentAnimator.cancel();
        }
        // VISIBLE is set only after cancelling, so an end callback fired by the cancel cannot
        // leave the view hidden.
        setVisibility(VISIBLE);
        setTextColor(Color.WHITE);
        setShadowLayer(2,1,1,getResources().getColor(R.color.gray));
        // Undoes any offset and transparency left by an earlier or cancelled fade before the new
        // number shows.
        ViewCompat.setTranslationY(this,0);
        ViewCompat.setAlpha(this, 1);
        // Drops any pending fade, so only the latest number's one-second timer counts.
        fadeHandler.removeCallbacksAndMessages(null);
        fadeHandler.postFade(FADE_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the handler that onDetachedFromWindow cleared.
        if (fadeHandler == null) {
            initHandler();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // fadeHandler is null after this until the view is reattached, so setCoinNum must not be
        // called while the view is detached.
        fadeHandler.removeCallbacksAndMessages(null);
        fadeHandler = null;
    }

    /**
     * Created in the constructor or on reattach, so it runs on that thread's looper.
     */
    private class FadeHandler extends Handler {
        public void postFade(long delay) {
            sendEmptyMessageDelayed(291, delay);
        }

        @Override
        public void handleMessage(Message msg) {
            // The fade ends 100dp above the start position at alpha 0 after 1000ms, and the end
            // listener then sets GONE.
            float distance = DensityUtil2.dpToPx(100.0F);
            currentAnimator = AnimatorUtils.playAnimators(1000, new AccelerateDecelerateInterpolator(), new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                }
            }, AnimatorUtils.createTranslationYAnimator(ZhaiCoinAddView.this, 0, -distance), AnimatorUtils
                    .createAlphaAnimator(ZhaiCoinAddView.this, 1f, 0f));
        }
    }
}
