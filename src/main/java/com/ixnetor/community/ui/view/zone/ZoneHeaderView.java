/*
 * Renders the top of a profile page from a ZoneDataEntity: avatar and full-width background,
 * diamond and gold counts, name, sex, age, city, user id, grade, a live indicator and an optional
 * vehicle row. bindData is the main entry point, and it keeps the entity so that onClick can use
 * it later. The background load listener caches a Bitmap, which the live-indicator click shrinks
 * and hands to LiveRoomLauncher. The constructor casts its context to Activity, so the view must
 * be created with an Activity context. The other public setters each update a single widget and
 * leave the stored entity alone.
 */
package com.ixnetor.community.ui.view.zone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.ixnetor.community.R;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.zone.ZoneDataEntity;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.activity.AnchorLiveActivity;
import com.ixnetor.community.ui.activity.ZuojiaWareHouseActivity_;
import com.ixnetor.community.ui.activity.account.MyDiamondActivity_;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.FaceView;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;

/**
 * 个人中心页的头部信息View
 */
public class ZoneHeaderView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout diamondLayoutInner;
    private RelativeLayout zhaibiLayoutInner;
    private YzImageView userIcon;
    private YzImageView motoringIcon;
    private YzTextView diamondCountText;
    private YzTextView zhaibiCountText;
    private YzTextView userName;
    private YzTextView sexText;
    private YzTextView ageText;
    private YzTextView cityText;
    private YzTextView zhaiNumText;
    private YzTextView motoringName;
    //header背景图
    private YzImageView headerBg;

    /**
     * Filled only when the background image finishes loading in bindData, and replaced by the
     * resized copy on a live-indicator click. It stays null when the face holds a FaceView tag or
     * the load fails.
     */
    private Bitmap headerBitmap;
    private ImageView displayIcon;
    private CircleTextView gradeView;
    private LinearLayout motoringLayout;
    /**
     * bindData checks this to hide the live indicator when the header sits inside
     * AnchorLiveActivity.
     */
    private Activity hostActivity;
    private RichBgWithIconView richBgView;
    /**
     * Set only by bindData with a non-null entity; onClick reads the room id, nickname, stream url
     * and uid from it.
     */
    private ZoneDataEntity entity = null;
    private LinearLayout diamondLayout;

    public ZoneHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A non-Activity context, such as the application context, makes this cast throw
        // ClassCastException.
        hostActivity = (Activity) context;

        initViews();
    }

    public ZoneHeaderView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initViews() {
        // The layout is attached to this view, so the findViewById calls below search its inflated
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.zone_homepage_header, this, true);

        userIcon = (YzImageView) findViewById(R.id.iv_user_icon);
        headerBg = (YzImageView) findViewById(R.id.header_bg_iv);
        diamondCountText = (YzTextView) findViewById(R.id.zone_diamond_count);
        zhaibiCountText = (YzTextView) findViewById(R.id.zone_zhaibi_count);
        userName = (YzTextView) findViewById(R.id.zone_user_name_tv);
        sexText = (YzTextView) findViewById(R.id.zone_sex_tv);
        ageText = (YzTextView) findViewById(R.id.zone_age_tv);
        cityText = (YzTextView) findViewById(R.id.zone_city_tv);
        zhaiNumText = (YzTextView) findViewById(R.id.zone_zhai_num_tv);
        displayIcon = (ImageView) findViewById(R.id.zone_display_icon);

        diamondLayout = (LinearLayout) findViewById(R.id.diamond_layout);
        diamondLayoutInner = (RelativeLayout) findViewById(R.id.diamond_layout_inner);
        zhaibiLayoutInner = (RelativeLayout) findViewById(R.id.zhaibi_layout_inner);

        gradeView = (CircleTextView) findViewById(R.id.circle_tv_user_grade);

        richBgView = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);

        motoringIcon = (YzImageView) findViewById(R.id.yiv_zone_motoring_icon);
        motoringName = (YzTextView) findViewById(R.id.ytv_zone_motoring_name);
        motoringLayout = (LinearLayout) findViewById(R.id.ll_zone_motoring);

        // All four clickable areas route to this view's onClick, which dispatches on the clicked
        // view's id.
        motoringLayout.setOnClickListener(this);
        diamondLayoutInner.setOnClickListener(this);
        zhaibiLayoutInner.setOnClickListener(this);
        displayIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zone_display_icon:
                // Scales the cached header image to 100 by 100 before launching the room. The
                // result replaces the cache, so a later click resizes the already-small copy.
                headerBitmap = BitmapUtil.resizeBitmap(headerBitmap, 100, 100);
                LiveRoomLauncher.enterRoom(entity.getRoomId(), entity.getNickname(), "",
                        headerBitmap, getContext(), entity.getStreamUrl());
                break;
            // Both the diamond area and the gold area open the same diamond screen.
            case R.id.diamond_layout_inner:
            case R.id.zhaibi_layout_inner:
                MyDiamondActivity_.intent(getContext()).start();
                break;
            case R.id.ll_zone_motoring:
                // The warehouse opens only on one's own profile: the signed-in uid must equal the
                // entity uid. For example, uid 1001 viewing profile 1001 opens it, while viewing
                // 2002 does nothing.
                if (entity != null && UserSession.getCurrentUidInt() == entity
                        .getUid()) {//个人中心页才显示进去的详情跳转
                    ZuojiaWareHouseActivity_.intent(getContext()).start();
                }
                break;
        }
    }

    public void bindData(final ZoneDataEntity entity, String distance) {
        // A null entity leaves every widget as it was.
        if (entity != null) {
            this.entity = entity;

            // The diamond value is cast to int both here and in the text set below, so the two
            // renderings agree.
            ZoneHeaderView.this.setDiamondCount((int) entity.getDiamond());
            ZoneHeaderView.this.setZhaibiCount(entity.getGold());

            // The background is requested as a square whose side is the screen width.
            int screenWidth = ScreenUtils.getScreenWidth(getContext());

            // When the face string contains either FaceView tag, the bundled launcher icon is used
            // for both images instead of a network load, and no Bitmap is cached.
            if (entity.getFace().contains(FaceView.MALE_TAG) || entity.getFace().contains(FaceView.FEMALE_TAG)) {
                AsyncImageLoader.loadResource(null, R.mipmap.ic_launcher_hk, headerBg, screenWidth, screenWidth);
                AsyncImageLoader.loadResource(null, R.mipmap.ic_launcher_hk, userIcon, 100, 100);
            } else {
                ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(entity.getFace()), headerBg,
                        screenWidth, screenWidth, -1, new RequestListener() {
                            @Override
                            public boolean onException(Exception e, Object model, Target target,
                                    boolean isFirstResource) {
                                // The level background is applied on failure as well as on
                                // success, so it appears whether or not the image loads.
                                richBgView.setFaceBgAndLevelIconByLevel(entity.getLevel());
                                // Returning false lets Glide carry on with its normal handling,
                                // here the error, and below the display of the loaded resource.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target,
                                    boolean isFromMemoryCache, boolean isFirstResource) {

                                //缓存头部图片Bitmap
                                GlideDrawable result = (GlideDrawable) resource;
                                // Converts the loaded drawable to a Bitmap and keeps it for the
                                // live-indicator click.
                                headerBitmap = BitmapUtil.toBitmap(result);
                                richBgView.setFaceBgAndLevelIconByLevel(entity.getLevel());
                                return false;
                            }
                        });

                ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(entity.getFace()), userIcon, 100, 100);
            }

            // Each number is concatenated into a String so that setText does not treat it as a
            // resource id.
            diamondCountText.setText("" + (int) entity.getDiamond());
            zhaibiCountText.setText("" + entity.getGold());

            userName.setText(getDisplayName(entity));
            // A sex value of 0 selects yz_change_user_sex2; every other value selects
            // yz_change_user_sex1.
            sexText.setText((entity.getSex() == 0) ? getContext().getString(R.string.yz_change_user_sex2) : getContext().getString(R.string.yz_change_user_sex1));
            ageText.setText("" + entity.getAge());
            cityText.setText(entity.getAddr());
            zhaiNumText.setText("" + entity.getUid());

            // The name colour follows getLevel, while the grade circle shows getLev; these are two
            // separate fields.
            LevelHotHelper.getInstance().applyLevelColor(entity.getLevel(), userName, false);
            gradeView.setTextContent("" + entity.getLev());

            // The live indicator appears only when isLive equals 1 and the host is not
            // AnchorLiveActivity; any other isLive value hides it.
            if (1 == entity.getIsLive() && !(hostActivity instanceof AnchorLiveActivity)) {
                displayIcon.setVisibility(VISIBLE);
            } else {
                displayIcon.setVisibility(GONE);
            }

            ZoneDataEntity.VehicleEntity vehicle = entity.getVehicle();
            if (vehicle != null) {
                motoringLayout.setVisibility(View.VISIBLE);
                AsyncImageLoader.loadImage(UiUtils.resolvePicUrl(vehicle.getResource()), motoringIcon, 100, 64, -1);
                motoringName.setText(vehicle.getMname());
            } else {
                // INVISIBLE keeps the vehicle row's space, so the header layout does not shift
                // when there is no vehicle.
                motoringLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns the mark name when it is not blank, otherwise the nickname; a null entity gives an
     * empty string.
     */
    private String getDisplayName(ZoneDataEntity dataEntity) {
        String name;
        if (dataEntity == null) {
            return "";
        }

        if (TextHelper.isBlank(dataEntity.getMarkName())) {
            name = dataEntity.getNickname();
        } else {
            name = dataEntity.getMarkName();
        }
        return name;
    }

    /**
     * Loads the same URL into both the background and the avatar, without resolvePicUrl and
     * without caching headerBitmap as bindData does.
     */
    public void loadHeaderImage(String url) {
        ImageLoadHelper.displayImage(headerBg, url);
        ImageLoadHelper.displayImage(url, userIcon, 100, 100);
    }

    /**
     * 设置用户名
     *
     * @param userNameString
     */
    public void setUserName(String userNameString) {
        userName.setText(userNameString);
    }

    /**
     * 设置年龄
     *
     * @param age
     */
    public void setAge(int year, int age, String period) {
        // Only age reaches the text; year and period do not affect what is shown.
        this.ageText.setText("" + age);
    }

    /**
     * 设置地区
     *
     * @param cityString
     */
    public void setCity(String cityString) {
        cityText.setText(cityString);
    }

    /**
     * 设置性别
     *
     * @param sex
     */
    public void setSex(int sex) {
        // Same rule as bindData: 0 selects yz_change_user_sex2, and anything else selects
        // yz_change_user_sex1.
        sexText.setText((sex == 0) ? getContext().getString(R.string.yz_change_user_sex2) : getContext().getString(
                R.string.yz_change_user_sex1));
    }

    /**
     * 设置钻石栏
     *
     * @param visiable
     */
    public void setmDiamondLayoutVisiable(boolean visiable) {
        // GONE collapses the whole diamond row, including its space.
        if (visiable) {
            diamondLayout.setVisibility(View.VISIBLE);
        } else {
            diamondLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置钻石个数
     *
     * @param count
     */
    public void setDiamondCount(int count) {
        diamondCountText.setText("" + count);
    }

    /**
     * 设置宅币个数
     *
     * @param count
     */
    public void setZhaibiCount(int count) {
        zhaibiCountText.setText("" + count);
    }


    /**
     * 设置座驾
     *
     * @param url
     * @param name
     */
    public void setVehicle(String url, String name) {
        // Unlike bindData, this leaves the vehicle row's visibility unchanged, so the row stays
        // INVISIBLE if bindData hid it.
        AsyncImageLoader.loadImage(UiUtils.resolvePicUrl(url), motoringIcon, 100, 64, -1);
        motoringName.setText(name);
    }
}
