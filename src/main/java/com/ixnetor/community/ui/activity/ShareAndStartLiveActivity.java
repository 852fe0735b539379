package com.ixnetor.community.ui.activity;

import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.ui.view.StartBroadcastLiveView;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 开播前的页面: title, share channel and rules (StartBroadcastLiveView). Starting creates the
 * live and opens AnchorLiveActivity. The extras are named after the launcher's builder;
 * PrivateLiveHelper passes the living type (1 = private) as iconIndex, the friend's uid as musicId
 * and its log note as topic.
 */
@EActivity
public class ShareAndStartLiveActivity extends BaseActivity implements StartBroadcastLiveView.OnAllDoneListener {

	/** iconIndex of a private live between friends. */
	private static final int PRIVATE_LIVE = 1;

	@Extra
	protected int iconIndex;
	@Extra
	protected int musicId;
	@Extra
	protected String topic;

	protected StartBroadcastLiveView startView;

	protected void setupStartView() {
		startView.setAllDoneListener(this);
		if (iconIndex == PRIVATE_LIVE) {
			startView.setViewToPrivateLive(topic == null ? "" : topic);
		}
	}

	public void showRealNameApproveDialog() {
		startView.showRealNameApproveDialog();
	}

	@Override
	public void onAllDone(String title, LiveRoomLauncher.LiveCreateCallback liveCreateCallback) {
		if (iconIndex == PRIVATE_LIVE) {
			LiveRoomLauncher.createLive(this, 1, musicId, title, title);
		} else {
			LiveRoomLauncher.enterRoomWithCallback(UserSession.getCurrentUidInt(), title, title, null, this, null, 0,
					null, liveCreateCallback);
		}
	}
}
