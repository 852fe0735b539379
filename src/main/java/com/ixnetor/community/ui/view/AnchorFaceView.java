/*
 * Header card for a live room host: avatar, level-coloured name, follow button and viewer count,
 * with separate containers for anchor and viewer modes. setAnchor registers the view on the
 * default EventBus so that FollowEvent posts show or hide the follow button on the main thread.
 * reset unregisters it, then sets the avatar, name, level and count to empty or zero values and
 * drops pending handler callbacks. A main-looper Handler is created the first time the follow
 * button is shown, and its queue is cleared on reset and on detach.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixnetor.community.R;
import com.ixnetor.community.entity.eventbus.FollowEvent;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.activity.BaseLiveActivity;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.LevelHotHelper;

import de.greenrobot.event.EventBus;

public class AnchorFaceView extends LinearLayout {

    boolean layoutPending;
    private boolean firstMeasure = true;

    private YzImageView masterAvatar;
    private YzTextView masterNameView;
    private TextView followButton;
    private Handler handler;

    private View normalModeContainer;
    private View anchorModeContainer;

    private YzTextView peopleNumView;
    private YzTextView anchorPeopleNumView;

    private RichBgWithIconView richBgIcon;

    public AnchorFaceView(Context context) {
        super(context);
        initView();
    }

    public AnchorFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_room_master_avatar, this, true);
        masterAvatar = (YzImageView) findViewById(R.id.yziv_master_avatar);
        masterNameView = (YzTextView) findViewById(R.id.yztv_master_name);
        followButton = (TextView) findViewById(R.id.tv_follow);

        normalModeContainer = findViewById(R.id.ll_normal_mode_container);
        anchorModeContainer = findViewById(R.id.ll_anchor_mode_container);
        peopleNumView = (YzTextView) findViewById(R.id.yztv_people_num);
        anchorPeopleNumView = (YzTextView) findViewById(R.id.tv_anchor_mode_people_num);
        richBgIcon = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);
    }

    public void setAnchorMode(boolean isAnchor) {
        // The two containers are toggled together, so exactly one of them is visible.
        anchorModeContainer.setVisibility(isAnchor ? VISIBLE : GONE);
        normalModeContainer.setVisibility(isAnchor ? GONE : VISIBLE);

    }

    public void setFollowListener(OnClickListener listener) {
        followButton.setOnClickListener(listener);
    }

    public void reset() {
        // Registration happens only in setAnchor, so reset checks first; the view may never have
        // been registered.
        if (EventBus.getDefault().isRegistered(this)) { // 取消关注之前可能注册
            EventBus.getDefault().unregister(this);
        }
        // setAnchor registers the view on EventBus again, so after reset the view is again
        // subscribed to FollowEvents.
        setAnchor("");
        setMasterName("");
        setLevel(0);
        setPeopleNumber(0L);
        cancelHandler();
    }

    /**
     * EventBus calls this on the main thread for each posted FollowEvent once setAnchor has
     * registered the view. States other than followed and non-follow leave the button unchanged.
     */
    public void onEventMainThread(FollowEvent event) {
        if (event.state == FollowEvent.STATE_FOLLOWED)
            setFollowButtonVisible(false);
        else if (event.state == FollowEvent.STATE_NON_FOLLOW)
            setFollowButtonVisible(true);
    }

    public void setAnchor(String url) {
        // The isRegistered guard keeps repeated setAnchor calls from registering twice, which
        // greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // A url containing either FaceView gender tag gets the bundled launcher icon instead of a
        // network load. url must not be null, because contains is called on it.
        if (url.contains(FaceView.MALE_TAG) || url.contains(FaceView.FEMALE_TAG)) {
            AsyncImageLoader.loadResource(null, Integer.valueOf(R.mipmap.ic_launcher_hk), masterAvatar, 100, 100);
        } else {
            // Both listener callbacks return false, which in Glide means the loader still sets the
            // image on masterAvatar itself.
            ImageLoadHelper.displayImage(masterAvatar, url, new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (resource != null && resource instanceof Drawable) {
                        Bitmap bitmap = BitmapUtil.drawableToBitmap((Drawable) resource, 100, 100, Bitmap.Config.ARGB_8888);
                        if (bitmap != null) {
                            if (getContext() instanceof BaseLiveActivity) {
                                BaseLiveActivity activity = (BaseLiveActivity) getContext();
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (followButton.getVisibility() == View.VISIBLE && firstMeasure) {
            firstMeasure = false;
            if (layoutPending) {
            }
        }
    }

    public void setFollowButtonVisible(boolean visible) {
        if (visible) {
            if (handler == null) {
                // The handler is bound to the main looper whatever thread calls this, so anything
                // posted to it runs on the UI thread.
                handler = new Handler(Looper.getMainLooper());
            }
            followButton.setVisibility(VISIBLE);
        } else {
            followButton.setVisibility(GONE);
        }

    }

    public void setMasterName(String masterName) {
        masterNameView.setText(masterName);
    }

    public void setLevel(int level) {
        // One level value drives both the name colour, through LevelHotHelper, and the background
        // and level icon of richBgIcon; reset passes 0.
        LevelHotHelper.getInstance().applyLevelColor(level, masterNameView, false);
        richBgIcon.setFaceBgAndLevelIconByLevel(level);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the queue on detach keeps posted callbacks from running after the view has left
        // the window.
        if (handler != null) {
            cancelHandler();
        }
    }

    public void cancelHandler() {
        if (handler != null) {
            // A null token removes every pending callback and message of this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setPeopleNumber(long peopleNumber) {
        // Both counters are written together, so switching modes with setAnchorMode shows the
        // current count without another call.
        peopleNumView.setText(peopleNumber + "");
        anchorPeopleNumView.setText(peopleNumber + "");
    }
}
