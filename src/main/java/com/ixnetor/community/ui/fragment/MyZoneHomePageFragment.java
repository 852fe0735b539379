/*
 * Shows the signed-in user's own zone page: a pull-zoom header, a photo wall, gold and diamond
 * counts and an honor title. afterViews sets ownerUid, builds the views, creates a
 * PicturePresenter and starts one home-page load. The presenter then reports back through
 * onZoneDataLoaded, onUploaded, onHeaderSet, onPictureDeleted, onLoaded and onLoadFailed. tagList
 * always begins with defaultImageUrl, so real photos sit at positions 1 to n, and the photo
 * callbacks shift indexes to match. EventBus events and activity results for requests 16 to 19
 * refresh the photos or individual header fields.
 */
package com.ixnetor.community.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.ApiUrls;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.base.BaseEntity.*;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.ZuojiaBean;
import com.ixnetor.community.entity.eventbus.EditInfoEvent;
import com.ixnetor.community.entity.eventbus.GiftSellEvent;
import com.ixnetor.community.entity.eventbus.RoomEvent;
import com.ixnetor.community.entity.eventbus.UpdateAccountEvent;
import com.ixnetor.community.entity.eventbus.UpdateZoneAlbumEvent;
import com.ixnetor.community.entity.eventbus.UpdateZoneAlbumFromNetEvent;
import com.ixnetor.community.entity.eventbus.ZuojiaEvent;
import com.ixnetor.community.entity.netbean.SyncMeResp;
import com.ixnetor.community.entity.zone.MyZoneHamePageDataEntity;
import com.ixnetor.community.entity.zone.ZoneDataEntity;
import com.ixnetor.community.entity.zone.ZoneHomeDataEntity;
import com.ixnetor.community.ui.adapter.PhotoWallAdapter;
import com.ixnetor.community.ui.activity.MainActivity2;
import com.ixnetor.community.ui.activity.TakePhotoActivity;
import com.ixnetor.community.ui.activity.rank_list.CharmActivity_;
import com.ixnetor.community.ui.activity.rank_list.OnLineLevelRankActivity_;
import com.ixnetor.community.ui.activity.rank_list.RichActivity_;
import com.ixnetor.community.ui.activity.zone.MyZoneEditInfoActivity_;
import com.ixnetor.community.ui.activity.zone.MyZoneHomePageFragmeActivity;
import com.ixnetor.community.ui.activity.zone.ZoneCareRoomFragmentContainerActivity_;
import com.ixnetor.community.ui.activity.zone.ZoneFenSIListActivity_;
import com.ixnetor.community.ui.activity.zone.ZoneGiftWareHouseActivity_;
import com.ixnetor.community.ui.activity.zone.ZonePreViewAct_;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.zone.listener.ZoneHeaderListener;
import com.ixnetor.community.ui.view.zone.presenter.PictureActions;
import com.ixnetor.community.ui.view.zone.presenter.PicturePresenter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;

@EFragment(R.layout.fragment_my_zone_home_page)
public class MyZoneHomePageFragment extends BaseZoneHomePageFragment implements PhotoWallAdapter.OnCameraClickListener,
		PhotoWallAdapter.OnPhotoActionListener, MyZoneHonorNameDialogFragment.HonorNameConfirmListener,
		PictureActions.PictureMenuCallback, PictureActions.PicturePathCallback, ZoneHeaderListener {

	private MyZoneHonorNameDialogFragment honorNameDialog;

	private PicturePresenter zonePresenter;

	private ZoneDataEntity homeData;

	private boolean needsLoad;

	/**
	 * Placeholder that is always kept at index 0 of tagList, ahead of the user's photos.
	 */
	private final String defaultImageUrl = "res://com.ixnetor.community/2130838133";

	{
		// Starts true so that the first afterViews triggers a load. It is cleared when a load
		// starts and set again by onLoaded or onLoadFailed.
		needsLoad = true;
	}

	@AfterViews
	protected void afterViews() {
		// ownerUid must be set before initViews and the presenter use it.
		ownerUid = UserSession.getCurrentUid();
		initViews();
		// The presenter is created only after initViews, because its callbacks update views that
		// initViews prepares.
		zonePresenter = new PicturePresenter(this, getHostActivity());

		if (needsLoad) {
			needsLoad = false;
			zonePresenter.loadHomePage(getActivity(), this);
		}

	}

	@AfterInject
	void afterInject() {
		// Subscribes this fragment to the onEventMainThread handlers below. The generated subclass
		// calls this from onCreate, before super.onCreate.
		registerEventBus();
	}

	@Override
	public void initViews() {
		super.initViews();
		// The zoom view is inflated with no parent and then handed to the scroll view.
		View headImageView = LayoutInflater.from(activity).inflate(R.layout.pull_zoom_view, null, false);
		backgroundImage = (YzImageView) headImageView.findViewById(R.id.zone_pull_zoom_view);
		scrollView.setHeaderView(headerView);
		scrollView.setZoomView(headImageView);// 背景图
		scrollView.setScrollContentView(contentView);
		int screenWidth = ScreenUtils.getScreenWidth(activity);
		// The header is square and as wide as the screen, so on a 1080-pixel-wide screen it is
		// 1080 by 1080.
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
		scrollView.setHeaderLayoutParams(headerParams);
		personalInfoView.setmPhotoRvItemClickListener(this);
		personalInfoView.setmAddPhotoClickListener(this);
		tagList.add(defaultImageUrl);
		// Until data arrives, the wall shows only the placeholder.
		personalInfoView.setPhotos(tagList, true);
		// The gift warehouse (sell the gifts received) hands its isSell back as request 18.
		TextView sellView = new TextView(activity);
		sellView.setText(R.string.sell);
		sellView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZoneGiftWareHouseActivity_.intent(MyZoneHomePageFragment.this).startForResult(18);
			}
		});
		giftBoxItem.setCustomContentView(sellView);
		((TextView) titleBar.getRightView()).setTextColor(getResources().getColor(R.color.white));
		// The back button is shown only when the host is MyZoneHomePageFragmeActivity.
		if (!(getActivity() instanceof MyZoneHomePageFragmeActivity)) {
			titleBar.getLeftView().setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
		RelativeLayout.LayoutParams statusLp = (RelativeLayout.LayoutParams) statusBarLayout.getLayoutParams();
		// The spacer is sized to the status bar and made fully transparent. Inside MainActivity2
		// the spacer is hidden. Elsewhere the title bar is pushed down by a top margin equal to
		// the status bar height.
		statusLp.height = DeviceUtils.getStatusBarHeight(getContext());
		statusBarLayout.getBackground().setAlpha(0);
		if (activity instanceof MainActivity2) {
			statusBarLayout.setVisibility(View.GONE);
		} else {
			titleLp.setMargins(0, DeviceUtils.getStatusBarHeight(getContext()), 0, 0);
		}
	}

	@Override
	public void onConfirm(final String title, final String priority) {
		// A blank title or priority, for example the empty values the dialog sends when no list
		// loaded, means no request is sent.
		if (TextHelper.isBlank(title) || TextHelper.isBlank(priority)) {
			return;
		}
		ApiRequests.updateMessagePriority(priority, new MainThreadCallback<ServerResult>() {

			@Override
			public void mainThreadOnSuccess(ServerResult zoneResult) {
				if (zoneResult.httpRequestSuccess()) {
					// The style and the label change only when the server reports success.
					// Otherwise the server's detail text is shown.
					applyHonorStyle(priority);
					honorItem.setRightTextContent(title);
				} else {
					ToastUtils.showToast(zoneResult.getDetail());
				}
			}

			@Override
			public void mainThreadOnFail() {
				ToastUtils.showToast(getResources().getString(R.string.change_zone_title_fail));
			}
		});

	}

	@Override
	public void onLoaded() {
		// Re-arms loading, so the next time the fragment is shown again in onHiddenChanged it
		// reloads.
		needsLoad = true;
	}

	@Override
	public void onLoadFailed() {
		needsLoad = true;
	}

	@Override
	public void onZoneDataLoaded(ZoneHomeDataEntity homeDataEntity) {
		// If the fragment is no longer attached to an activity, the result is dropped entirely.
		if (getActivity() != null) {
			super.onZoneDataLoaded(homeDataEntity);
			homeData = homeDataEntity.getData();
			// The diamond value is cast to int, which drops any fractional part.
			updateGoldDiamond(homeData.getGold(), (int) homeData.getDiamond());
			List<String> netUrls = homeData.getImgs();

			// Rebuilds the list as the placeholder followed by each resolved URL. For example, two
			// server images give a tagList of size 3.
			tagList.clear();
			tagList.add(defaultImageUrl);
			for (int i = 0; i < netUrls.size(); i++) {
				String url = UiUtils.resolvePicUrl(netUrls.get(i));
				tagList.add(url);
			}

			personalInfoView.setPhotos(tagList, true);

			titleBar.getRightView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyZoneEditInfoActivity_.intent(activity).start();
				}
			});
			// A new dialog is built on every load. It is shown through
			// getActivity().getFragmentManager() because it is a framework DialogFragment, not a
			// support one.
			honorNameDialog = MyZoneHonorNameDialogFragment.newInstance();
			honorNameDialog.setConfirmListener(this);
			honorItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					honorNameDialog.show(getActivity().getFragmentManager(), "getSupportFragmentManager");
				}
			});
		}

	}

	@Override
	public void onUploaded(String file) {
		ToastUtils.showToast(getString(R.string.upload_pic_success));
		// A new photo is inserted at position 1, directly after the placeholder, so it appears
		// first among the real photos.
		tagList.add(1, UiUtils.resolvePicUrl(file));
		personalInfoView.setPhotos(tagList, true);
	}

	@Override
	public void onHeaderSet(int pos) {
		ToastUtils.showToast(getString(R.string.set_header_success));
		// pos indexes tagList directly. The face is stored without ApiUrls.baseHost, and event 200
		// then makes onEventMainThread reload the header image.
		UserSession.getUser().face = tagList.get(pos).replace(ApiUrls.baseHost, "");
		UserSession.saveAccountSet();
		EventBus.getDefault().post(
				new EditInfoEvent(200));
	}

	@Override
	public void onPictureDeleted(int pos) {
		ToastUtils.showToast(getString(R.string.del_pic_success));
		// pos counts the placeholder, so it matches the tagList index as is.
		tagList.remove(pos);
		personalInfoView.setPhotos(tagList, true);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (needsLoad) {
				needsLoad = false;
				zonePresenter.loadHomePage(getActivity(), this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zone_charm_count_item:
			CharmActivity_.intent(getContext()).start();
			break;
		case R.id.rich_man_factor:
			RichActivity_.intent(getContext()).start();
			break;
		case R.id.zhaiyou_layout:
			// The numeric uid is turned into a String by concatenation.
			ZoneFenSIListActivity_.intent(getContext()).uid(UserSession.getUser().uid + "")
					.start();
			break;
		case R.id.care_about_layout:
			ZoneCareRoomFragmentContainerActivity_.intent(getContext())
					.uid(UserSession.getUser().uid + "").start();

			break;
		case R.id.level_layout:
			OnLineLevelRankActivity_.intent(getContext()).uid(UserSession.getCurrentUid()).start();
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		// Only RESULT_OK and RESULT_PHOTO_TAKEN go on to the request-code switch below. Any other
		// result returns without action.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 17:
				// Request 17 is a picked image: its content URI is turned into a compressed file
				// path and uploaded with false. Request 16 below reads the path from the "RESULT"
				// extra and uploads it with true.
				path = getPicturePath(data);
				zonePresenter.uploadPicture(path, false,this);
				break;
			case 18:
				if(data != null){
					boolean isSell = data.getBooleanExtra("isSell", false);
					if(isSell){
						// Only a sale reported through the "isSell" extra triggers a refresh of
						// the header counts.
						fetchZoneData();
					}
				}
				break;
			}
			break;
		case TakePhotoActivity.RESULT_PHOTO_TAKEN:
			break;
		default:
			return;
		}
		switch (requestCode) {
		// Reached for both RESULT_OK and RESULT_PHOTO_TAKEN.
		case 16:
			// This branch runs for request 16 under either accepted result code.
			path = data.getStringExtra("RESULT");
			zonePresenter.uploadPicture(path, true,this);
			break;
		}
	}

	private void fetchZoneData()
	{
		// Refreshes only the diamond and gold counts in the header, without reloading photos or
		// the honor title.
		ApiRequests.getMyZoneHomePage(new MainThreadCallback<MyZoneHamePageDataEntity>() {
			@Override
			public void mainThreadOnSuccess(MyZoneHamePageDataEntity result) {
				// Any code other than CODE_SUCCESS leaves the header unchanged.
				if (result.getCode() == ServerResult.CODE_SUCCESS) {
					ZoneDataEntity data = result.getData();
					int diamondCount = (int) data.getDiamond();
					data.getGifts();
					headerView.setDiamondCount(diamondCount);
					headerView.setZhaibiCount(data.getGold());
				}
			}

			@Override
			public void mainThreadOnFail() {
			}

			@Override
			public FragmentActivity getDialogContext() {
				// Supplies the host activity as this callback's dialog context.
				return activity;
			}

		});

	}

	/**
	 * Resolves the picked URI to a file path and compresses it with argument 50. If the file is
	 * not found, the uncompressed path is returned.
	 */
	private String getPicturePath(Intent data) {
		Uri uri = data.getData();
		String path = BitmapUtil.getPath(activity, uri);
		try {
			path = BitmapUtil.compress(new File(path), 50);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return path;
	}

	@Override
	public void onCameraClick() {
		zonePresenter.showPictureChooser(this);
	}

	@Override
	public void onPhotoClick(int index, String path) {
		// Copies the photos without the placeholder. A wall index of 1 therefore opens the preview
		// at 0.
		ArrayList<String> urls = new ArrayList<String>();
		urls.addAll(tagList);
		urls.remove(0);
		ZonePreViewAct_.intent(activity).imageUrls(urls).isSelf(true).currentIndex(index - 1).start();
	}

	@Override
	public void onPhotoLongClick(int index, String path) {
		zonePresenter.showPictureMenu(index, path, this);
	}

	/**
	 * Reads the cached user from UserSession rather than asking the server.
	 */
	private void refreshGoldAndDiamond() {
		final SyncMeResp.UserEntity local = UserSession.getUser();
		headerView.setZhaibiCount(local.gold);
		headerView.setDiamondCount(local.diamond);
	}

	/**
	 * Each event type updates one profile field from the cached user: 201 nickname, 200 face, 203
	 * address, 206 sex and 202 age, which also resets sex. Other types are ignored.
	 */
	public void onEventMainThread(EditInfoEvent event) {
		final SyncMeResp.UserEntity local = UserSession.getUser();
		switch (event.eventType) {
		case 201:
			headerView.setUserName(local.nickname);
			nicknameItem.setRightTextContent(local.nickname);
			break;
		case 200:
			headerView.loadHeaderImage(UiUtils.resolvePicUrl( local.face));
			break;
		case 203:
			headerView.setCity(local.addr);
			cityItem.setRightTextContent(local.addr);
			break;
		case 206:
			headerView.setSex(local.sex);
			sexItem.setRightTextContent((local.sex == 1 ? getString(R.string.man)
					: getString(R.string.woman)));
			break;
		case 202:
			headerView.setSex(local.sex);
			headerView.setAge(0, local.age, null);
			ageItem.setRightTextContent("" + local.age);
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(UpdateZoneAlbumEvent event) {
		if (event != null) {
			tagList.clear();
			tagList.add(defaultImageUrl);
			// Unlike onZoneDataLoaded, the event's URLs are added as given, without resolvePicUrl.
			tagList.addAll(event.getImageUrls());
			personalInfoView.setPhotos(tagList, true);
			titleBar.getRightView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyZoneEditInfoActivity_.intent(activity).start();
				}
			});

		}
	}

	public void onEventMainThread(UpdateZoneAlbumFromNetEvent event) {
		if (event != null) {
			// Reloads regardless of needsLoad and does not change it.
			zonePresenter.loadHomePage(getContext(), this);
		}
	}
	
	public void onEventMainThread(GiftSellEvent event) {
		switch (event.eventType) {
		// Only EVENT_GIFT_SOLD refreshes the counts.
		case GiftSellEvent.EVENT_GIFT_SOLD:
			refreshGoldAndDiamond();
			break;
		}
	}

	public void onEventMainThread(UpdateAccountEvent event) {
		switch (event.eventType) {
			// Only type 603 refreshes the counts, from the cached user.
			case 603:
				refreshGoldAndDiamond();
				break;
			default:
				break;
		}
	}
	public void onEventMainThread(RoomEvent event) {
		switch (event.eventType) {
		case RoomEvent.EVENT_TYPE_MODIFY_INFO:
			String uid = (String) event.obj;
			if (!TextHelper.isBlank(uid)) {
			}
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(ZuojiaEvent event) {
		switch (event.evenType) {
		// Type 2 with a non-null payload shows that vehicle's resource and name in the header.
		case 2:
			if (event.obj != null) {
				final ZuojiaBean.ListEntity info = (ZuojiaBean.ListEntity) (event.obj);
				headerView.setVehicle(info.resource, info.mname);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Request 19 is routed here by the generated subclass's onActivityResult.
	 */
	@OnActivityResult(19)
	void onGetCoinResult(int result, Intent data) {
		if (result == Activity.RESULT_OK && data != null) {
			boolean isGetCoin = data.getBooleanExtra("isGetCoin", false);
			if (isGetCoin) {
				refreshGoldAndDiamond();
			}
		}
	}

}
