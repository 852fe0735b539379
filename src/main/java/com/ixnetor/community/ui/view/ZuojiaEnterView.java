package com.ixnetor.community.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.im.room.EnterRoomResult;
import com.ixnetor.community.entity.im.room.msg.PushZuojiaEnter;
import com.ixnetor.community.entity.im.room.msg.TipsMsg;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.helper.UserInfoDialogManager;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

/**
 * Vehicle entrance: the car stage slides in from the left to the screen centre while the tip
 * slides in. The car then creeps exitOffset px over 2 s, and finally the car and tip leave to the
 * right.
 */
public class ZuojiaEnterView extends RelativeLayout {
    /**
     * 车进入速度因子(0~1);
     */
    private float speedFactor = 0.5f;

    private YzImageView vehicleImage;
    private ImageView starImage;
    private TextView tipsText;
    private RelativeLayout stageLayout;

    private int screenWidth;
    private float stageWidth;
    private float tipsWidth;

    private EnterRoomResult roomResult;

    //车落后信息动画
    private ObjectAnimator showCarAnim; //car进入舞台
    private ObjectAnimator showTipAnim; //tip进入舞台
    private ObjectAnimator carExitAnim; //car离开舞台
    private ObjectAnimator tipExitAnim; //tip离开舞台
    private ObjectAnimator slowCarExitAnim;

    //enter与exit的AnimatorSet
    private AnimatorSet enterAnimSet;
    private AnimatorSet exitAnimSet;

    private PushZuojiaEnter pendingEnter;

    //车离开offset距离的时候加减速动画逻辑
    private int exitOffset = 6;

    /**
     * Only one pending entry is kept; a later call overwrites an earlier one.
     */
    public void setDelayShowData(PushZuojiaEnter pendingEnter) {
        this.pendingEnter = pendingEnter;
    }

    private RequestListener requestListener = new RequestListener() {
        @Override
        public boolean onException(Exception e, Object o, Target target, boolean b) {
            return false;
        }

        @Override
        public boolean onResourceReady(Object o, Object o2, Target target, boolean b, boolean b2) {
            // The animation starts only after the vehicle image has loaded, and it is posted so it
            // runs after the image is applied. Returning false lets Glide still set the resource
            // on the target.
            vehicleImage.post(new Runnable() {
                @Override
                public void run() {
                    startAnimation();
                }
            });
            return false;
        }
    };
    private AnimatorListenerAdapter exitListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator ani) {
            starImage.setVisibility(INVISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator arg0) {
            // The view is hidden when the car exit ends; the tip exit has the same duration.
            setVisibility(INVISIBLE);
        }
    };
    private AnimatorListenerAdapter enterListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            starImage.setVisibility(VISIBLE);
            AnimationDrawable anim = (AnimationDrawable) starImage.getDrawable();
            // The star animation is started only if it is not already running.
            if (anim != null && !anim.isRunning()) {
                anim.start();
            }
        }
    };

    public ZuojiaEnterView(Context context) {
        super(context);
        initView();
    }

    public ZuojiaEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        inflate(getContext(), R.layout.view_zuojia_enter, this);
        vehicleImage = (YzImageView) findViewById(R.id.iv_enter_motoring);
        starImage = (ImageView) findViewById(R.id.iv_enter_star);
        tipsText = (TextView) findViewById(R.id.tv_enter_tips);
        stageLayout = (RelativeLayout) findViewById(R.id.rl_enter_stage);
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // stageWidth feeds every car animator position. Until the first size change it is 0.
        stageWidth = stageLayout.getMeasuredWidth();
    }

    public void showEnter(PushZuojiaEnter zuojiaEntry, EnterRoomResult roomResult, boolean delayShow) {
        this.roomResult = roomResult;
        // Delaying applies only when the room is not the current user's own, or no room is known.
        // In the user's own room the entry always plays at once.
        if (roomResult == null || !UserSession.isCurrentUidLong(roomResult.roomId)) {
            if (delayShow) {
                setDelayShowData(zuojiaEntry);
            } else {
                playEnter(zuojiaEntry);
            }
        } else {
            playEnter(zuojiaEntry);
        }
    }

    /**
     * Plays the stored entry once and then clears it. A missing entry or room result is only
     * logged.
     */
    public void showDelayedData(EnterRoomResult enterRoomResult) {
        this.roomResult = enterRoomResult;
        if (pendingEnter == null || enterRoomResult == null) {
            Logger.logDebug("vv delayShowData" + pendingEnter + "enterRoomResult" + enterRoomResult);
        }
        if (pendingEnter != null) {
            playEnter(pendingEnter);
            setDelayShowData(null);
        }
    }


    public void playEnter(PushZuojiaEnter zuojiaEntry) {
        // Tips and their msg are required. Without a vehicle no image is loaded, so only the tip
        // text changes and no animation starts.
        if (zuojiaEntry == null || zuojiaEntry.tips == null || zuojiaEntry.tips.msg == null) {
            return;
        }
        // Running animators are ended first, so they jump to their end values before the new run.
        cancelAnimations();
        setTipsText(zuojiaEntry);
        if (zuojiaEntry.vehicle != null) {
            ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(zuojiaEntry.vehicle.resource), vehicleImage, 200, 130, requestListener);
        }
    }

    private void setTipsText(PushZuojiaEnter zuojiaEntry) {
        SpannableString spanText = zuojiaEntry.tips.getColorfulString(tipsText, new TipsMsg.TipsClickListener() {
            @Override
            public void click(int uid) {
                if (roomResult != null) {
                    UserInfoDialogManager.getInstance().showUserInfoDialog((BaseActivity) ZuojiaEnterView.this.getContext(), uid, roomResult.roomId, getRoomType(), roomResult.isPrivateLive());
                }
            }
        });

        //测量 确定贴士内容的宽度
        Rect bound = new Rect();
        // The width is measured from the plain text of the span and set on the layout params. It
        // also becomes the tip's start offset, -tipsWidth.
        tipsText.getPaint().getTextBounds(spanText.toString(), 0, spanText.length(), bound);
        tipsWidth = bound.width();
        tipsText.getLayoutParams().width = (int) tipsWidth;
        tipsText.setText(spanText);
    }

    /**
     * Returns 2 for the current user's own room, 1 when liveControl is set, and 0 otherwise or
     * with no room.
     */
    private int getRoomType() {
        if (roomResult != null) {
            if (UserSession.isCurrentUidLong(roomResult.roomId)) {
                return 2;
            }

            if (roomResult.liveControl) {
                return 1;
            }

        }
        return 0;
    }

    public void startAnimation() {
        starImage.setVisibility(INVISIBLE);
        showCarAnim = getShowCarAnimator();
        showTipAnim = getShowTipAnimator();
        carExitAnim = getCarExitAnimator();
        tipExitAnim = getTipExitAnimator();
        carExitAnim.addListener(exitListener);
        showCarAnim.addListener(enterListener);
        exitAnimSet = new AnimatorSet();
        exitAnimSet.playTogether(carExitAnim, tipExitAnim);

        slowCarExitAnim = getSlowCarExitAnimator();
        // The car and tip enter together. The slow creep follows the car entry, and the exit set
        // follows the creep.
        enterAnimSet = new AnimatorSet();
        enterAnimSet.play(showCarAnim);
        enterAnimSet.play(showTipAnim);
        enterAnimSet.play(slowCarExitAnim).after(showCarAnim);
        enterAnimSet.play(exitAnimSet).after(slowCarExitAnim);
        enterAnimSet.start();
    }

    public void cancelAnimations() {
        if (enterAnimSet != null) {
            enterAnimSet.end();
        }
        if (exitAnimSet != null) {
            exitAnimSet.end();
        }
        if (showCarAnim != null) {
            showCarAnim.end();
        }
        if (showTipAnim != null) {
            showTipAnim.end();
        }
        if (carExitAnim != null) {
            carExitAnim.end();
        }
        if (tipExitAnim != null) {
            tipExitAnim.end();
        }
    }

    public void reset() {
        pendingEnter = null;
        roomResult = null;
        cancelAnimations();
    }

    /**
     * 获取展示贴士的动画器
     */
    @NonNull
    private ObjectAnimator getShowTipAnimator() {
        ObjectAnimator showTipAnim;
        showTipAnim = ObjectAnimator.ofFloat(tipsText, "translationX", -tipsWidth, 0);
        showTipAnim.setDuration(400);
        return showTipAnim;
    }

    /**
     * 获取展示车的动画器
     */
    @NonNull
    private ObjectAnimator getShowCarAnimator() {
        ObjectAnimator showCarAnim;
        // With a 1080px screen and a 400px stage, the stage moves from -400 to 340 and is centred.
        showCarAnim = ObjectAnimator.ofFloat(stageLayout, "translationX", -stageWidth, screenWidth / 2 - stageWidth / 2);
        showCarAnim.setDuration(500);
        showCarAnim.setStartDelay(200);
        return showCarAnim;
    }

    /**
     * 获取贴士退出动画器
     */
    @NonNull
    private ObjectAnimator getTipExitAnimator() {
        ObjectAnimator tipExitAnim;
        tipExitAnim = ObjectAnimator.ofFloat(tipsText, "translationX", screenWidth);
        // Duration is screenWidth / speedFactor ms: 1080 / 0.5 = 2160 ms.
        tipExitAnim.setDuration((long) (screenWidth / speedFactor));
        return tipExitAnim;
    }

    /**
     * 获取车快速退出阶段动画器
     */
    @NonNull
    private ObjectAnimator getCarExitAnimator() {
        ObjectAnimator carExitAnim;
        // The car ends one screen width past centre plus exitOffset: 340 + 6 + 1080 = 1426.
        carExitAnim = ObjectAnimator.ofFloat(stageLayout, "translationX", screenWidth / 2 - stageWidth / 2 + exitOffset + screenWidth);
        carExitAnim.setDuration((long) (screenWidth / speedFactor));
        return carExitAnim;
    }

    /**
     * 获取车慢速退出的动画器
     */
    @NonNull
    private ObjectAnimator getSlowCarExitAnimator() {
        ObjectAnimator slowCarExitAnim;
        // The slow phase moves the car only exitOffset (6px) past centre over 2000 ms.
        slowCarExitAnim = ObjectAnimator.ofFloat(stageLayout, "translationX", screenWidth / 2 - stageWidth / 2 + exitOffset);
        slowCarExitAnim.setDuration(2000);
        return slowCarExitAnim;
    }
}
