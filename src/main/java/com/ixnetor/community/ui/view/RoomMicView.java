/*
 * Draws one microphone seat in a room: a head image, a nickname, a gift counter, a voice indicator
 * and a floating "+N" label. Subclasses choose the layout through getLayout. The constructor calls
 * it before setEmptyState and applyTheme. setEmptyState and getMic switch the seat between empty
 * and occupied. Each of them resets micWidth to 0, so the next onMeasure recomputes the seat width
 * from the children's sizes. Pressing the head tints the nickname background and the head image
 * gray. Clicks on the head or the gift go to an OnMicClickListener. setZhaibiIncrement shows the
 * label, and a handler message one second later makes it rise and fade.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.ixnetor.community.R;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.util.AnimatorUtils;
import com.ixnetor.community.util.BitmapUtil;

/**
 * 
 * 房间麦View
 * 
 *
 */
public abstract class RoomMicView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener{

    /**
     * Every resource array here is indexed by themeIndex and has two entries, so themeIndex must
     * stay 0 or 1.
     */
    private static final int[] micBgResIds = new int[] { R.drawable.icon_room_on_mic, R.drawable.icon_room_on_mic_pruple };
    private static final int[] voiceAnimResIds = new int[] { R.drawable.anim_voice, R.drawable.anim_voice_purple };
    private static final int[] voiceSilentResIds = new int[] { R.drawable.icon_room_voice_silent, R.drawable.icon_room_voice_silent };
    private static final int[] giftBgResIds = new int[] { R.drawable.icon_room_head_gift, R.drawable.icon_room_head_gift_pruple };
    private static final int[] headBgResIds = new int[] { R.drawable.icon_room_head_head_bg, R.drawable.icon_room_head_head_bg_purple };
    private static final int[] getMicResIds = new int[] { R.drawable.icon_room_head_getmic, R.drawable.icon_room_head_getmic_purple };
    private static final int[] nameBgResIds = new int[] { R.drawable.icon_room_head_name_bg, R.drawable.icon_room_head_name_bg_purple };

    private OnMicClickListener micClickListener;
    
    protected TextView nicknameView;
    protected TextView giftView;
    protected LinearLayout micLayout;
    protected TextView zhaibiIncrementView;
    protected YzImageView voiceView;
    protected YzImageView headView;
    protected RelativeLayout micTopLayout;
    protected RelativeLayout micDownLayout;
    /** 这是麦的真实宽度 **/
    protected int micWidth ;
    /**
     * Taken from micLayout's measured height; adjustHeadSize makes the head view a square of this
     * side.
     */
    protected int headSize;
    protected int micLayoutWidth ;
    protected int  micLayoutHeight;
    /** 说话时的动画 **/
    protected AnimationDrawable voiceAnimation;
    
    
    /**
     * The running rise-and-fade animation of the increment label, kept so that a new increment can
     * cancel it.
     */
    private Animator zhaibiAnimator;
    private RelativeLayout headContainer;
    private ImageView voiceSilentView;
    private int headContainerWidth;
    private int headContainerHeight;
    
    private int themeIndex;
    private boolean onMic;
    private boolean pressed; // 是否是按住状态.
    
    
    /**
     * A Handler created without arguments binds to the looper of the thread that builds the view,
     * so its delayed message runs on that thread.
     */
    private ZhaibiHandler zhaibiHandler = new ZhaibiHandler();
    public RoomMicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomMicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initView must come first, because setEmptyState and applyTheme work on the inflated
        // children.
        initView(context);
        setEmptyState();
        applyTheme();
    }

    /**
     * 使用子类单独实现ui
     * 
     * @return LayoutID
     */
    protected abstract int getLayout();

    protected void initView(Context context) {
        // getLayout runs inside this superclass constructor, before subclass field initializers,
        // so an implementation must not rely on its own instance fields.
        LayoutInflater.from(context).inflate(getLayout(), this);

        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        giftView = (TextView) findViewById(R.id.gift_view);
        headContainer = (RelativeLayout) findViewById(R.id.rl_head_view);
        headView = (YzImageView) findViewById(R.id.iv_head);
        micLayout = (LinearLayout) findViewById(R.id.ll_mic);
        voiceView = (YzImageView) findViewById(R.id.iv_voice);
        voiceSilentView = (ImageView) findViewById(R.id.iv_voice_silent);
        micTopLayout = (RelativeLayout) findViewById(R.id.rl_mic_top);
        micDownLayout = (RelativeLayout) findViewById(R.id.rl_mic_down);
        zhaibiIncrementView = (TextView) findViewById(R.id.tv_zhaibi_increment);
        // onTouch returns false, so the click listener on the same container still receives the
        // tap.
        headContainer.setOnTouchListener(this);
        headContainer.setOnClickListener(this);
        giftView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set.
        if (micClickListener != null) {
            switch (v.getId()) {
                case R.id.rl_head_view:
                    micClickListener.onHeadClick();
                    break;
                case R.id.gift_view:
                    micClickListener.onGiftClick();
                    break;
            }
        }
    }

    /**
     * Caches sizes from the children as measured by super.onMeasure. Example: a head container
     * 100px wide and micLayout 131px wide give micWidth = 50 + (int)(131 * 0.9312977...) = 50 +
     * 122 = 172.
     */
    protected void measureViews() {
        headSize = micLayout.getMeasuredHeight();
        headContainerWidth = headContainer.getMeasuredWidth();
        headContainerHeight = headContainer.getMeasuredHeight();
        micWidth = (int) (headContainerWidth / 2 + micLayout.getMeasuredWidth() * 0.9312977099236641);
        micLayoutWidth = micLayout.getMeasuredWidth();
        micLayoutHeight = micLayout.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cached sizes are recomputed only after micWidth has been reset to 0 by applyTheme,
        // getMic or setEmptyState.
        if (micWidth == 0) {
            measureViews();
        }
        // The head size and gift padding are derived from the current measurements; the view then
        // reports micWidth as its width and keeps the height that super measured.
        adjustHeadSize();
        adjustGiftPadding();
        setMeasuredDimension(micWidth, getMeasuredHeight());
    }

    /**
     * 调整头像尺寸
     */
    private void adjustHeadSize() {
        LayoutParams headParams = (android.widget.RelativeLayout.LayoutParams) headView.getLayoutParams();
        headParams.width = headSize;
        headParams.height = headSize;
        headView.setLayoutParams(headParams);
    }

    /**
     * 调整礼物TextView的padding
     */
    private void adjustGiftPadding() {
        // Padding is a fraction of the gift view's measured size. For a 140x70 view: left
        // (int)(140*0.3357...) = 47, top (int)(70*0.0857...) = 6, right 10, bottom (int)(0.5) = 0.
        final double leftPadding = 0.3357142857142857;
        final double topPadding = 0.08571428571428572;
        final double rightPadding = 0.07142857142857142;
        final double bottomPadding = 0.007142857142857143;
        giftView.setPadding((int) (giftView.getMeasuredWidth() * leftPadding), (int) (giftView.getMeasuredHeight() * topPadding),
                (int) (giftView.getMeasuredWidth() * rightPadding), (int) (giftView.getMeasuredHeight() * bottomPadding));
    }

    public void applyTheme() {
        themeIndex = themeIndex;
        micWidth = 0; //主题改变的时候更新一下宽度
        nicknameView.setBackgroundResource(nameBgResIds[themeIndex]);
        giftView.setBackgroundResource(giftBgResIds[themeIndex]);
        headView.setBackgroundResource(headBgResIds[themeIndex]);
        // The get-mic icon replaces the head image only while the seat is empty; an occupied seat
        // keeps the user's image.
        if (!onMic) {
            headView.setImageResource(getMicResIds[themeIndex]);
        }
        micLayout.setBackgroundResource(micBgResIds[themeIndex]);
        if (onMic) {
            // The running animation is stopped before the resource is replaced. setImageResource
            // gives the view a new drawable, so voiceAnimation is read back from the view and
            // started. The cast requires the resource to be an animation drawable.
            if (voiceAnimation != null && voiceAnimation.isRunning()) {
                voiceAnimation.stop();
            }
            this.voiceView.setImageResource(voiceAnimResIds[themeIndex]);
            voiceAnimation = (AnimationDrawable) voiceView.getDrawable();
            voiceAnimation.start();
        } else {
            this.voiceSilentView.setImageResource(voiceSilentResIds[themeIndex]);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                setPressedState(pressed);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                setPressedState(pressed);
                break;
        }
        return false; //Click事件监听
    }

    private void setPressedState(boolean isPressed) {
        if (isPressed) {
            // MULTIPLY with gray darkens every color channel of the drawable.
            nicknameView.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            // The head view may not have a drawable yet, so the tint is applied only when one
            // exists.
            if (headView.getDrawable() != null){
                headView.getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }
        } else {
            nicknameView.getBackground().clearColorFilter();
            if (headView.getDrawable() != null){
                headView.getDrawable().clearColorFilter();
            }
        }
    }

    public void setNickname(String nickname) {
        nicknameView.setText(nickname);
    }

    public void setHead(String headUrl) {
        // Returning true from onResourceReady stops the loader from setting the image itself. This
        // listener sets it only while onMic is true, so a load that finishes after the seat became
        // empty leaves the get-mic icon in place. Returning false on failure lets the loader
        // handle the error in its default way.
        ImageLoadHelper.displayImageWithPlaceholder(headView, headUrl, new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (onMic && resource instanceof Drawable) {
                    Bitmap chatPhoto = BitmapUtil.drawableToBitmap((Drawable) resource);
                    headView.setImageDrawable(new BitmapDrawable(getResources(), chatPhoto));
                    // The new drawable carries no color filter, so the current pressed tint is
                    // applied again.
                    setPressedState(pressed);
                }
                return true;
            }
        });
    }

    public void setHead(int headResId) {
        headView.setImageResource(headResId);
    }

    public void setGiftNum(int num) {
        giftView.setText(String.valueOf(num));
    }

    public void setZhaibiIncrement(int zhaibiIncrement) {
        // Cancelling can run the end listener, which hides the label. That is why visibility,
        // translation and alpha are set back afterwards, so the label starts fully visible at its
        // origin.
        if (zhaibiAnimator != null) {
            zhaibiAnimator.cancel();
        }
        zhaibiIncrementView.setText("+" + zhaibiIncrement);
        zhaibiIncrementView.setVisibility(View.VISIBLE);
        ViewCompat.setTranslationY(zhaibiIncrementView, 0);
        ViewCompat.setAlpha(zhaibiIncrementView, 1);
        // A pending start is dropped, so the label animates only once, one second after the last
        // call.
        zhaibiHandler.removeCallbacksAndMessages(null);
        zhaibiHandler.sendDelayed(1000);
    }

    /**
     * 上麦
     */
    public void getMic() {
        onMic = true;
        micWidth = 0; //onMic 改变要重新计算宽度
        giftView.setVisibility(View.VISIBLE);
        voiceView.setVisibility(View.VISIBLE);
        voiceSilentView.setVisibility(View.GONE);
        voiceView.setImageResource(voiceAnimResIds[themeIndex]);
        voiceAnimation = (AnimationDrawable) voiceView.getDrawable();
        // getDrawable may return null, and a running animation is not restarted.
        if (voiceAnimation != null && !voiceAnimation.isRunning()) {
            voiceAnimation.start();
        }        
    }
    
    public void setOnMicClickListener(OnMicClickListener listener) {
        this.micClickListener = listener;
    }
    
    public void setEmptyState() {
        // The empty state hides the gift and voice views, shows the silent icon and a placeholder
        // nickname, and stops the voice animation.
        onMic = false;
        micWidth = 0;//onMic 改变要重新计算宽度
        giftView.setVisibility(View.GONE);
        voiceView.setVisibility(View.GONE);
        voiceSilentView.setVisibility(View.VISIBLE);
        nicknameView.setText(getContext().getString(R.string.up_wheat));

        if (voiceAnimation != null && voiceAnimation.isRunning()) {
            voiceAnimation.stop();
        }
        voiceSilentView.setImageResource(voiceSilentResIds[themeIndex]);

        headView.setImageResource(getMicResIds[themeIndex]);
        // The new head drawable has no filter, so the current pressed state is applied to it.
        setPressedState(pressed);
    }

    private class ZhaibiHandler extends Handler{
       
            public void sendDelayed(long delay) {
                // handleMessage does not read the message code, so every message is handled the
                // same way.
                sendEmptyMessageDelayed(291, delay);
            }
            @Override
            public void handleMessage(Message msg) {
                // The rise distance is the head height minus the nickname height; for example,
                // 120px and 30px move the label from 0 to -90px. Over 1000ms its alpha goes from 1
                // to 0, and it is hidden when the animation ends.
                float transY = (headView.getHeight() - nicknameView.getHeight());
                Animator animator = AnimatorUtils.playAnimators(1000, new AccelerateDecelerateInterpolator(), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        zhaibiIncrementView.setVisibility(View.GONE);
                    }
                }, AnimatorUtils.createTranslationYAnimator(zhaibiIncrementView, 0, -transY), AnimatorUtils.createAlphaAnimator(zhaibiIncrementView, 1, 0));
                zhaibiAnimator = animator;
            }
    }
    /**
     * Receives taps on the gift view and the head container; both are delivered through onClick.
     */
    public interface OnMicClickListener {
        void onGiftClick();
        void onHeadClick();
    }
}
