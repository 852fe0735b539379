/*
 * Renders one room as a large home-page card with a tall cover image, and sends a tap either into
 * the live room or to the owner's zone page. bindRoom fills the card's texts and images from a
 * RoomEntity, keeps the entity, and tags the clickable layout with its getHaveMC value. onClick
 * later reads that tag and the stored entity. The cover bitmap caught by the image listener during
 * binding is shared state: onClick hands it to LiveRoomLauncher when entering a room.
 */
package com.ixnetor.community.ui.view.home_page;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.FaceView;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.entity.RoomEntity;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;

public class HomePageBigLiveItemView extends LinearLayout implements View.OnClickListener {

    private LinearLayout itemLayout;
    private YzImageView headerImage;
    private YzTextView roomNameText;
    private YzTextView addressText;
    private YzTextView ageText;
    private YzImageView coverFaceImage;
    private YzImageView liveLogo;
    private YzTextView liveDescText;
    private RoomEntity roomEntity;
    private YzTextView careCountText;
    private YzTextView sexText;
    private LinearLayout dividerLayout;
    private RichBgWithIconView richBgView;
    private CircleTextView gradeText;
    private Bitmap coverBitmap;
    /**
     * When true, onClick enters the live room whatever the tag holds. Only the (Context, boolean)
     * constructor sets it; the AttributeSet constructor leaves it false.
     */
    private boolean isOwnZone = false;
    private Context context = null;

    /**
     * Delegates to the AttributeSet constructor first, so child views are inflated before the two
     * fields are assigned. isOwnZone therefore matters only for later clicks, not during
     * inflation.
     */
    public HomePageBigLiveItemView(Context context,boolean isOwnZone){
        this(context,null);
        this.isOwnZone = isOwnZone;
        this.context = context;
    }

    public HomePageBigLiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates the layout with this view as root and attaches it, then caches the child views so
     * bindRoom never looks them up again. gradeText is searched from this view instead of mView,
     * which finds the same child because the layout is already attached.
     */
    private void initViews(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.home_page_live_item_big_view, this, true);

        headerImage = (YzImageView) mView.findViewById(R.id.header_iv);
        roomNameText = (YzTextView) mView.findViewById(R.id.room_name);
        addressText = (YzTextView) mView.findViewById(R.id.address);
        ageText = (YzTextView) mView.findViewById(R.id.age_text);
        sexText = (YzTextView) mView.findViewById(R.id.sex_text);
        careCountText = (YzTextView) mView.findViewById(R.id.care_count_tv);
        coverFaceImage = (YzImageView) mView.findViewById(R.id.cover_face);
        liveDescText = (YzTextView) mView.findViewById(R.id.live_desc);
        liveLogo = (YzImageView) mView.findViewById(R.id.live_logo);
        itemLayout = (LinearLayout) mView.findViewById(R.id.item_layout);
        dividerLayout = (LinearLayout) mView.findViewById(R.id.item_divider);
        richBgView = (RichBgWithIconView) mView.findViewById(R.id.rich_bg_with_icon);
        gradeText = (CircleTextView)findViewById(R.id.circle_tv_user_grade);
    }

    /**
     * 根据传入的房间数据显示item
     */
    public void bindRoom(RoomEntity roomEntity, int position) {
        if(roomEntity == null){
            return;
        }
        this.roomEntity = roomEntity;
        // Cleared so a click before the new cover loads passes null, not the previous room's cover.
        coverBitmap = null;
        // A face image string containing either gender tag selects bundled resources for both
        // header and cover instead of fetching URLs, so coverBitmap stays null. getFaceimg() must
        // be non-null here.
        if (roomEntity.getFaceimg().contains(FaceView.MALE_TAG) || roomEntity.getFaceimg().contains(FaceView.FEMALE_TAG)) {
            AsyncImageLoader.loadResource(null, R.mipmap.default_place_holder_circel, headerImage, 100, 100);
            AsyncImageLoader.loadResource(null, R.mipmap.ic_launcher_hk, coverFaceImage, 400, 400);
        } else {
            ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(roomEntity.getFace()), headerImage, 100, 100);
            // Both callbacks return false, so Glide still puts the result into coverFaceImage.
            // onResourceReady only adds an ARGB_8888 bitmap built from the loaded drawable, which
            // it assumes is a GlideDrawable, for onClick to use.
            ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(roomEntity.getFaceimg()), coverFaceImage, 400, 400, -1, new RequestListener() {
                @Override
                public boolean onException(Exception e, Object o, Target target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object o, Target target, boolean b, boolean b1) {
                    coverBitmap = BitmapUtil.drawableToBitmap((GlideDrawable) resource, Bitmap.Config.ARGB_8888);
                    return false;
                }
            }, -1, true);
        }
        // Sets the cover's height to the screen width. For example, on a screen 1080 pixels wide
        // the cover is 1080 pixels tall.
        int width = ScreenUtils.getScreenWidth(getContext());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.coverFaceImage.getLayoutParams();
        params.height = width;

        roomNameText.setText(roomEntity.getNickname());

        if (TextHelper.isBlank(roomEntity.getCity())) {
            addressText.setVisibility(View.GONE);
        } else {
            addressText.setText(roomEntity.getCity());
            addressText.setVisibility(View.VISIBLE);
        }

        // An age of 0 shows an empty text instead of "0".
        ageText.setText(roomEntity.getAge() == 0 ? "" : (roomEntity.getAge() + ""));//年龄
        careCountText.setText(roomEntity.getHot() + "");//人气
        // Two level values are used: getLevel drives the rich background and the name colour,
        // while getLev is the number shown in the grade circle.
        richBgView.setFaceBgAndLevelIconByLevel(roomEntity.getLevel());//等级
        gradeText.setTextContent(roomEntity.getLev()+"");

        LevelHotHelper.getInstance().applyLevelColor(roomEntity.getLevel(), roomNameText, true);
        // Setting an empty text for a blank introduction means a second bindRoom call clears the
        // description left by the previous room.
        if (!TextHelper.isBlank(roomEntity.getIntroduce())) {
            liveDescText.setText(roomEntity.getIntroduce());
        } else {
            liveDescText.setText("");
        }
        String str = "";
        // Only sex value 1 picks the first sex string and the boy colour. Every other value,
        // including 0, gets the second string and the girl colour.
        if (1 == roomEntity.getSex()) {
            str = getContext().getString(R.string.yz_change_user_sex1);
            sexText.setTextColor(getResources().getColor(R.color.boy_text_color));
        } else {
            str = getContext().getString(R.string.yz_change_user_sex2);
            sexText.setTextColor(getResources().getColor(R.color.girl_text_color));
        }
        sexText.setText(str);
        // The tag carries getHaveMC for onClick. Each bind attaches the same listener instance
        // again.
        itemLayout.setTag(roomEntity.getHaveMC());
        itemLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(null != roomEntity){
            // Unboxing the tag as an int relies on bindRoom having set it. Tag 1 or own-zone mode
            // enters the room; any other value opens the zone page with the uid as a string and
            // mMaxImgNum 0.
            if (1 == (int) v.getTag() || isOwnZone) { //如果上麦,直接进直播房间
                // The cover is scaled to 100x100 before it is passed on. It is null when the
                // placeholder branch ran or the cover has not finished loading.
                coverBitmap = BitmapUtil.scaleBitmap(coverBitmap,100,100);
                // The view's context is cast to BaseActivity, so this card must live inside such
                // an activity for a room entry to work.
                LiveRoomLauncher.enterRoom(roomEntity.getRoomId(),roomEntity.getNickname(),roomEntity.getIntroduce(),coverBitmap,(BaseActivity)getContext(),roomEntity.getStreamUrl());
            } else { //否则进他人zone页
                OtherZonePageFragmentActivity_.intent(getContext()).mUid(roomEntity.getUid()+"").mMaxImgNum(0).start();
            }
        }

    }
}
