/*
 * Shows another user's profile space and lets the viewer chat, follow, block or unblock them.
 * onCreate reads the uid argument and builds an OtherZonePresenter, which loads the page and
 * answers through the ZoneView, attention and defriend callbacks implemented here. needRefresh is
 * cleared when a load starts and set again by onLoaded or onLoadFailed, and afterViews and
 * onHiddenChanged start a load only while it is set. onZoneDataLoaded stores the data that later
 * clicks and callbacks read, and EventBus handlers, registered in afterInject, update the block
 * flag or the shown name, or close the screen.
 */
package com.ixnetor.community.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.eventbus.ChangeFriendEvent;
import com.ixnetor.community.entity.eventbus.FollowEvent;
import com.ixnetor.community.entity.eventbus.MarkBlackOperationEvent;
import com.ixnetor.community.entity.eventbus.SingleChatEvent;
import com.ixnetor.community.entity.eventbus.UpdateAccountEvent;
import com.ixnetor.community.entity.eventbus.ViewControlEventBus;
import com.ixnetor.community.entity.netbean.CancelDefriendResp;
import com.ixnetor.community.entity.zone.ZoneDataEntity;
import com.ixnetor.community.entity.zone.ZoneHomeDataEntity;
import com.ixnetor.community.helper.SingleMessageSender;
import com.ixnetor.community.ui.activity.AddFriendVerifyInfoAct;
import com.ixnetor.community.ui.activity.AddFriendVerifyInfoAct_;
import com.ixnetor.community.ui.activity.SingleChatActivity_;
import com.ixnetor.community.ui.activity.rank_list.CharmActivity_;
import com.ixnetor.community.ui.activity.rank_list.RichActivity_;
import com.ixnetor.community.ui.activity.zone.ZoneCareRoomFragmentContainerActivity_;
import com.ixnetor.community.ui.activity.zone.ZoneFenSIListActivity_;
import com.ixnetor.community.ui.activity.zone.ZonePreViewAct_;
import com.ixnetor.community.ui.adapter.PhotoWallAdapter;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.zone.view.ZoneView;
import com.ixnetor.community.ui.view.zone.presenter.OtherZonePresenter;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.FriendDataManager;
import com.ixnetor.community.util.GiftDialogController;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 他人空间.
 */

@EFragment(R.layout.fragment_other_zone_home_page)
public class OtherZoneHomePageFragment extends
		BaseZoneHomePageFragment implements View.OnClickListener, PhotoWallAdapter.OnPhotoActionListener,
		OtherZonePresenter.AttentionCallback, OtherZonePresenter.DefriendCallback, ZoneView {

	@ViewById(R.id.zone_chat_iv)
	protected ImageView chatButton;

	@ViewById(R.id.care_about)
	protected LinearLayout careLayout;
	@ViewById(R.id.tv_care)
	protected TextView careText;

	/**
	 * Stays null when the fragment has no arguments, and is still passed to the presenter and used
	 * as ownerUid.
	 */
	private String uid;
	/**
	 * Created in onCreate, so every load path depends on onCreate having run first.
	 */
	private OtherZonePresenter zoneActionController;
	/**
	 * Starts true so that the first afterViews triggers the initial load.
	 */
	private boolean needRefresh = true;
	/**
	 * Decides whether the chat button opens the chat screen or the add-friend verification screen;
	 * set in onZoneDataLoaded.
	 */
	private boolean isFriend = false;
	/**
	 * Passed to the block dialog; changed by onBlocked, onDefriended and SingleChatEvent type 1.
	 */
	private boolean isBlack = false;
	/**
	 * Starts empty so the remark fallback and the block dialog have a non-null name before any
	 * data arrives.
	 */
	private String nickname = "";
	/**
	 * Null until onZoneDataLoaded runs; refreshImages, the care click, the attention callbacks and
	 * onBlocked all read it, so they need a completed load first.
	 */
	ZoneDataEntity zoneData;


	public OtherZoneHomePageFragment() {

	}

	
	@Bean
	SingleMessageSender messageSender;
	/**
	 * Read only in the 603 account event handler, which skips the refresh while this is null.
	 */
	private GiftDialogController accountInfoUpdater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			uid = getArguments().getString("uid");
		}

		zoneActionController = new OtherZonePresenter(this, uid, getHostActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@AfterViews
	protected void afterViews(){
		initViews();
		// A load starts here only on the first view creation, or after the previous load has
		// finished; a view recreated while a load is pending starts no second request.
		if (needRefresh) {
			needRefresh = false;
			zoneActionController.loadOtherHomePage(getContext(), this);
		}
	}

	@AfterInject
	void afterInject() {
		registerEventBus();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again reloads the page once the previous load has finished.
		if (!hidden) {
			if (needRefresh) {
				needRefresh = false;
				zoneActionController.loadOtherHomePage(getContext(), this);
			}
		}
	}

	@Override
	public void initViews() {

		// Assigned before super.initViews(); keep this order if the base setup reads ownerUid.
		ownerUid = uid;
		super.initViews();
		// The zoom header is inflated without a parent; its image view goes into the inherited
		// backgroundImage field before the scroll view receives it.
		View zoomView = LayoutInflater.from(activity).inflate(R.layout.pull_zoom_view, null, false);

		backgroundImage = (YzImageView) zoomView.findViewById(R.id.zone_pull_zoom_view);


		scrollView.setScrollContentView(contentView);
		scrollView.setHeaderView(headerView);
		scrollView.setZoomView(zoomView);

		// Makes the header a square as wide as the screen, for example 1080 by 1080 pixels on a
		// 1080-pixel-wide screen.
		int widthPixels = ScreenUtils.getScreenWidth(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPixels, widthPixels);
		scrollView.setHeaderLayoutParams(layoutParams);
		personalInfoView.setmPhotoRvItemClickListener(this);
		headerView.setmDiamondLayoutVisiable(false);
		((RelativeLayout.LayoutParams) titleBar.getLayoutParams()).setMargins(0, DeviceUtils.getStatusBarHeight(getContext()), 0, 0);//获取状态栏高度
		// The status bar strip starts fully transparent and takes the status bar height; the title
		// bar above was pushed down by the same height.
		statusBarLayout.getBackground().setAlpha(0);
		((RelativeLayout.LayoutParams) statusBarLayout.getLayoutParams()).height = DeviceUtils.getStatusBarHeight(getContext());

	}

	@Override
	public void onLoaded() {
		// Re-arms loading so that the next show or view creation reloads.
		needRefresh = true;
	}


	@Override
	public void onLoadFailed() {
		// A failed load re-arms loading too, so the next show retries.
		needRefresh = true;
	}

	@Override
	public void onZoneDataLoaded(ZoneHomeDataEntity data) {
		// Returns when the fragment is detached, since the views and resources used below need an
		// activity.
		if (getActivity() == null) {
			return;
		}
		super.onZoneDataLoaded(data);

		zoneData = data.getData();
		nickname = zoneData.getNickname();
		// Listeners are attached only here, so the chat and follow buttons do nothing until data
		// has loaded.
		chatButton.setOnClickListener(this);
		careLayout.setOnClickListener(this);

		// Only the value 1 counts as set; either flag makes isFriend true, so isfriend 0 with
		// black 1 still opens the chat screen.
		if(1 == zoneData.getIsfriend() || 1 == zoneData.getBlack())
		{
			isFriend = true;
		}else
		{
			isFriend = false;
		}

		if(1 == zoneData.getBlack())
		{
			isBlack = true;
		}else
		{
			isBlack = false;
		}

		// Any isLike other than 0 shows the followed state.
		if(0 == zoneData.getIsLike())
		{
			updateCareButton(0);
		}else
		{
			updateCareButton(1);
		}

		onPersonalInfoBound(personalInfoView, zoneData);

		refreshImages();

		// The title bar's right view opens the block dialog with the flags computed above.
		titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAddFriendClicked();
			}
		});

	}

	public void refreshImages()
	{
		List<String> imgs = zoneData.getImgs();
		// Cleared on every call so that repeated loads do not append duplicates; a null or empty
		// imgs list leaves it empty, which hides the photo row.
		tagList.clear();
		for (int j = 0; (imgs != null) && (j < imgs.size()); j++)
		{
			String str = imgs.get(j);
			tagList.add(UiUtils.resolvePicUrl(str));
		}

		if (tagList.size() == 0)
		{
			personalInfoView.setPhotoRecycleViewVisiable(false);
		} else
		{
			personalInfoView.setPhotoRecycleViewVisiable(true);
			personalInfoView.setPhotos(tagList, false);
		}
	}

	@Override public void onBlocked() {
		// Stores this user's profile fields in FriendDataManager before isBlack changes and the
		// events below are posted.
		FriendDataManager.getInstance().updateFriendInfo(Integer.valueOf(zoneData.getLev()), uid, zoneData.getNickname(),
				zoneData.getFace(), Integer.valueOf(zoneData.getSex()), Integer.valueOf(zoneData.getAge()), zoneData.getConstellation(),
				Integer.valueOf(zoneData.getLevel()));
		Logger.logInfo("-------changeSet---------6 = "+ FriendDataManager.getInstance().getFriends().size());

		isBlack = true;
		// Posted with one argument here and two in onDefriended; the SingleChatEvent handler below
		// sets isBlack from whether obj is null.
		post(new SingleChatEvent(1));
		Logger.logInfo("-------changeSet---------7 = "+ FriendDataManager.getInstance().getFriends().size());
		EventBus.getDefault().post(new MarkBlackOperationEvent());
		Logger.logInfo("-------changeSet---------8 = "+ FriendDataManager.getInstance().getFriends().size());
	}

	@Override public void onDefriended(CancelDefriendResp resp) {
		isBlack = false;
		// Moves uid into the set whose id the unblock response returns.
		FriendDataManager.getInstance().moveFriendToSet(uid, resp.setid);
		post(new ViewControlEventBus(2));
		post(new SingleChatEvent(1, resp.setid));
	}

	@Override
	public void onAttentionAdded() 
	{
		updateCareButton(1);
		// Updates the local copy so that the next care tap passes the new state to
		// changeAttention.
		zoneData.setIsLike(1);
		// The two events are posted only while the preference flag is unset; the flag is set right
		// after, so later follows skip them.
		if (!PreferenceHelper.getBoolean("key_fisrt_like"))
		{
			EventBus.getDefault().post(new ViewControlEventBus(18));
			EventBus.getDefault().post(new FollowEvent(FollowEvent.STATE_FOLLOWED));
			PreferenceHelper.putBoolean("key_fisrt_like",true);
		}
	}

	@Override
	public void onAttentionRemoved() {
		updateCareButton(0);
		zoneData.setIsLike(0);
	}

	public void onAddFriendClicked() {
		// Passes the current flags and nickname, with this fragment as the callback that receives
		// onBlocked or onDefriended.
		zoneActionController.showBlockDialog(isBlack, isFriend, nickname, this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		switch (resultCode)
		{
		case 16:
			if(intent != null)
			{
				boolean isAdded = intent.getBooleanExtra(AddFriendVerifyInfoAct.ADD_FRIEND_FLAG, false);
				if(isAdded)
				{
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.zone_chat_iv:
			// With isFriend set the chat screen opens directly; otherwise the add-friend
			// verification screen opens for the same uid.
			if (isFriend) {
				SingleChatActivity_.intent(activity).uid(uid).start();
			}else
			{
				AddFriendVerifyInfoAct_.intent(activity).uid(uid).start();
			}
			break;
		case R.id.care_about:
			// Sends the current isLike value and the room id as a string; the result comes back in
			// onAttentionAdded or onAttentionRemoved.
			zoneActionController.changeAttention(zoneData.getIsLike(), "" + zoneData.getRoomId(), this);
			break;
		case R.id.zone_charm_count_item:
			CharmActivity_.intent(getContext()).start();
			break;
		case R.id.rich_man_factor:
			RichActivity_.intent(getContext()).start();
			break;
		case R.id.zhaiyou_layout: //粉思列表
			ZoneFenSIListActivity_.intent(getContext()).uid(uid).start();
			break;
		case R.id.care_about_layout: //用户所关注的房间列表
			ZoneCareRoomFragmentContainerActivity_.intent(getContext()).uid(uid).start();
			break;
		}
	}

	@Override
	public void onPhotoClick(int position, String url)
	{
		// The preview gets the whole tagList, so position indexes the resolved URLs built in
		// refreshImages; the url argument is not used.
		ZonePreViewAct_.intent(activity).imageList(tagList).position(position).start();
	}

	@Override
	public void onPhotoLongClick(final int position, final String url)
	{

	}

	public void onEventMainThread(ChangeFriendEvent changeFriendEvent)
	{
		switch (changeFriendEvent.eventType)
		{
			// 修改备注
			case 501:
					String remarkName = changeFriendEvent.getRemarkName();
					// A blank remark falls back to the nickname from the last load.
					headerView.setUserName(TextHelper.isBlank(remarkName) ? nickname : remarkName);
				break;
			case 500:
				activity.finish();
				break;
			default:
				break;
		}
	}

	public void onEventMainThread (SingleChatEvent eventBus) {
		switch (eventBus.type) {
			case 1 :
				// A null obj means blocked; any object means unblocked.
				if (null == eventBus.obj) {
					isBlack = true;
				} else {
					isBlack = false;
				}
				break;
		}
	}

	public void onEventMainThread(UpdateAccountEvent eventBus) {

		switch (eventBus.eventType) {
			case 603:
				if (accountInfoUpdater != null) {
					accountInfoUpdater.refreshBalance();
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Only states 0 and 1 change the button. Bounds are set by hand because setCompoundDrawables
	 * uses the drawable's bounds as they are, unlike the intrinsic-bounds variant.
	 */
	public void updateCareButton(int state) {
		switch (state) {
			case 0:
				Drawable drawable = getResources().getDrawable(R.mipmap.other_zone_care);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				careText.setCompoundDrawables(drawable, null, null, null);
				careText.setText(R.string.care);
				break;
			case 1:
				drawable = getResources().getDrawable(R.mipmap.other_zone_cared);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				careText.setCompoundDrawables(drawable, null, null, null);
				careText.setText(R.string.already_cared);
				break;
			default:
				break;
		}
	}
}
