package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnetor.community.R;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.TimeFormatUtils;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.ViewHelper;

/**
 * List row for a conversation entry: avatar with a level background, title, subtitle or draft,
 * time, unread badge and a mic or video indicator.
 */
public class ZhaiXinListItemView extends LinearLayout {

    private YzImageView headView;
    private TextView titleView;
    private TextView timeView;
    private TextView subtitleView;
    private LinearLayout firstRowLayout;
    private RichBgWithIconView richBgView;
    private BadgeView badgeView;
    private AcqLabelView acqLabelView;
    private CircleTextView gradeView;
    private YzImageView upMicGifView;
    private YzImageView videoView;

    public ZhaiXinListItemView(Context context) {
        this(context, null);
    }

    public ZhaiXinListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_zhaixin_list_item, this);
        headView = ((YzImageView) findViewById(R.id.head_view));
        acqLabelView = (AcqLabelView) findViewById(R.id.view_acq_label);
        titleView = ((TextView) findViewById(R.id.tv_title));
        upMicGifView = ((YzImageView) findViewById(R.id.yiv_up_mic_gif));
        videoView = ((YzImageView) findViewById(R.id.yiv_video));
        subtitleView = ((TextView) findViewById(R.id.tv_subtitle));
        timeView = ((TextView) findViewById(R.id.tv_time));
        firstRowLayout = ((LinearLayout) findViewById(R.id.ll_first_row));
        richBgView = ((RichBgWithIconView) findViewById(R.id.rich_bg_with_icon));
        gradeView = ((CircleTextView) findViewById(R.id.circle_tv_user_grade));
        // The badge is created in code and attached to the first row, so the unread count sits at
        // the right end of the title row, vertically centred.
        badgeView = new BadgeView(getContext());
        badgeView.setTargetView(firstRowLayout);
        badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Start from a neutral state: label hidden, empty subtitle, no unread count, time shown
        // and a level 0 background.
        setViewAcqLabelVisibility(View.GONE);

        setSubtitle(null, null);
        setUnread(0);
        setTimeVisibility(View.VISIBLE);
        richBgView.setFaceBgAndLevelIconByLevel(0);
    }

    /**
     * Grade, title colour, level background and official icon are reset first, so a reused row
     * keeps nothing from its previous type. Only the branches below switch them back on.
     */
    public void bindData(int type, String imgUrl, int defaultFace, int level, int grade) {
        gradeView.setVisibility(View.GONE);
        titleView.setTextColor(getResources().getColor(R.color.black));
        setFaceBgLevel(0, false);
        setGfIcon(0);

        switch (type) {
            case 0:
                // Type 0 shows the grade and then falls through to share the avatar handling of
                // types 1, 9, 11 and 22.
                gradeView.setVisibility(View.VISIBLE);
                gradeView.setTextContent(grade + "");
            case 1:
            case 9:
            case 11:
            case 22:
                Logger.logInfo("---------faceImg--------- = " + imgUrl);
                // imgUrl must not be null here, because contains() would throw. URLs carrying the
                // male or female tag show the launcher icon instead of a download.
                if (imgUrl.contains(FaceView.MALE_TAG) || imgUrl.contains(FaceView.FEMALE_TAG)) {
                    AsyncImageLoader.loadResource(null, R.mipmap.ic_launcher_hk, headView, 100, 100);
                } else {
                    ImageLoadHelper.displayFixedSizeImage(headView, UiUtils.resolveImageUrlIfNeeded(imgUrl), defaultFace);
                }
                setFaceBgLevel(level, true);
                LevelHotHelper.getInstance().applyLevelColor(level, titleView, true);

                break;
            case 10:
                // Type 10 checks for a null or empty URL first, so contains() is never called on
                // null in this branch.
                if (TextUtils.isEmpty(imgUrl))
                    ImageLoadHelper.displayFixedSizeImage(headView, UiUtils.resolvePicUrl(imgUrl), defaultFace);
                else {
                    if (imgUrl.contains(FaceView.MALE_TAG) || imgUrl.contains(FaceView.FEMALE_TAG)) {
                        AsyncImageLoader.loadResource(null, R.mipmap.ic_launcher_hk, headView, 100, 100);
                    } else {
                        ImageLoadHelper.displayFixedSizeImage(headView, UiUtils.resolvePicUrl(imgUrl), defaultFace);
                    }
                }
                break;
            case 14:
                ImageLoadHelper.displayResource(headView, R.mipmap.icon_sys_msg);
                setGfIcon(R.mipmap.icon_gf);
                break;
            case 20:
                ImageLoadHelper.displayResource(headView, R.mipmap.icon_sys_notify);
                setGfIcon(R.mipmap.icon_gf);
                break;
            case 21:
                ImageLoadHelper.displayResource(headView, R.mipmap.icon_my_customer);
                setGfIcon(R.mipmap.icon_gf);
                break;
            case 16:
                ImageLoadHelper.displayResource(headView, R.mipmap.icon_my_grow_up);
                break;
            case 17:
                ImageLoadHelper.displayResource(headView, R.mipmap.icon_thank_friend);
                break;
            // Unknown types load the URL with -1 as the default face.
            default:
                ImageLoadHelper.displayFixedSizeImage(headView, UiUtils.resolveImageUrlIfNeeded(imgUrl), -1);
        }
    }

    public void loadHeadImage(String imgUrl, int defaultFace) {
        ImageLoadHelper.displayFixedSizeImage(headView, UiUtils.resolveImageUrlIfNeeded(imgUrl), defaultFace);
    }

    public void setTitle(String title) {
        String resultTitle = title;
        // Titles over 12 bytes, as counted by TextHelper.byteLength, are cut to 12 bytes and get
        // "..." appended. For example, a 20-byte title becomes 12 bytes plus "...".
        if (!TextUtils.isEmpty(title) && TextHelper.byteLength(title) > 12) {
            resultTitle = TextHelper.truncateToByteLength(title, 12) + "...";
        }

        titleView.setText(TextHelper.emptyIfBlank(resultTitle));
    }

    /**
     * A non-empty draft replaces the subtitle. It is shown as the draft label followed by the
     * draft text, with the label coloured red (0xFFFF0000). Drawables are cleared on both paths.
     */
    public void setSubtitle(String draft, String subtitle) {
        ViewHelper.clearDrawables(subtitleView);

        if (TextUtils.isEmpty(draft)) {
            subtitleView.setText(TextHelper.emptyIfBlank(subtitle));
            return;
        }

        String m = getContext().getString(R.string.draft);
        String draft_ = m + draft;
        CharSequence highlight = TextHelper.highlightWords(draft_, 0xFFFF0000, new String[]{m});
        subtitleView.setText(highlight);
    }

    public void setSubtitleByType(Integer zhaiXinType, String draft, String subtitle) {
        ViewHelper.clearDrawables(subtitleView);

        if (TextUtils.isEmpty(draft)) {
            subtitleView.setText(TextHelper.emptyIfBlank(subtitle));

            if (zhaiXinType == null)
                return;

            switch (zhaiXinType) {
                case 2:
                    break;
                default:
                    break;
            }

            return;
        }

        String m = getContext().getString(R.string.draft);
        String draft_ = m + draft;
        CharSequence highlight = TextHelper.highlightWords(draft_, 0xFFFF0000, new String[]{m});
        subtitleView.setText(highlight);
    }

    /**
     * Shows the mic indicator and hides the video one. The video animation is stopped because it
     * is no longer visible. Mic on plays the asset GIF through Glide; mic off shows a static icon.
     */
    public void showUpMic(boolean upMic) {
        upMicGifView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.INVISIBLE);
        if (upMic) {
            Glide.with(getContext())
                .load("file:///android_asset/gf_zhaixin_up_mic.gif")
                .into(upMicGifView);
        } else {
            upMicGifView.setImageResource(R.mipmap.icon_not_up_mic);
        }

        stopVideoAnimation();
    }

    private void stopVideoAnimation() {
        // The cast requires the video view's drawable to be an AnimationDrawable or null.
        AnimationDrawable animationDrawable = (AnimationDrawable) videoView.getDrawable();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    public void showVideo() {
        upMicGifView.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setImageResource(R.drawable.anim_house_zhaixin_video);

        // The drawable is read after setImageResource so the newly set animation is the one
        // started.
        AnimationDrawable animationDrawable = (AnimationDrawable) videoView.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    public void hideMedia() {
        upMicGifView.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.INVISIBLE);
    }

    public void setAcqLable(String lable) {
        acqLabelView.setAcqLabelText(lable);
        acqLabelView.refresh();
    }

    public void setUnread(int unread) {
        badgeView.setBadgeCount(unread);
    }

    public void setOnBadgeViewClickListener(OnClickListener onClickListener) {
        badgeView.setOnClickListener(onClickListener);
    }

    public void setTime(long time) {
        String timeStr = TimeFormatUtils.formatTimeWithoutYear(time);
        timeView.setText(timeStr);
    }

    public void setExtraInfo(int sex, int age, String constellation) {
    }

    public void setSexAgeAndConstellationVisibility(int visiable) {
    }

    public void setTimeVisibility(int visibility) {
        timeView.setVisibility(visibility);
    }

    public void setViewAcqLabelVisibility(int v) {
        acqLabelView.setVisibility(v);
    }

    public void setFaceBgLevel(int level, boolean isFriend) {
        richBgView.setFaceBgAndLevelIconByLevel(level);
    }

    public void setGfIcon(int res) {
        richBgView.setIconRes(res);
    }
}
