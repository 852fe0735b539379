/*
 * Renders one room as a compact home-page row with an avatar, profile details and a live
 * indicator, and opens the live room or the owner's zone page on tap. bindRoom loads the avatar,
 * fills the texts, and stores getHaveMC as this view's own tag, with the whole row as the click
 * target. setLiveStatus is a separate step that reads the stored entity's last live time, so it
 * must follow bindRoom. onClick reuses the avatar bitmap caught during loading when it launches
 * the room.
 */
package com.ixnetor.community.ui.view.home_page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixnetor.community.R;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.FaceView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.entity.RoomEntity;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomePageSmallLiveItemView extends LinearLayout implements View.OnClickListener {
    private YzImageView headerImage;
    private YzTextView nameText;
    private YzTextView cityText;
    private YzTextView ageText;
    private YzTextView sexText;
    private YzTextView fansText;
    private YzImageView liveLogo;
    private YzTextView lastLiveTimeText;
    private YzTextView lastLiveDescText;
    private RoomEntity roomEntity;
    /**
     * A frame animation taken from the live logo's drawable, which setLiveStatus starts and stops.
     */
    private AnimationDrawable liveAnimation;
    private RelativeLayout headerDivider;
    /**
     * Filled by the image listener in bindRoom and read by onClick.
     */
    private Bitmap avatarBitmap;
    private CircleTextView gradeText;

    public HomePageSmallLiveItemView(Context context) {
        this(context, null);
    }

    public HomePageSmallLiveItemView(Context context, AttributeSet set) {
        super(context, set);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_page_live_item_small_view, this, true);
        headerImage = (YzImageView) view.findViewById(R.id.live_item_user_header);
        nameText = (YzTextView) view.findViewById(R.id.live_item_user_name);
        cityText = (YzTextView) view.findViewById(R.id.live_item_city);
        sexText = (YzTextView) view.findViewById(R.id.live_item_sex);
        ageText = (YzTextView) view.findViewById(R.id.live_item_age);
        lastLiveTimeText = (YzTextView) view.findViewById(R.id.live_item_last_time);
        fansText = (YzTextView) view.findViewById(R.id.live_item_fensi_tv);
        lastLiveDescText = (YzTextView) view.findViewById(R.id.last_time_desc);
        liveLogo = (YzImageView) view.findViewById(R.id.live_logo);
        headerDivider = (RelativeLayout) view.findViewById(R.id.header_divider);
        gradeText = (CircleTextView) view.findViewById(R.id.circle_tv_user_grade);

        // The whole row listens for clicks. The cast on the next line requires the layout to give
        // live_logo an AnimationDrawable.
        setOnClickListener(this);
        liveAnimation = (AnimationDrawable) liveLogo.getDrawable();
    }

    @Override
    public void onClick(View v) {
        // Assumes bindRoom has run, because both the tag and roomEntity come from it. Tag 1 enters
        // the live room; any other value opens the owner's zone page. This row has no own-zone
        // override.
        if (1 == (int) v.getTag()) {
            // avatarBitmap is null if the placeholder was shown or the avatar has not loaded yet.
            // It is scaled to 100x100 and then passed with the plain context, not an activity
            // cast.
            avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap,100,100);
            LiveRoomLauncher.enterRoom(roomEntity.getRoomId(),roomEntity.getNickname(),roomEntity.getIntroduce(),avatarBitmap,getContext(),roomEntity.getStreamUrl());
        } else {
            OtherZonePageFragmentActivity_.intent(getContext()).mUid(roomEntity.getUid()+"").mMaxImgNum(0).start();


        }
    }

    public void bindRoom(RoomEntity roomEntity, int position) {
        if(roomEntity == null){
            return;
        }
        this.roomEntity = roomEntity;
        // getFaceimg() must not be null. A gender tag means the bundled icon is shown and
        // avatarBitmap stays empty.
        avatarBitmap = null;
        if (roomEntity.getFaceimg().contains(FaceView.MALE_TAG) || roomEntity.getFaceimg().contains(FaceView.FEMALE_TAG)) {
            AsyncImageLoader.loadResource(null, R.mipmap.ic_launcher_hk, headerImage, 200, 200);
        } else {
            // Returning false leaves the display to Glide. onResourceReady converts the loaded
            // drawable into an ARGB_8888 bitmap and keeps it for onClick.
            ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(roomEntity.getFaceimg()), headerImage, 200, 200, -1, new RequestListener() {

                @Override
                public boolean onException(Exception e, Object o, Target target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object o, Target target, boolean b, boolean b1) {
                    avatarBitmap = BitmapUtil.drawableToBitmap((GlideDrawable) resource, Bitmap.Config.ARGB_8888);
                    return false;
                }
            });
        }
        // Only position 0 shows the header divider. Every other position hides it, which also
        // resets a view that is bound again at a new position.
        if (position == 0) {
            headerDivider.setVisibility(View.VISIBLE);
        } else {
            headerDivider.setVisibility(View.GONE);
        }
        nameText.setText(roomEntity.getNickname());
        LevelHotHelper.getInstance().applyLevelColor(roomEntity.getLevel(), nameText, true);
        // getLevel sets the name colour, while the separate getLev value is the number shown in
        // the grade circle.
        gradeText.setTextContent(roomEntity.getLev()+"");

        if (TextHelper.isBlank(roomEntity.getCity())) {
            cityText.setVisibility(View.GONE);
        } else {
            cityText.setText(roomEntity.getCity());
            cityText.setVisibility(View.VISIBLE);
        }

        // Sex 1 gives the boy colour and first string. Any other value gives the girl colour and
        // second string.
        if (1 == roomEntity.getSex()) {
            sexText.setTextColor(getContext().getResources().getColor(R.color.boy_text_color));
            sexText.setText(getContext().getString(R.string.yz_change_user_sex1));
        } else {
            sexText.setTextColor(getContext().getResources().getColor(R.color.girl_text_color));
            sexText.setText(getContext().getString(R.string.yz_change_user_sex2));
        }
        // Unlike the large card, an age of 0 is still shown, as "0" followed by the year-of-age
        // suffix.
        ageText.setText(roomEntity.getAge() + getContext().getString(R.string.year_of_age));
        fansText.setText(roomEntity.getLike() + "");//粉丝
        // This tag on the row itself is read back as an int in onClick.
        setTag(roomEntity.getHaveMC());
    }

    /**
     * Requires bindRoom to have run, since it reads roomEntity. A last live time of 0 means never
     * live: the no-live label shows and the date is hidden. Any other value is treated as epoch
     * milliseconds and formatted as year.month.day in the device's default locale and time zone.
     */
    public void setLiveStatus(boolean isBeLive) {
        if (0l == roomEntity.getLastLiveTime()) {
            lastLiveDescText.setText(R.string.no_live);
            lastLiveTimeText.setVisibility(View.GONE);
        } else {
            Date date = new Date(roomEntity.getLastLiveTime());
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            Logger.logInfo("---------this.mRoomEntity.getLastLiveTime()--------- = " + roomEntity.getLastLiveTime());
            Logger.logInfo("---------format.format(time)--------- = " + format.format(date));
            lastLiveTimeText.setText(format.format(date));
            lastLiveDescText.setText(R.string.last_live);
            lastLiveTimeText.setVisibility(View.VISIBLE);
        }
        // This runs after the time branch, so a live room overrides it. The label becomes the
        // being-live text and the date is hidden, whatever was set above. When not live, the text
        // from above stays and the animation stops.
        if (isBeLive) {
            liveAnimation.start();
            liveLogo.setVisibility(View.VISIBLE);
            lastLiveDescText.setText(R.string.be_being_live);
            lastLiveTimeText.setVisibility(View.GONE);
        } else {
            liveAnimation.stop();
            liveLogo.setVisibility(View.GONE);
        }
    }


}
