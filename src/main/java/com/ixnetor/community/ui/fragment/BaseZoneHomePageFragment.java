/*
 * Base screen for a user's zone home page. initViews finds the title bar, status strip and
 * pull-to-zoom scroll view in the activity's content, and inflates the content rows from a
 * separate layout. Scrolling fades the title bar and status strip in step with the header height.
 * When zone data loads, onZoneDataLoaded fills every row and stores the entity, and the click
 * handlers read it later for the family, guard and copy actions. Subclasses decide which listeners
 * and data loading to use.
 */
package com.ixnetor.community.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.netbean.SyncMeResp;
import com.ixnetor.community.entity.zone.ZoneDataEntity;
import com.ixnetor.community.entity.zone.ZoneHomeDataEntity;
import com.ixnetor.community.ui.activity.MainActivity2;
import com.ixnetor.community.ui.activity.rank_list.FamilyDetailActivity_;
import com.ixnetor.community.ui.view.RoomDetailMainItem;
import com.ixnetor.community.ui.view.YZTitleBar;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.zone.GuiRenGuardView;
import com.ixnetor.community.ui.view.zone.ZoneHeaderView;
import com.ixnetor.community.ui.view.zone.ZonePersonalInformationView;
import com.ixnetor.community.ui.view.zone.ZoneTimeZhaiYouCareLayoutView;
import com.ixnetor.community.ui.view.zone.presenter.ZoneHomeCallbacks;
import com.ixnetor.community.ui.view.zone.contract.ZoneDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the zone load callback and data view, and is also the click listener for the time
 * layout and the rich and charm rows once data has loaded.
 */
public abstract class BaseZoneHomePageFragment extends BaseFragment implements View.OnClickListener, ZoneHomeCallbacks.LoadCallback
, ZoneDataView {

    protected ZoneHeaderView headerView;
    protected YzImageView backgroundImage;
    protected YZTitleBar titleBar;
    protected LinearLayout statusBarLayout;

    protected PullToZoomScrollViewEx scrollView;
    protected PullToZoomScrollViewEx.InternalScrollView internalScrollView;
    protected View contentView;
    protected ZonePersonalInformationView personalInfoView;
    protected ZoneTimeZhaiYouCareLayoutView timeLayout;

    protected RoomDetailMainItem richManItem;
    protected RoomDetailMainItem charmCountItem;
    protected RoomDetailMainItem giftBoxItem;
    protected RoomDetailMainItem honorItem;
    protected RoomDetailMainItem yaNumberItem;
    protected RoomDetailMainItem familyGroupItem;
    protected RoomDetailMainItem cityItem;
    protected RoomDetailMainItem nicknameItem;
    protected RoomDetailMainItem ageItem;
    protected RoomDetailMainItem sexItem;
    protected final int maxItemCount = 50;
    protected int roomId = 0;
    protected ArrayList<String> tagList = new ArrayList<String>();

    /**
     * Filled from the loaded zone data; null until the first load.
     */
    protected List<ZoneDataEntity.GiftsCountEntity> giftCounts = null;
    /**
     * The latest loaded entity. The family, charm-guard and copy-button click handlers read it
     * when clicked, not when they were created.
     */
    private ZoneDataEntity zoneData;
    /**
     * Passed to the gift-box and rich-guard dialogs; it starts empty and is not set in this class.
     */
    protected String ownerUid = "";
    protected View decorChild;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent status bar is skipped when the host is MainActivity2.
        if (!(activity instanceof MainActivity2)) {
            DeviceUtils.setStatusBarColor(activity, getResources().getColor(R.color.transparent));
        }
    }

    /**
     * The title bar, status strip and scroll view are found in the first child of the activity's
     * content view, not in this fragment's own view, so the host layout must contain those ids.
     */
    protected void initViews() {
        decorChild = ((ViewGroup) getActivity().getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0);
        statusBarLayout = (LinearLayout) decorChild.findViewById(R.id.status_bar_height);
        titleBar = (YZTitleBar) decorChild.findViewById(R.id.zone_title_bar);
        scrollView = (PullToZoomScrollViewEx) decorChild.findViewById(R.id.zone_scrollbar);
        headerView = new ZoneHeaderView(activity);
        // Inflated without a parent, and this method does not attach it to the scroll view.
        contentView = LayoutInflater.from(activity).inflate(R.layout.zone_base_main_content_layout, null,
                false);
        contentView.setFocusable(false);

        internalScrollView = (PullToZoomScrollViewEx.InternalScrollView)scrollView.getPullRootView();
        personalInfoView = (ZonePersonalInformationView) contentView.findViewById(R.id.zone_personal_info);
        timeLayout = (ZoneTimeZhaiYouCareLayoutView) contentView.findViewById(R.id.zone_time_layout);
        richManItem = (RoomDetailMainItem) contentView.findViewById(R.id.rich_man_factor);
        charmCountItem = (RoomDetailMainItem) contentView.findViewById(R.id.zone_charm_count_item);
        giftBoxItem = (RoomDetailMainItem) contentView.findViewById(R.id.zone_gift_box_layout);
        honorItem = (RoomDetailMainItem) contentView.findViewById(R.id.my_honor_name);

        yaNumberItem = (RoomDetailMainItem) contentView.findViewById(R.id.ya_number_item);
        familyGroupItem = (RoomDetailMainItem) contentView.findViewById(R.id.family_group_item);
        cityItem = (RoomDetailMainItem) contentView.findViewById(R.id.city_item);
        nicknameItem = (RoomDetailMainItem) contentView.findViewById(R.id.nickname_item);
        ageItem = (RoomDetailMainItem) contentView.findViewById(R.id.age_item);
        sexItem = (RoomDetailMainItem) contentView.findViewById(R.id.sex_item);

        richManItem.getRightTitle().setFont(1);
        charmCountItem.getRightTitle().setFont(1);

        //设置titilebar背景色透明
        titleBar.getTitleBarBg().setBackgroundColor(getResources().getColor(R.color.transparent_dark));
        titleBar.getTitleBarBg().getBackground().setAlpha(0);
        //初始化滚动监听
        internalScrollView.setOnScrollViewChangedListener(new PullToZoomScrollViewEx.OnScrollViewChangedListener() {
            @Override public void a(int l, int t, int oldl, int oldt) {
                float alpha = (float) t / headerView.getHeight();
                alpha = alpha > 1 ? 1 : alpha;
                alpha = alpha < 0 ? 0 : alpha;
                titleBar.getTitleBarBg().getBackground().setAlpha((int) (alpha * 255));
                //为了状态栏的颜色和titilebar一样
                statusBarLayout.getBackground().setAlpha((int) (alpha * 255));
            }
        });

        giftBoxItem.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ZoneGiftReceiveDialogFragment.newInstance(ownerUid)
                        .show(((FragmentActivity)getSafeContext()).getSupportFragmentManager(), "ZoneGiftReceiveDialogFragment");
            }
        });

        // Own zone shows "my" honor text; other users' zones show "his" text and an extra
        // right-side indicator on the honor row.
        if (this instanceof MyZoneHomePageFragment) {
            honorItem.setLeftTextContent(getResString(R.string.my_honor_name));
        } else {
            honorItem.setLeftTextContent(getResString(R.string.his_honor_name));
            honorItem.setRightVisibility(true, false);
        }
    }

    /**
     * Falls back to the application context when the fragment has no context, such as after it is
     * detached.
     */
    private Context getSafeContext() {
        return getContext() == null ? YzApplication.context : getContext();
    }

    @Override
    public void onZoneDataLoaded(ZoneHomeDataEntity zoneHomeDataEntity) {
        // A null result returns early and leaves the views and zoneData from the previous load in
        // place.
        if (zoneHomeDataEntity == null) return;
        zoneData = zoneHomeDataEntity.getData();
        roomId = zoneData.getRoomId();

        richManItem.setRightTextContent(zoneData.getRich() + "");
        charmCountItem.setRightTextContent(zoneData.getCharm() + "");

        headerView.bindData(zoneHomeDataEntity.getData(), UserSession.getCurrentUid());
        timeLayout.setLiveTime(zoneData.getLev(), zoneData.getShowTime());
        timeLayout.setCounts(zoneData.getFollow(), zoneData.getLike());
        giftCounts = zoneData.getGifts();
        timeLayout.setmOnClickListener(this);
        richManItem.setOnClickListener(this);
        charmCountItem.setOnClickListener(this);


        yaNumberItem.setRightTextContent(zoneData.getRoomId() + "");
        nicknameItem.setRightTextContent(zoneData.getNickname() + "");
        ageItem.setRightTextContent(zoneData.getAge() + "");
        sexItem.setRightTextContent(zoneData.getSexStr());
        String cityName = zoneData.getAddr();
        // A blank address shows the unknown text instead.
        if (TextHelper.isBlank(cityName)) {
            cityName = getResources().getString(R.string.unknow);
        }
        cityItem.setRightTextContent(cityName);

        // The family name is compared with the no-family resource text. A match shows no arrow and
        // makes the row not clickable; any other name shows the arrow and opens the family detail
        // with fromType "0".
        if (getString(R.string.no_family_group).equals(zoneData.getFamily())) {
            familyGroupItem.setRightVisibility(true, false);
            familyGroupItem.setClickable(false);
        } else {
            familyGroupItem.setRightVisibility(true, true);
            familyGroupItem.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    FamilyDetailActivity_.intent(getContext()).familyId("" + zoneData.getFamilyId()).fromType("0").start();
                }
            });
        }
        familyGroupItem.setRightTextContent(zoneData.getFamily());
        String honor = zoneData.getTitle();

        // A blank title clears the honor text; the guard views and the copy button below are
        // still built for this load.
        if (TextHelper.isBlank(honor)) {
            honorItem.setRightTextContent("");
        } else {
            // The title is a type code and display text joined by an underscore. Example: "1_name"
            // gives type "1", a rich type, so the rich gradient is used and "name" is shown. Type
            // "0" shows the text without a gradient.
            String[] honorSplit = honor.split("_");

            if (!HonorType.NO_HONOR.getType().equals(honorSplit[0])) {
                applyHonorStyle(honorSplit[0]);
            }
            honorItem.setRightTextContent(honorSplit[1]);
        }
        // Each load removes the row's custom content before setting a new guard view. Without a
        // charm guard, the hat is hidden and the icon is loaded with level 0 and an empty face.
        GuiRenGuardView charmGuardView = new GuiRenGuardView(getSafeContext(), true);
        charmCountItem.clearCustomContent();
        if (zoneData.getGuard() != null) {
            charmGuardView.loadCrownIcon(zoneData.getGuard().getFace());
            charmGuardView.setRichBgWithIconViewAttr(zoneData.getGuard().getLevel());
        } else {
            charmGuardView.setHatVisiable(false);
            charmGuardView.setRichBgWithIconViewAttr(0);
            charmGuardView.loadCrownIcon("");
        }
        charmCountItem.setCustomContentView(charmGuardView);
        charmGuardView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The charm guard dialog is keyed by the zone owner's uid from the data; the rich
                // guard dialog below uses ownerUid instead.
                GuirenDialogFragment.newInstance(zoneData.getUid() + "")
                        .show(((FragmentActivity)getSafeContext()).getSupportFragmentManager(), "GuirenDialogFragment");
            }
        });
        // The rich guard row follows the same steps, but when there is no guard it does not hide
        // the hat.
        GuiRenGuardView richGuardView = new GuiRenGuardView(getSafeContext(), false);
        richManItem.clearCustomContent();
        if (zoneData.getRichGuard() != null) {
            richGuardView.loadCrownIcon(zoneData.getRichGuard().getFace());
            richGuardView.setRichBgWithIconViewAttr(zoneData.getRichGuard().getLevel());
        } else {
            richGuardView.loadCrownIcon("");
            richGuardView.setRichBgWithIconViewAttr(0);
        }
        richManItem.setCustomContentView(richGuardView);
        richGuardView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                GuardDialogFragment.newInstance(ownerUid)
                        .show(((FragmentActivity)getSafeContext()).getSupportFragmentManager(), "GuardDialogFragment");
            }
        });
        // Cleared first so each load sets one fresh copy button.
        yaNumberItem.clearCustomContent();
        yaNumberItem.setCustomContentView(createCopyButtonView());
    }

    /**
     * Only types "1" and "3" get the rich gradient; any other code, including unknown ones, gets
     * the charm gradient.
     */
    protected void applyHonorStyle(String honor) {
        if (HonorType.RICH_ONE.getType().equals(honor) || HonorType.RICH_TWO.getType().equals(honor)) {
            honorItem.getRightTitle().setGradientColors(getResColor(R.color.rich_start_color), getResColor(R.color.rich_end_color));
        } else {
            honorItem.getRightTitle().setGradientColors(getResColor(R.color.charm_start_color), getResColor(R.color.charm_end_color));
        }
    }

    protected void onPersonalInfoBound(ZonePersonalInformationView infoView, ZoneDataEntity zoneData) {

    }
/**
 * Maps the honor type prefix of the title string. Rich codes are "1" and "3", charm codes "2" and
 * "4", and "0" means no honor.
 */
public enum HonorType {
    NO_HONOR("0"), RICH_ONE("1"), RICH_TWO("3"), CHARM_ONE("2"), CHARM_TWO("4");

    private String type;

    HonorType(String type) {this.type = type;}

    public String getType() {
        return type;
    }
}
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Overwrites gold and diamond on the user object returned by UserSession.
     */
    protected void updateGoldDiamond(int gold, int diamond) {
        SyncMeResp.UserEntity user = UserSession.getUser();
        user.gold = gold;
        user.diamond = diamond;
    }

    /**
     * Inflated on its own without a parent. The click shows the success toast, then copies the
     * room id from the latest loaded data as text.
     */
    private View createCopyButtonView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_zone_copy_button, null, false);
        Button copyBtn = (Button) rootView.findViewById(R.id.copy_btn);
        copyBtn.setText(getResources().getString(R.string.copy));
        Logger.logInfo("------copyBtn.getTextSize()------ = " + copyBtn.getTextSize());
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(getString(R.string.copy_success));
                DeviceUtils.copyToClipboard(getContext(), "" + zoneData.getRoomId());
            }
        });
        return rootView;
    }
}
