/*
 * Left sliding menu panel that shows the signed-in user's nickname coloured by level, grade,
 * number, diamond and coin counts, avatar with a blurred copy behind it, and a help item whose
 * visibility comes from a review request. The panel is filled once from UserSession after the
 * views are bound. EventBus events update it afterwards: EditInfoEvent 200 reloads the avatar, 201
 * the nickname, and UpdateAccountEvent 603, posted by MainFragment when the menu opens, syncs the
 * user and refreshes counts and level. Menu rows open activities, and the number row copies the
 * uid to the clipboard.
 */
package com.ixnetor.community.ui.fragment;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.ApiUrls;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.BaseReviewBean;
import com.ixnetor.community.entity.eventbus.EditInfoEvent;
import com.ixnetor.community.entity.eventbus.UpdateAccountEvent;
import com.ixnetor.community.entity.netbean.SyncMeResp;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.helper.UserSyncHelper;
import com.ixnetor.community.ui.activity.SettingActivity_;
import com.ixnetor.community.ui.activity.SingleChatActivity_;
import com.ixnetor.community.ui.activity.AcquireCoinActivity_;
import com.ixnetor.community.ui.activity.WebViewActivity_;
import com.ixnetor.community.ui.activity.account.BuyDiamondActivity_;
import com.ixnetor.community.ui.activity.account.MyDiamondActivity_;
import com.ixnetor.community.ui.activity.account.MyIncomeActivity_;
import com.ixnetor.community.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.FaceView;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.YzImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 主页面左侧栏
 */

@EFragment(R.layout.fragment_main_left_menu_new)
public class MainLeftMenuFragment extends BaseFragment {
	
	@ViewById
	TextView nicknameView;
	@ViewById
	TextView ixnetorNumView;
	@ViewById(R.id.diamond_count_tv)
	protected TextView diamondCountView;
	@ViewById(R.id.coin_count_tv)
	protected TextView coinCountView;
	
	
	@ViewById
	YzImageView avatarView;
	@ViewById
	YzImageView blurBgView;
	@ViewById
	CircleTextView gradeView;
	@ViewById
	RichBgWithIconView richBgView;

	@ViewById
	LinearLayout helpLayout;

	/**
	 * Set in refreshUserInfo and again after a 603 sync; while it is null nothing is filled in and
	 * copyZhaiNumber does nothing.
	 */
	private SyncMeResp.UserEntity currentUser;

	HttpCallback<BaseReviewBean> reviewCallback = new HttpCallback<BaseReviewBean>() {
		@Override
		public void onSuccess(BaseReviewBean response) {
			handleReview(response);
		}

		public void handleReview(BaseReviewBean response) {
			// Help is shown only when the request succeeded and the state is 0; any other state
			// hides it, and a failed request leaves the layout's own visibility.
			if (response.httpRequestSuccess()) {
				helpLayout.setVisibility(response.getState() == 0 ? View.VISIBLE : View.GONE);

			}
		}

		@Override
		public void onFailure(Exception e) {

		}
	};

	@AfterViews
	void refreshUserInfo() {
		currentUser = UserSession.getUser();
		if (currentUser != null) {

			// The review request is sent only when a session user exists, so with no user the help
			// item keeps its layout visibility.
			ApiRequests.getBaseReview(reviewCallback);

			nicknameView.setText(currentUser.nickname);

			LevelHotHelper.getInstance().applyLevelColor(currentUser.level, nicknameView, false);
			// Joining with an empty string passes text; with a plain int, TextView.setText(int)
			// would instead look up a string resource.
			gradeView.setTextContent("" + currentUser.lev);
			ixnetorNumView.setText(getString(R.string.ixnetor_number) + currentUser.uid);

			
			// On first fill, the counts come from UserSession's diamond and gold getters.
			diamondCountView.setText("" + UserSession.getDiamond());
			coinCountView.setText("" + UserSession.getGold());

			Logger.logInfo("**********face*********** = "+UserSession.getUser().face);
			// A face value holding either FaceView tag gets local placeholder images instead of a
			// URL load; the avatar is sized at 80 dp converted to pixels.
			if (UserSession.getUser().face.contains(FaceView.MALE_TAG) ||

					UserSession.getUser().face.contains(FaceView.FEMALE_TAG)) {

				AsyncImageLoader.loadResource(null,
						R.mipmap.dim_default_place_holder_circel, blurBgView, 200, 200);
				AsyncImageLoader.loadResource(null,
						R.mipmap.ic_launcher_hk, avatarView, DensityUtil2.dp2px(getActivity(), 80), DensityUtil2.dp2px(getActivity(), 80));
			} else {
				loadBlurredAvatar(currentUser.face);
				ImageLoadHelper.displayImage(
						UiUtils.resolvePicUrl(UserSession.getUser().face),
						avatarView, UserSession.getUser().sex,
						DensityUtil2.dp2px(getActivity(),80),
						DensityUtil2.dp2px(getActivity(), 80));
			}

			richBgView.setFaceBgAndLevelIconByLevel(currentUser.level);
		}
	}

	private void loadBlurredAvatar(String head) {
		// Glide is asked for a 10 by 5 target. That small bitmap is then scaled up to the view's
		// measured size and blurred. Each step stops quietly on a null result, keeping the
		// previous image.
		Glide.with(this)
				.load(UiUtils.resolvePicUrl(head))
				.into(new SimpleTarget<GlideDrawable>(10,5) {
					@Override
					public void onResourceReady(final GlideDrawable resource,  com.bumptech.glide.request.animation.GlideAnimation<? super GlideDrawable> glideAnimation) {
						// The work is queued through the view so it runs on the UI thread, which
						// setImageBitmap needs.
						blurBgView.post(new Runnable() {
							@Override
							public void run() {
								// 这里做个bitmap压缩处理
								Bitmap compressed = BitmapUtil.drawableToBitmap(resource);
								if (compressed != null) {
									Bitmap scaleBitmap = BitmapUtil.scaleBitmap(compressed, blurBgView.getMeasuredWidth(), blurBgView.getMeasuredHeight());
									if (scaleBitmap != null) {
										scaleBitmap = BitmapUtil.blurBitmap(scaleBitmap, 100);
										if (scaleBitmap != null) {
											blurBgView.setImageBitmap(scaleBitmap);
										}
									}
								}
							}
						});
					}
				});
	}

	@AfterInject
	void initData() {
		// Runs from onCreate in MainLeftMenuFragment_, before the views exist, so the EventBus
		// registration is in place before the first events.
		registerEventBus();
	}

	public void onEventMainThread(EditInfoEvent event) {
		Logger.logInfo("MainLeftMenuFragment---onEventMainThread---:"
				+ event.eventType);
		switch (event.eventType) {
		// Type 200 reloads both the avatar and the blurred background from the face URL, without
		// the placeholder tag check that refreshUserInfo makes.
		case 200:
			ImageLoadHelper.displayImage(
					UiUtils.resolvePicUrl(UserSession.getUser().face),
					avatarView, UserSession.getUser().sex,
					DensityUtil2.dp2px(getActivity(),80),
					DensityUtil2.dp2px(getActivity(), 80));

			loadBlurredAvatar(UserSession.getUser().face);

			break;
		// Type 201 updates only the nickname text, not its level colour.
		case 201:
			nicknameView.setText(UserSession.getUser().nickname);
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(UpdateAccountEvent event) {
		switch (event.eventType) {
		case 603:
			// The sync is asynchronous. Views are touched only if a user is present and the host
			// activity is not destroyed. An error leaves the shown values unchanged.
			UserSyncHelper.syncMe(new UserSyncHelper.MeSyncCallback() {
				
				@Override
				public void onSuccess(SyncMeResp.UserEntity entity) {
					currentUser = UserSession.getUser();
					if (currentUser != null && !getHostActivity().isDestroy()) {
						// Counts here come from the synced user's diamond and gold fields, while
						// refreshUserInfo reads UserSession.getDiamond() and getGold().
						diamondCountView.setText(""+currentUser.diamond);
						coinCountView.setText(""+currentUser.gold);

						richBgView.setFaceBgAndLevelIconByLevel(currentUser.level);
						nicknameView.setText(currentUser.nickname);
						LevelHotHelper.getInstance().applyLevelColor(currentUser.level, nicknameView, false);
					}
				}
				
				@Override
				public void onError(int errorCode, String errorInfo) {
					
				}
			}); 
			
			break;
		default:
			break;
		}
	}

	@Click({ R.id.rl_top,R.id.yiv_userface,R.id.ll_my_zone, R.id.ll_my_diamond, R.id.ll_my_earn, R.id.ll_my_task, R.id.ll_my_service, R.id.tv_setting, R.id.ll_my_recharge, R.id.ll_help, R.id.ll_my_game })
	void onMenuItemClick(View view) {
		// The header, the avatar and the zone row all open the same zone activity.
		switch (view.getId()) {
		case R.id.rl_top:
		case R.id.yiv_userface:
		case R.id.ll_my_zone:
			MyZoneHomePageFragmeActivity_.intent(getContext()).start();
			break;
		case R.id.ll_my_diamond:
			MyDiamondActivity_.intent(getContext()).start();
			break;
		case R.id.ll_my_earn:
			MyIncomeActivity_.intent(getContext()).start();
			break;
		case R.id.ll_my_task:
			AcquireCoinActivity_.intent(getContext()).start();
			break;
		case R.id.ll_my_service:
			// The service row opens a single chat with the fixed uid "1000".
			SingleChatActivity_.intent(getContext()).uid("1000").start();
			break;
		case R.id.ll_help:
			// Help starts on a new task, while the game page does not; both hide the title bar.
			WebViewActivity_.intent(getContext()).url(ApiUrls.helpUrl).showTitleBar(false).startOnNewTask(true).start();
			break;
		case R.id.ll_my_game:
			WebViewActivity_.intent(getContext()).url(ApiUrls.myGameUrl).showTitleBar(false).start();
			break;
		case R.id.tv_setting:
			SettingActivity_.intent(getContext()).start();
			break;
		case R.id.ll_my_recharge:
			BuyDiamondActivity_.intent(getContext()).start();
			break;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Click(R.id.ll_my_zhai_num)
	void copyZhaiNumber(){
		if (currentUser != null) {
			// 复制至剪贴板
			ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			// The clip has a null label and holds only the uid as text.
			cmb.setPrimaryClip(ClipData.newPlainText(null, "" +  currentUser.uid));
			ToastUtils.showToast(activity.getString(R.string.copy_zhai_number_succeed));
		}
	}
}
