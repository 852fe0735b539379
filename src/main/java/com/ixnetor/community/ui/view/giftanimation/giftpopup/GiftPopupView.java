/*
 * A popup row that shows who sent a gift, the gift image and name, and an animated count with an
 * optional fireworks and special-effect overlay. Callers fill it with bindFrom, setGiftUrl,
 * setHeadUrl, setGiftName and setNewer, then call playGiftAnimation, which cancels leftovers from
 * the previous play, picks the count's gradient colours and runs a 300 ms scale and fade on the
 * number. When that ends, EffectEndListener either hands control straight to the caller's listener
 * or plays the fireworks first and calls it 950 ms later. Animators are recorded in
 * runningAnimators so they can be cancelled when the view leaves the window.
 */
package com.ixnetor.community.ui.view.giftanimation.giftpopup;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.ixnetor.community.R;
import com.ixnetor.community.util.AssetUtils;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.StrokeTextView;
import com.ixnetor.community.ui.view.YzImageView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GiftPopupView extends FrameLayout {

    private static final String FIREWORKS_URL = AssetUtils.toAssetUrl("gf_fireworks.gif");

    private TextView fromNameView;
    private TextView giftNameView;
    private StrokeTextView operatorView;
    private StrokeTextView numView;
    private YzImageView headImage;
    private YzImageView giftImage;

    private YzImageView fireworksImage;
    private RichBgWithIconView richBgView;
    private YzImageView specialEffectImage;
    private RelativeLayout effectLayout;

    /**
     * The most recent count and special-effect animators, kept so resetAnimations can cancel them
     * before a new play.
     */
    private Animator numAnimator;
    private Animator scaleAnimator;

    /**
     * Keyed by "num" and "scale"; each new play replaces the entry under its key, and
     * onDetachedFromWindow cancels whatever is stored.
     */
    private Map<String, Animator> runningAnimators = new ConcurrentHashMap<>();

    private Context context;

    private View contentRoot;

    /**
     * Index 0 and 1 hold the start and end colours of a gradient; gradientFromColors pairs with
     * strokeColor1 as style 0 and gradientToColors with strokeColor2 as style 1.
     */
    private int[] gradientFromColors;
    private int[] gradientToColors;
    private int strokeColor1;
    private int strokeColor2;

    /**
     * The gradient style currently applied; -1 means none yet, so the first play with effect type
     * 4, 5 or 6 applies one.
     */
    private int gradientStyle = -1;

    public GiftPopupView(Context context) {
        super(context);
        initViews(context);
    }

    public GiftPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflates with this view as parent so the lookups below find the children inside it.
        LayoutInflater.from(context).inflate(R.layout.view_gift_popup, this);

        fromNameView = (TextView) findViewById(R.id.tv_from);
        giftImage = (YzImageView) findViewById(R.id.iv_gift);
        richBgView = (RichBgWithIconView) findViewById(R.id.rich_bg);
        headImage = (YzImageView) findViewById(R.id.iv_head);
        giftNameView = (TextView) findViewById(R.id.tv_gift_name);
        operatorView = (StrokeTextView) findViewById(R.id.tv_operator);
        numView = (StrokeTextView) findViewById(R.id.gift_num);
        contentRoot = findViewById(R.id.rl_content);

        effectLayout = (RelativeLayout) findViewById(R.id.rl_effect);
        fireworksImage = (YzImageView) findViewById(R.id.gf_effect);
        specialEffectImage = (YzImageView) findViewById(R.id.iv_special_effect);

        // Loads the digit font from assets on each construction and applies it to both the
        // operator and the count text.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/lantingBlockNumber.ttf");
        operatorView.setTypeface(typeface);
        numView.setTypeface(typeface);

        // Must come after the context assignment above, because initColors reads the theme from
        // this.context.
        initColors();

        // Starts hidden; setVisible(true) brings the text and gift image back, but fireworks and
        // the special effect appear only through EffectEndListener.
        setVisible(false);
    }

    private void initColors() {
        gradientFromColors = new int[2];
        gradientToColors = new int[2];

        gradientFromColors[0] = ResourcesCompat.getColor(getResources(), R.color.gift_num_gradient1_from, context.getTheme());
        gradientFromColors[1] = ResourcesCompat.getColor(getResources(), R.color.gift_num_gradient1_to, context.getTheme());
        gradientToColors[0] = ResourcesCompat.getColor(getResources(), R.color.gift_num_gradient2_from, context.getTheme());
        gradientToColors[1] = ResourcesCompat.getColor(getResources(), R.color.gift_num_gradient2_to, context.getTheme());
        strokeColor1 = ResourcesCompat.getColor(getResources(), R.color.gift_num_stroke1, context.getTheme());
        strokeColor2 = ResourcesCompat.getColor(getResources(), R.color.gift_num_stroke2, context.getTheme());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animators recorded by animateNumber and EffectEndListener so they no longer
        // drive views of a detached popup.
        for (Animator animator : runningAnimators.values()) {
            animator.cancel();
        }
    }

    public void bindFrom(CharSequence name, int level) {
        // Colours the sender name and sets the avatar frame and level icon from the same level
        // value before the text is set.
        LevelHotHelper.getInstance().applyLevelColor(level, fromNameView, false);
        richBgView.setFaceBgAndLevelIconByLevel(level);
        fromNameView.setText(name);
    }

    public void setGiftUrl(String url) {
        ImageLoadHelper.displayImage(giftImage, url, R.mipmap.icon_gift_placehold, false);
    }

    public void setHeadUrl(String url) {
        ImageLoadHelper.displayImageWithPlaceholder(headImage, url);
    }

    public void setGiftName(CharSequence name) {
        // Prefixes the gift name with the send_one_blank string resource.
        giftNameView.setText(getContext().getString(R.string.send_one_blank) + name);
    }

    public void setNewer(boolean isNewer) {
        if (isNewer) {
            // Puts the new-person tag as a right-hand drawable; passing 0 for every side removes
            // it.
            fromNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_new_person_tag, 0);
        } else {
            fromNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    // 根据传递的数值判断播放的动画
    public void playGiftAnimation(int giftNum, int effectType, int nextGiftId, AnimatorListenerAdapter nextAnimator) {
        // Clamps effectType into 4..6 and shifts it to 0..2, e.g. 5 gives 1, and -1 or any value
        // below 4 gives 0.
        int resLevel = Math.max(4, Math.min(6, effectType)) - 4;      //0,1,2
        numView.setText(giftNum + "");
        // Cancels and hides leftovers first so a quick repeat play does not overlap the previous
        // fireworks or scale effect.
        resetAnimations();
        // Gets the raw effectType rather than resLevel, so its 4, 5 and 6 cases match the
        // unshifted value.
        updateGradient(effectType);
        animateNumber(resLevel, nextGiftId, nextAnimator);
    }

    private void resetAnimations() {
        if (numAnimator != null && numAnimator.isRunning()) {
            numAnimator.cancel();
        }

        // The fireworks view's drawable is cast to AnimationDrawable; a null drawable is skipped.
        AnimationDrawable animationDrawable = (AnimationDrawable) fireworksImage.getDrawable();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }

        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
        }

        if (specialEffectImage.getVisibility() == VISIBLE) {
            specialEffectImage.setVisibility(GONE);
        }

        if (fireworksImage.getVisibility() == VISIBLE) {
            fireworksImage.setVisibility(GONE);
        }
    }

    private void updateGradient(int resLevel) {
        switch (resLevel) {
            case 5:
            case 6:
                // Re-applies only when the style changes, so repeated plays of the same tier skip
                // resetting colours; values other than 4, 5 and 6 keep whatever style was last
                // applied.
                if (gradientStyle != 0 || gradientStyle == -1) {
                    applyGradient(0);
                }
                break;
            case 4:
                if (gradientStyle != 1 || gradientStyle == -1) {
                    applyGradient(1);
                }
                break;
        }
    }

    private void applyGradient(int style) {
        // The count and the operator view always receive the same stroke and gradient so they
        // match; the style is recorded afterwards for updateGradient's change check.
        if (style == 0) {
            numView.setStrokeColor(strokeColor1);
            numView.setGradientColor(gradientFromColors);
            operatorView.setStrokeColor(strokeColor1);
            operatorView.setGradientColor(gradientFromColors);
        } else if (style == 1) {
            numView.setStrokeColor(strokeColor2);
            numView.setGradientColor(gradientToColors);
            operatorView.setStrokeColor(strokeColor2);
            operatorView.setGradientColor(gradientToColors);
        }
        gradientStyle = style;
    }

    private void animateNumber(int resLevel, int giftId, Animator.AnimatorListener nextAnimator) {
        // The count shrinks from double size to 0.2, overshoots to 1.8 and settles at 1.0 while
        // alpha dips to 0.2 and back, all within 300 ms.
        PropertyValuesHolder holdX = PropertyValuesHolder.ofFloat("scaleX", 2F, 0.2F, 1.8F, 1.0F);
        PropertyValuesHolder holdY = PropertyValuesHolder.ofFloat("scaleY", 2F, 0.2F, 1.8F, 1.0F);
        PropertyValuesHolder holdAlp = PropertyValuesHolder.ofFloat("alpha", 1F, 0.2F, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(numView, holdX, holdY, holdAlp);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Without a listener the count still animates, but no fireworks follow and the caller gets
        // no end callback.
        if (nextAnimator != null) {
            objectAnimator.addListener(new EffectEndListener(giftId, nextAnimator));
        }
        numAnimator = objectAnimator;
        // Replaces any earlier count animator under the same key so detach cancels the latest one.
        runningAnimators.put("num", objectAnimator);
        objectAnimator.start();
    }

    /**
     * Runs after the count animation; giftId is the nextGiftId given to playGiftAnimation, where
     * -1 skips all effects, 1 adds the scaling special image, and any other value shows fireworks
     * alone.
     */
    private class EffectEndListener extends AnimatorListenerAdapter {

        private int giftId;
        private Animator.AnimatorListener nextListener;

        public EffectEndListener(int giftId, Animator.AnimatorListener nextListener) {
            this.giftId = giftId;
            this.nextListener = nextListener;
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            if (giftId == -1) {
                nextListener.onAnimationEnd(animation);
                return;
            }

            fireworksImage.setVisibility(VISIBLE);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) effectLayout.getLayoutParams();
            // Centres the effect layout horizontally on the count, e.g. count at left 100 with
            // width 60 and a 200-wide layout gives 100 + 30 - 100 = 30.
            params.leftMargin = numView.getLeft() + numView.getWidth() / 2 - effectLayout.getWidth() / 2;
            effectLayout.setLayoutParams(params);

            AnimationDrawable animationDrawable = (AnimationDrawable) fireworksImage.getDrawable();
            // One-shot so the frame animation plays once and stops on its last frame instead of
            // looping.
            animationDrawable.setOneShot(true);
            animationDrawable.start();

            if (giftId == 1) {
                specialEffectImage.setVisibility(VISIBLE);
                // Set to zero scale before showing so the 100 ms start delay does not flash the
                // image at full size.
                specialEffectImage.setScaleX(0);
                specialEffectImage.setScaleY(0);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(specialEffectImage, "scaleX", 0F, 1F);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(specialEffectImage, "scaleY", 0F, 1F);
                AnimatorSet set = new AnimatorSet();
                set.setDuration(400);
                set.playTogether(scaleX, scaleY);
                set.setStartDelay(100);
                scaleAnimator = set;
                runningAnimators.put("scale", set);
                set.start();
            }

            // Passes the original count animator to the caller's listener after 950 ms, which
            // covers the 500 ms scale effect (100 delay plus 400 duration).
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextListener.onAnimationEnd(animation);
                }
            }, 950);
        }
    }

    public void setVisible(boolean visible) {

        // Hiding also hides the fireworks and special effect, but showing leaves them hidden; the
        // head image and rich background are never changed here.
        if (visible) {
            fromNameView.setVisibility(VISIBLE);
            giftNameView.setVisibility(VISIBLE);
            numView.setVisibility(VISIBLE);
            operatorView.setVisibility(VISIBLE);
            giftImage.setVisibility(VISIBLE);
        } else {
            fromNameView.setVisibility(GONE);
            giftNameView.setVisibility(GONE);
            numView.setVisibility(GONE);
            operatorView.setVisibility(GONE);
            giftImage.setVisibility(GONE);
            fireworksImage.setVisibility(GONE);
            specialEffectImage.setVisibility(GONE);
        }
    }

    /**
     * Returns the rl_content child found at construction, not this FrameLayout itself.
     */
    public View getContentRootView() {
        return contentRoot;
    }
}
