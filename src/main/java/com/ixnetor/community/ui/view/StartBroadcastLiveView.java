/*
 * Builds the screen where an anchor types a live title, picks a share target and starts
 * broadcasting. Tapping the start button records the chosen share type, then passes the title and
 * liveCreateCallback to the host's OnAllDoneListener. When the host reports the room was created,
 * startLive either shares the live through ShareManager or enters AnchorLiveActivity_ directly.
 * The start button must run before the callback, because selectedShareType and createdLive are
 * written there and read later by startLive and enterLive. showRealNameApproveDialog is a separate
 * path that offers real-name verification or lets the anchor go on to startLive.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseEntity.*;
import com.ixnetor.community.entity.ThirdApproveTypeBean;
import com.ixnetor.community.entity.approve.LiveApproveInfoObject;
import com.ixnetor.community.entity.netbean.AnchorCreateLive;
import com.ixnetor.community.entity.netbean.UserConfig;
import com.ixnetor.community.helper.EntityTimer;
import com.ixnetor.community.helper.ShareContentBuilder;
import com.ixnetor.community.helper.UserConfigManager;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.ApiUrls;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.share.ShareContent;
import com.ixnetor.community.share.ShareManager;
import com.ixnetor.community.ui.activity.AnchorLiveActivity_;
import com.ixnetor.community.ui.activity.RealNameApproveActivity;
import com.ixnetor.community.ui.activity.ShareAndStartLiveActivity;
import com.ixnetor.community.ui.activity.WebViewActivity_;
import com.ixnetor.community.ui.view.keyboardswitch.KeyboardUtil;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.util.ViewHelper;

public class StartBroadcastLiveView extends RelativeLayout implements View.OnClickListener {

	private ShareIconRadioView	shareIconView;
	private YzTextView			startBroadcastButton;
	private YzTextView			manageRulesText;
	private YzTextView			shareTypeText;
	private BaseActivity		activity;
	private String[]			shareTypeNames;
	private YzEditText			titleEditText;


	/**
	 * Holds the real-name dialog so that either of its button listeners can dismiss it before
	 * acting.
	 */
	private LoadingDialog		approveDialog;
	/**
	 * Shared by the approval request and startLive; each one overwrites it with a new dialog and
	 * dismisses it in its own callbacks.
	 */
	public LoadingDialog		loadingDialog;

	private OnAllDoneListener	allDoneListener;
	private boolean				isNormalLive	= true;

	/**
	 * Filled only by liveCreateCallback and passed unchanged to enterLive, so it stays null until
	 * the host has invoked one of the callback methods.
	 */
	private AnchorCreateLive	createdLive;

	/**
	 * -1 means no share target; it is set from shareIconView each time the start button is tapped.
	 */
	private int					selectedShareType	= -1;
	/**
	 * 创建直播间的回调
	 */
	LiveRoomLauncher.LiveCreateCallback	liveCreateCallback	= new LiveRoomLauncher.LiveCreateCallback() {

		// Only stores the live info; nothing starts until onCreated.
		@Override
		public void onOverlookApprove(AnchorCreateLive live) {
			createdLive = live;
		}

		@Override
		public void onCreated(AnchorCreateLive live) {
			createdLive = live;
			startLive(selectedShareType);
		}
	};

	public StartBroadcastLiveView(Context context) {
		super(context);
		// The cast assumes the view is always inflated inside a BaseActivity.
		activity = (BaseActivity) context;
		initView();
		initManageRulesText();
	}

	public StartBroadcastLiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (BaseActivity) context;
		initView();
		initManageRulesText();
	}

	private void initView() {
		LayoutInflater.from(activity).inflate(R.layout.view_start_broadcast_live_share, this, true);
		shareIconView = (ShareIconRadioView) findViewById(R.id.share_icon_view);
		startBroadcastButton = (YzTextView) findViewById(R.id.yztv_start_broadcast_live);
		manageRulesText = (YzTextView) findViewById(R.id.yztv_live_manage_rules);
		shareTypeText = (YzTextView) findViewById(R.id.yztv_share_type_text);

		shareIconView.setShareOnClickListener(new ShareIconRadioView.OnShareClickListener() {

			@Override
			public void onShareClick(View v) {
				// A selected icon maps to its position among its siblings, and a deselected one
				// maps to -1. For example, selecting the third icon gives 2 and shows
				// shareTypeNames[2].
				int selectedIndex = v.isSelected() ? ((ViewGroup) v.getParent()).indexOfChild(v) : -1;
				setShareTypeText(selectedIndex);
			}
		});
		shareTypeNames = getResources().getStringArray(R.array.live_share_type);
		// Shows the first share type name at startup, before the user has touched any icon.
		setShareTypeText(0);
		initTitleEditText();
		bindClickListeners();
	}

	public void showRealNameApproveDialog() {
		// 实名认证弹窗的两个按钮的监听
		View.OnClickListener approveListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				approveDialog.dismiss();
				loadingDialog = DialogUtils.showLoadingDialog(activity);
				ApiRequests.getApproveType(new MainThreadCallback<ThirdApproveTypeBean>() {

					@Override
					public void mainThreadOnSuccess(ThirdApproveTypeBean result) {
						loadingDialog.dismiss();
						if (result.httpRequestHasData()) {
							switch (result.result) {
								case 1:
									LiveApproveInfoObject.getInstance().setThirdRealNameApproveType(1);
									activity.startActivity(new Intent(activity, RealNameApproveActivity.class));
									break;
								case 2:
									LiveApproveInfoObject.getInstance().setThirdRealNameApproveType(2);
									activity.startActivity(new Intent(activity, RealNameApproveActivity.class));
									break;
								default:
									break;
							}
						} else {
							result.toastDetail();
						}
					}

					@Override
					public void mainThreadOnFail() {
						loadingDialog.dismiss();
						ToastUtils.showNetworkError();
					}

				});
			}
		};
		View.OnClickListener notApproveListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				approveDialog.dismiss();
				startLive(selectedShareType);
			}
		};

		// When approval may be skipped, a second button label is passed; otherwise null is passed
		// in its place and only the "approve now" label is given.
		if (LiveApproveInfoObject.getInstance().isLiveOverlookApprove()) {
			approveDialog = DialogUtils.showVerticalButtonDialog(activity, resolveString(R.string.live_real_name_approve_hint),
					resolveString(R.string.live_real_name_approve_now), resolveString(R.string.live_real_name_approve_next), approveListener,
					notApproveListener);

		} else {
			approveDialog = DialogUtils.showVerticalButtonDialog(activity, resolveString(R.string.live_real_name_approve_hint),
					resolveString(R.string.live_real_name_approve_now), null, approveListener, notApproveListener);
		}
	}

	private void initManageRulesText() {
		String text = activity.getResources().getString(R.string.broadcast_live_manage_rules);
		SpannableString builder = new SpannableString(text);
		// The clickable span starts at the first match of the substring and runs to the end of the
		// whole text, not just the substring's length. The substring must therefore appear in the
		// text.
		int subStart = builder.toString().indexOf(activity.getResources().getString(R.string.manage_rules_substring));
		int subLen = builder.toString().length();
		ClickableSpan manageSpan = new ManageRulesSpan();
		builder.setSpan(manageSpan, subStart, subLen, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		manageRulesText.setText(builder);
		// LinkMovementMethod is needed for ClickableSpan to receive taps, and the transparent
		// highlight hides the press colour.
		manageRulesText.setMovementMethod(LinkMovementMethod.getInstance());
		manageRulesText.setHighlightColor(activity.getResources().getColor(R.color.transparent));
	}

	/**
	 * Swaps the visible content block to the private-live layout and shows who it comes from.
	 */
	public void setViewToPrivateLive(String fromWho) {
		isNormalLive = false;
		findViewById(R.id.ll_private_live_content).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_normal_live_content).setVisibility(View.GONE);
		TextView tvPrivateFrom = (TextView) findViewById(R.id.tv_private_from);
		tvPrivateFrom.setText(fromWho);
	}

	private void initTitleEditText() {
		titleEditText = (YzEditText) findViewById(R.id.yzet_broadcast_live_title);
		titleEditText.setFocusable(true);
		titleEditText.setFocusableInTouchMode(true);
		// Caps the title at 32 characters.
		ViewHelper.addLengthLimit(titleEditText, 32);
	}

	public String getLiveEditTextContent() {
		// Returns the trimmed title, whereas onClick passes the untrimmed text to the listener.
		return titleEditText.getText().toString().trim();
	}

	/**
	 * Implemented by the host, which creates the room and then reports back through the supplied
	 * callback.
	 */
	public interface OnAllDoneListener {
		void onAllDone(String title, LiveRoomLauncher.LiveCreateCallback liveCreateCallback);
	}

	public void setAllDoneListener(OnAllDoneListener allDoneListener) {
		this.allDoneListener = allDoneListener;
	}

	private void bindClickListeners() {
		startBroadcastButton.setOnClickListener(this);
		findViewById(R.id.ib_back).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 开播按钮
			case R.id.yztv_start_broadcast_live: {
				// Without a listener, tapping the start button does nothing, and the share type is
				// not even recorded.
				if (allDoneListener != null) {
					selectedShareType = shareIconView.getCurrentShareType();
					KeyboardUtil.hideSoftInput(titleEditText);
					allDoneListener.onAllDone(titleEditText.getText().toString(), liveCreateCallback);
				}

				break;
			}
			// 返回
			case R.id.ib_back: {// 用户主动退出添加直播间
				// Reports the exit to EntityTimer with from 1 and result 0. The message includes a
				// stack trace captured at this point, and then the hosting activity is finished.
				int from = 1;
				int result = 0;
				String data = getContext().getString(R.string.user_initiative_return) + Logger.stackTraceToString(new Exception());
				EntityTimer.Instance.finishWithMessage(from, result, data);
				((FragmentActivity) v.getContext()).finish();
				break;
			}
		}
	}

	private void enterLive(AnchorCreateLive live) {
		KeyboardUtil.hideSoftInput(titleEditText);
		AnchorLiveActivity_.intent(activity).anchorCreateLive(live).start();
		// Only ShareAndStartLiveActivity is closed after launching the live room; other hosts stay
		// on the back stack.
		if (activity instanceof ShareAndStartLiveActivity) {
			activity.finish();
		}
	}

	private class ManageRulesSpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(activity.getResources().getColor(R.color.live_manage_rules_click_color));
		}

		@Override
		public void onClick(View widget) {
			// Opens the regulations page in a web view with a title bar and no share option.
			WebViewActivity_.intent(activity)
			.url(ApiUrls.regulationsUrl)
			.showTitleBar(true)
			.showShare(false).start();
		}
	}

	public void setShareTypeText(int selectedType) {
		// Any index outside shareTypeNames, including -1 from a deselected icon, falls back to
		// showing the title field's current text.
		if (selectedType < 0 || selectedType >= shareTypeNames.length) {
			shareTypeText.setText(titleEditText.getText().toString());
		} else {
			shareTypeText.setText(shareTypeNames[selectedType]);
		}
	}

	public void startLive(final int shareType) {
		// -1 means no share target was chosen, so the anchor goes straight into the room without
		// loading config.
		if (shareType != -1) {

			loadingDialog = DialogUtils.showLoadingDialog(activity);
			UserConfigManager.getInstance().loadConfig(new UserConfigManager.UserConfigListener() {
				@Override
				public void onSuccess(UserConfig userConfig) {
					loadingDialog.dismiss();
					ShareContent shareContent = null;
					if (userConfig != null && userConfig.liveshare != null) {
						// Scans every entry; the last entry with stype 1 wins, and entries with
						// other stypes keep the earlier value.
						for (UserConfig.LiveshareEntity instance : userConfig.liveshare) {
							shareContent = instance.stype == 1 ? ShareContentBuilder.buildMyShare(instance) : shareContent;
						}
					}
					// With no usable share entry, or when config loading fails, the live is
					// entered directly. Otherwise entry waits for ShareManager's callback.
					if (shareContent != null) {
						ShareManager.getInstance() //
						.withActivity(activity)//
						.share(shareContent, shareType, UserSession.getCurrentUid(), 3);
					} else {
						enterLive(createdLive);
					}
				}

				@Override
				public void onFailure() {
					loadingDialog.dismiss();
					enterLive(createdLive);
				}
			});
			// Registered on the singleton ShareManager. Both outcomes enter the live, but only
			// while a listener is still set; success also requests the room status.
			ShareManager.getInstance().setCallback(new ShareManager.ShareCallback() {

				@Override
				public void onShareSuccess(int shareType) {
					loadLiveStatus();
					if (allDoneListener != null) {
						enterLive(createdLive);
					}
				}

				@Override
				public void onShareFailed(String reason) {
					if (allDoneListener != null) {
						enterLive(createdLive);
					}

				}
			});
		} else {
			// 未选择直接进入直播间
			enterLive(createdLive);
		}
	}

	/**
	 * 请求主播状态
	 */
	private void loadLiveStatus() {
		// The success result is used only to surface an error toast when it carries no data;
		// nothing is stored.
		ApiRequests.getRoomStatus(new MainThreadCallback<ServerResult>() {

			@Override
			public void mainThreadOnSuccess(ServerResult result) {
				if (!result.httpRequestHasData()) {
					result.toastDetail();
				}
			}

			@Override
			public void mainThreadOnFail() {
				ToastUtils.showNetworkError();
			}
		}, UserSession.getCurrentUidInt());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the singleton's callback so ShareManager no longer calls back into this view
		// after it leaves the window.
		ShareManager.getInstance().clearCallback();
	}



	private String resolveString(int stringRes) {
		// Resolves the resource through the host activity's resources.
		return activity.getResources().getString(stringRes);
	}
}
