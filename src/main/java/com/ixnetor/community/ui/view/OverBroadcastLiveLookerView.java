/*
 * Viewer-side panel for a finished live: it inflates a layout, shows the anchor's name and head
 * image, lets the viewer follow or unfollow the room, and shares the room. setRoomId and
 * setAnchorInfo should be called before sharing or following, because share and onClick read
 * roomId, anchorName and anchorHeadUrl from fields. Sharing shows a loading dialog, loads the user
 * config, builds share content from the entry with stype 2 and hands it to ShareManager, and a
 * successful share then requests the room status. The follow label toggles between likeRoom and
 * unlikeRoom according to concerned, which setConcernAnchorText keeps in step with the label text.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.netbean.UserConfig;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.helper.ShareContentBuilder;
import com.ixnetor.community.helper.UserConfigManager;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.share.ShareContent;
import com.ixnetor.community.share.ShareManager;
import com.ixnetor.community.ui.activity.EndLiveActivity;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.ResourceUtils;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UiUtils;

public class OverBroadcastLiveLookerView extends RelativeLayout implements View.OnClickListener, EndLiveActivity.OverLiveView {

    // 房间ID
    private int roomId;

    // 是否关注此主播
    private boolean concerned;

    // 主播名字
    private String anchorName;

    // 主播头像地址
    private String anchorHeadUrl;

    private ImageView backgroundImage;

    private ShareIconRadioView shareIconView;

    // 返回点击监听回调
    private OnBackClickListener viewClickListener;

    private OnShareFinishListener shareFinishListener;

    /**
     * Holds the dialog from the latest share call; share dismisses any previous one before showing
     * a new one, so repeated taps do not stack dialogs.
     */
    private LoadingDialog loadingDialog;

    /**
     * Cast to FragmentActivity when showing the dialog and sharing, so share throws
     * ClassCastException if the view was created with any other kind of context.
     */
    private Context context;

    private YzTextView circuseeNumText;

    private YzTextView concernText;

    private YzImageView anchorHeadView;

    public OverBroadcastLiveLookerView(Context context) {
	super(context);
	this.context = context;
	initView();
    }

    public OverBroadcastLiveLookerView(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
	initView();
    }

    public OverBroadcastLiveLookerView(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
	this.context = context;
	initView();
    }

    private void initView() {
	// Inflates into this view with attachToRoot true, so the findViewById calls below and in
	// initShareView search the inflated children; they depend on this running first.
	LayoutInflater.from(context).inflate(R.layout.view_over_broadcast_live_invite, this, true);
	concernText = (YzTextView) findViewById(R.id.yztv_concern);
	circuseeNumText = (YzTextView) findViewById(R.id.yztv_circusee_num);
	backgroundImage = (ImageView) findViewById(R.id.iv_live_over_bg);
	anchorHeadView = (YzImageView) findViewById(R.id.yziv_anchor_head);
	initShareView();
	bindClickListeners();
    }

    private void loadAnchorHead() {
	// The stored URL is resolved first, then the image is requested at 100dp square, converted to
	// pixels for the current screen density.
	ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(anchorHeadUrl), anchorHeadView, DensityUtil2.dp2px(context, 100.0F), DensityUtil2.dp2px(context, 100.0F));
    }

    public void setRoomId(int roomId) {
	this.roomId = roomId;
    }

    public void setAnchorInfo(String anchorName, String anchorHeadUrl) {
	this.anchorName = anchorName;
	this.anchorHeadUrl = anchorHeadUrl;
	((YzTextView) findViewById(R.id.yztv_anchor_name)).setText(anchorName);
	loadAnchorHead();
    }

    public void initShareView() {
	shareIconView = (ShareIconRadioView) findViewById(R.id.share_icon_radio_view);
	// Starts with every share icon selected; a tap on one icon calls share with the type the radio
	// view reports for that icon.
	shareIconView.selectAll();
	shareIconView.setShareOnClickListener(new ShareIconRadioView.OnShareClickListener() {
	    // Only holds the last tapped type, which is passed straight on to share.
	    int shareType;

	    @Override
	    public void onShareClick(View shareIcon) {
		shareType = shareIconView.getShareType(shareIcon);
		share(shareType);
	    }
	});
    }

    // 设置关注主播字状态
    public void setConcernAnchorText(boolean isConcerned) {
	this.concerned = isConcerned;
	concernText.setText(concerned ? ResourceUtils.getString(R.string.already_cared) : ResourceUtils.getString(R.string.care_anchor));
    }

    // 分享
    public void share(final int shareType) {
	// The field is reassigned on the next line, so an open dialog must be dismissed here or it
	// would be left showing with no reference.
	if (loadingDialog != null) {
	    loadingDialog.dismiss();
	}
	loadingDialog = DialogUtils.showLoadingDialog((FragmentActivity) context);
	// A shareType of -1 skips the config load: the dialog is dismissed at once and
	// shareFinishListener, if set, is told sharing is done.
	if (shareType != -1) {
	    UserConfigManager.getInstance().loadConfig(new UserConfigManager.UserConfigListener() {
		@Override
		public void onSuccess(UserConfig config) {
		    loadingDialog.dismiss();
		    ShareContent shareContent = null;
		    // The loop does not break, so if several entries have stype 2 the last one wins; with
		    // none, shareContent stays null and a network error toast is shown.
		    for (UserConfig.LiveshareEntity shareConfig : config.liveshare) {
			// 用户直播分享      2
			if (shareConfig.stype == 2) {
			    shareContent = ShareContentBuilder.buildShareFromConfig(shareConfig, UiUtils.resolveImageUrlIfNeeded(anchorHeadUrl), "" + roomId, anchorName);
			}
		    }
		    if (shareContent != null) {
			ShareManager.getInstance().withActivity((FragmentActivity) context).share(shareContent, shareType, roomId + "", 4);
		    } else {
			ToastUtils.showNetworkError();
		    }
		}

		@Override
		public void onFailure() {
		    loadingDialog.dismiss();
		    ToastUtils.showNetworkError();
		}
	    });

	    // 分享成功后请求房间状态
	    ShareManager.getInstance().setCallback(new ShareManager.ShareCallback() {

		@Override
		public void onShareSuccess(int requestCode) {
		    // Only a successful share leads to a room status request; a failed share does nothing.
		    loadCircuseeNum();
		}

		@Override
		public void onShareFailed(String requestCode) {
		}
	    });
	} else {
	    loadingDialog.dismiss();
	    if (shareFinishListener != null) {
		shareFinishListener.onShareFinish();
	    }
	}
    }

    private void loadCircuseeNum() {
	// Requests the status of roomId; a response without data shows its detail toast and a failed
	// request shows a network error. Only these error cases are handled here; the shown count
	// comes from setYzCircuseeNum.
	ApiRequests.getRoomStatus(new MainThreadCallback() {

	    @Override
	    public void mainThreadOnSuccess(Object object) {
		ServerResult serverResult = (ServerResult) object;
		handleResult(serverResult);
	    }

	    public void handleResult(ServerResult serverResult) {
		if (!serverResult.httpRequestHasData()) {
		    serverResult.toastDetail();
		}
	    };

	    @Override
	    public void mainThreadOnFail() {
		ToastUtils.showNetworkError();
	    }
	}, roomId);
    }

    private void bindClickListeners() {
	findViewById(R.id.yztv_back).setOnClickListener(this);
	concernText.setOnClickListener(this);
    }

    public void setYzCircuseeNum(long num) {
	// Shows the count as plain decimal text, e.g. 1200 becomes "1200".
	circuseeNumText.setText(num + "");
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.yztv_concern:
	    // 直播间看客关注接口
	    if (concerned) {
		// 取消关注
		ApiRequests.unlikeRoom(roomId + "", (HttpCallback) new MainThreadCallback() {

		    @Override
		    public void mainThreadOnSuccess(Object object) {
			ServerResult serverResult = (ServerResult) object;
			handleResult(serverResult);
		    }

		    @Override
		    public void mainThreadOnFail() {
			ToastUtils.showNetworkError();
		    }

		    public void handleResult(ServerResult serverResult) {
			if (serverResult.getCode() == 1) {
			    setConcernAnchorText(false);
			} else {
			    serverResult.toastDetail();
			}
		    };
		});
	    } else {
		// 关注
		ApiRequests.likeRoom(roomId + "", (HttpCallback) new MainThreadCallback() {

		    @Override
		    public void mainThreadOnSuccess(Object object) {
			ServerResult serverResult = (ServerResult) object;
			handleResult(serverResult);
		    }

		    public void handleResult(ServerResult serverResult) {
			if (serverResult.getCode() == 1) {
			    setConcernAnchorText(true);
			} else {
			    serverResult.toastDetail();
			}
		    }

		    @Override
		    public void mainThreadOnFail() {
			ToastUtils.showNetworkError();
		    }
		});
	    }
	    break;
	case R.id.yztv_back:
	    // Without a listener set by setViewOnClickListener, the back tap does nothing.
	    if (viewClickListener != null) {
		viewClickListener.onBackClick();
	    }
	    break;
	default:
	    break;
	}
    }

    // 设置返回点击监听
    public void setViewOnClickListener(OnBackClickListener viewClickListener) {
	this.viewClickListener = viewClickListener;
    }

    @Override
    public ImageView getBackgroundView() {
	return backgroundImage;
    }

    // 返回点击监听回调
    public interface OnBackClickListener {
	public abstract void onBackClick();
    }

    public void setShareFinishOnClickListener(OnShareFinishListener shareFinishListener) {
	this.shareFinishListener = shareFinishListener;
    }

    public interface OnShareFinishListener {
	public abstract void onShareFinish();
    }

    @Override
    protected void onDetachedFromWindow() {
	super.onDetachedFromWindow();
	// Clears the share callback set on the singleton in share, so a later share success no longer
	// calls loadCircuseeNum on this view.
	ShareManager.getInstance().clearCallback();
    }
}
