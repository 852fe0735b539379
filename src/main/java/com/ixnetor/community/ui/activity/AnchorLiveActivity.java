/*
 * Anchor's live screen built on BaseLiveActivity. The base asks it for the display view, room id,
 * video size and loading image, then calls init, which marks the overlay as the anchor's, enters
 * the room and starts the push. The preview view and the shared LiveStreamManager are created
 * together on the first getDisplayView call, and the other getters depend on that having happened.
 * Pusher callbacks report progress back, and the torch, camera and beauty switches pass straight
 * to the stream manager. Closing stops the push, leaves the room and arms a fallback timer.
 */
package com.ixnetor.community.ui.activity;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.netbean.AnchorCreateLive;
import com.ixnetor.community.helper.RoomSender;
import com.ixnetor.community.helper.live.LivePusher;
import com.ixnetor.community.helper.live.LiveStreamManager;
import com.ixnetor.community.ui.view.AnchorLiveView;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 主播直播间: pushes the camera to the url that /room/createnew.html gave, joins the own room and
 * tells the room once streaming runs. Closing leaves the room; the server's end packet (or, failing
 * that, endLiveRunnable) opens the summary.
 */
@EActivity
public class AnchorLiveActivity extends BaseLiveActivity implements LivePusher.PusherListener {

	/** How long close waits for the server's end packet before ending the live locally. */
	private static final long END_LIVE_TIMEOUT_MS = 5000;

	/**
	 * Server reply from creating the live. Its livingtype and vdoid are used to enter the room and
	 * in the room notice, and the whole object is handed to the stream manager.
	 */
	@Extra
	protected AnchorCreateLive anchorCreateLive;

	public LiveManagerFragment_ liveManagerFragment_;

	private AnchorLiveView previewView;
	private LiveStreamManager streamManager;
	/**
	 * Starts false, so only the first onStreamingSuccess sends the room notice.
	 */
	private boolean noticeSent;

	@Override
	protected View getDisplayView() {
		if (previewView == null) {
			previewView = new AnchorLiveView(this, null);
			streamManager = LiveStreamManager.getInstance();
			streamManager.setPreview(previewView, this);
			streamManager.setLiveInfo(anchorCreateLive);
		}
		return previewView;
	}

	@Override
	protected int getRoomId() {
		// The anchor's room is identified by the anchor's own uid.
		return UserSession.getCurrentUidInt();
	}

	@Override
	protected int getVideoHeight() {
		// streamManager is null until getDisplayView has run, so this method and getVideoWidth
		// must not be called before it.
		return streamManager.getVideoHeight();
	}

	@Override
	protected int getVideoWidth() {
		return streamManager.getVideoWidth();
	}

	@Override
	protected Bitmap getLoadingBitmap() {
		return YzApplication.currentUserBitmap;
	}

	@Override
	protected void init() {
		aboveView.setIsAnchor(true);
		aboveView.setRoomInfo(getRoomId(), UserSession.getUser().nickname);
		enterRoom(getRoomId(), anchorCreateLive.livingtype, anchorCreateLive.vdoid);
		streamManager.startStreaming();
	}

	/**
	 * Puts a fragment (the manager list) over the live screen.
	 */
	public void addFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().add(R.id.live_root, fragment).addToBackStack(null).commit();
	}

	@Override
	public void onInitSuccess() {
	}

	@Override
	public void onStreamingSuccess() {
		// The room learns once that the stream is up.
		if (!noticeSent) {
			noticeSent = true;
			RoomSender.sendRoomNotice(anchorCreateLive.vdoid, anchorCreateLive.livingtype);
		}
	}

	@Override
	public void onNetworkSlowly() {
		ToastUtils.showToast(getString(R.string.live_network_slow));
	}

	@Override
	public void onError() {
		ToastUtils.showToast(getString(R.string.live_go_wrong_tips));
	}

	@Override
	public void close(boolean showDialog) {
		// With showDialog set, the live ends only when the confirm button is pressed; cancel gets
		// no listener of its own and the live keeps running.
		if (showDialog) {
			showDialog(DialogUtils.showTwoButtonDialog(this, getString(R.string.tips), getString(R.string.being_live_please_over_live),
					getString(R.string.cancel), getString(R.string.confirm), null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissCustomDialog();
							endLive();
						}
					}, -1, getResources().getColor(R.color.orange_text_color), -1));
		} else {
			endLive();
		}
	}

	private void endLive() {
		// The order is: base close with showDialog false, stop the push, leave the room, then
		// schedule endLiveRunnable. This way the END_LIVE_TIMEOUT_MS wait starts only once the
		// leave has been sent.
		super.close(false);
		streamManager.stopStreaming();
		RoomSender.leaveRoom(true);
		delayHandler.postDelayed(endLiveRunnable, END_LIVE_TIMEOUT_MS);
	}

	@Override
	public boolean setFlashLight(boolean isChecked) {
		return streamManager.setFlashLight(isChecked);
	}

	@Override
	public void switchCamera() {
		streamManager.switchCamera();
	}

	@Override
	public void setBeautyFilterOn(boolean isChecked) {
		streamManager.setBeautyEnabled(isChecked);
	}

	@Override
	protected void managerCountLimit() {
		ToastUtils.showToast(getString(R.string.live_manager_count_limit));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While closingLive is true, pause and resume leave the stream alone, so returning to the
		// screen during a close does not restart the push.
		if (!closingLive) {
			streamManager.pauseStreaming();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!closingLive) {
			streamManager.resumeStreaming();
		}
	}

	@Override
	protected void ReleaseAllLiveResource() {
		super.ReleaseAllLiveResource();
		streamManager.stopStreaming();
	}
}
