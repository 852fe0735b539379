/*
 * Hosts the screen for one live room. onCreateView inflates the layout once, puts the subclass's
 * surface view in the display container, and stacks a wait view and an overlay view above it.
 * applyRoomInfo loads the room's id, key, type and loading picture and subscribes to the event
 * bus. startLiveStreaming enters the room and asks the server to start the stream. Room pushes
 * then arrive as RoomEvents and go to the overlay or into the cached EnterRoomResult. showEndLive
 * opens the end screen only while the host activity is resumed and otherwise leaves it for
 * onResume; resetLiveState then leaves the room and gives the main view back.
 */
package com.ixnetor.community.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseEntity.BaseAckPacket;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.RoomInfoEntity;
import com.ixnetor.community.entity.eventbus.NetworkEvent;
import com.ixnetor.community.entity.eventbus.RoomEvent;
import com.ixnetor.community.entity.im.msgpush.BroadcastBean;
import com.ixnetor.community.entity.im.room.EndLive;
import com.ixnetor.community.entity.im.room.EnterRoomResult;
import com.ixnetor.community.entity.im.room.GagResult;
import com.ixnetor.community.entity.im.room.GetAllOnlineMember;
import com.ixnetor.community.entity.im.room.LiveStateChange;
import com.ixnetor.community.entity.im.room.PushGiftChange;
import com.ixnetor.community.entity.im.room.PushLike;
import com.ixnetor.community.entity.im.room.PushRecommendStateChange;
import com.ixnetor.community.entity.im.room.PushSendGift;
import com.ixnetor.community.entity.im.room.PushSomeoneEnterRoom;
import com.ixnetor.community.entity.im.room.msg.PushZuojiaEnter;
import com.ixnetor.community.entity.im.room.msg.TextRoomMessage;
import com.ixnetor.community.entity.im.room.msg.TipsMsg;
import com.ixnetor.community.entity.netbean.LiveStreamingAdd;
import com.ixnetor.community.entity.room.LeaveRoomResult;
import com.ixnetor.community.entity.room.RoomPacket;
import com.ixnetor.community.helper.RoomSender;
import com.ixnetor.community.helper.CardGameManager;
import com.ixnetor.community.ui.activity.EndLiveActivity_;
import com.ixnetor.community.ui.view.GlobalGiftAnimationView;
import com.ixnetor.community.ui.view.LiveAboveView;
import com.ixnetor.community.ui.view.LiveWaitView;

/**
 * Subclasses supply the room id, the surface view, the loading bitmap and the two setup hooks run
 * after the layout is inflated. The AboveViewListener callbacks default to no-ops, with
 * setFlashLight returning false.
 */
public abstract class BaseLiveFragment extends BaseFragment implements LiveAboveView.AboveViewListener {
	/**
	 * 背景容器
	 */
	protected RelativeLayout displayViewContainer;
	/**
	 * 视频载体容器
	 */
	protected SurfaceView surfaceView;
	/**
	 * 预加载图片
	 */
	protected LiveWaitView liveWaitView;
	/**
	 * Created in initViews, so it is null until onCreateView has built the layout, which is why
	 * applyRoomInfo checks it before use.
	 */
	protected LiveAboveView liveAboveView;
	/**
	 * 需要预加载的数据
	 */
	protected String nickName;
	/**
	 * roomId is set to -1 by resetLiveState, so a packet checked by isCurrentRoomPacket afterwards
	 * only matches if its fromRoomId is also -1.
	 */
	protected int livingType, roomId;
	protected String roomKey;
	protected Bitmap loadingBitmap;
	/**
	 * Cached only by a successful enter (code 1) and patched in place by later pushes such as gag,
	 * manager and guard changes; resetLiveState sets it back to null, so most handlers test it for
	 * null first.
	 */
	protected EnterRoomResult enterRoomResult;
	private ViewGroup liveRoot;
	private View rootView;
	public static BaseLiveFragment currentInstance;
	protected SurfaceHolder surfaceHolder;
	private MainViewToggler mainToggler;
	/**
	 * Set when an end screen was requested but could not be opened because the host activity was
	 * not resumed; onResume replays endLiveData and showEndLive clears the flag once it launches.
	 */
	private boolean endLivePending;
	private EndLive endLiveData;
	/**
	 * Taken from the host activity in onAttach when it implements this; hideMain is called when
	 * streaming starts and showMain when the live state is reset.
	 */
	public interface MainViewToggler {
		public void hideMain();

		public void showMain();
	}

	/**
	 * Must run before startLiveStreaming, because that method sends roomId, livingType and roomKey
	 * from these fields. It also clears any deferred end screen left by an earlier room, marks
	 * live as active and subscribes to the event bus, which resetLiveState undoes.
	 */
	public void applyRoomInfo(RoomInfoEntity roomInfoEntity) {
		this.endLivePending = false;
		this.loadingBitmap = roomInfoEntity.getLoadBitmap();
		this.roomId = roomInfoEntity.getRoomId();
		this.nickName = roomInfoEntity.getNickName();
		this.livingType = roomInfoEntity.getLivingType();
		this.roomKey = roomInfoEntity.getRoomKey();
		if (liveAboveView != null) {
			liveAboveView.setLivingType(livingType);
		}
		liveActive = true;
		registerEventBus();
	}

	public BaseLiveFragment() {
		Logger.logInfo("BaseLiveFragment construct...");
	}

	/**
	 * Plays the global gift animation only for the two gift ids tested here. The broadcast must
	 * come from a room other than this one, and no gift animation may already be running, so an
	 * animation in progress is never interrupted.
	 */
	public void onEventMainThread(BroadcastBean broadcastBean) {
		if (broadcastBean.info != null && (broadcastBean.info.gid == 20020 || broadcastBean.info.gid == 20010) && broadcastBean.info.roomId != getRoomId() && !liveAboveView.isGiftAnimationRunning()) {
			GlobalGiftAnimationView.playGlobalGift(liveAboveView, broadcastBean);
		}
	}

	/**
	 * Lets packet handlers without a fragment reference check a packet's room against the fragment
	 * registered in onCreateView; it gives false when no fragment is registered or the packet is
	 * null.
	 */
	public static boolean isCurrentRoomPacket(RoomPacket packet) {
		return currentInstance != null && packet != null && currentInstance.getRoomId() == packet.fromRoomId;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that does not implement MainViewToggler leaves mainToggler null, and both uses of
		// it check for null.
		if (context instanceof MainViewToggler) {
			mainToggler = (MainViewToggler) context;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		this.rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Static handle used by isCurrentRoomPacket; the most recently created view wins, and
		// onDestroy clears it only while it still points at that fragment.
		currentInstance = this;
		// Builds the views only when the base class returned no view, and initViews must run
		// before the two subclass hooks because they depend on the views it creates.
		if (rootView == null) {
			this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_live, container, false);
			initViews();
			setupLiveViews();
			setupOverlayViews();
		}
		return rootView;
	}

	/**
	 * Only a switch to a mobile network shows a tip; other network changes are ignored.
	 */
	public void onEventMainThread(NetworkEvent event) {
		if (event.networkType == NetworkEvent.NETWORK_CHANGE_TO_2G_3G_4G) {
			showTips(TipsMsg.getNetworkGPRSTips(isAnchorFragment()), true);
		}
	}

	/**
	 * The green tip always shows, and a second network tip is added when Wi-Fi is not connected,
	 * so it matches the NetworkEvent handler.
	 */
	protected void showStartTips() {
		showTips(TipsMsg.getGreenTips(), true);
		if (!DeviceUtils.isWifiConnected(getHostActivity())) {
			showTips(TipsMsg.getNetworkGPRSTips(isAnchorFragment()), true);
		}
	}

	protected void showTips(TipsMsg tips, boolean setTop) {
		liveAboveView.showTips(tips, setTop);
	}

	/**
	 * The surface goes into the display container first. The wait view and then the overlay are
	 * added to liveRoot, and later-added children draw on top, so the overlay covers the wait
	 * view. The overlay reports user actions back to this fragment.
	 */
	private void initViews() {
		liveRoot = (ViewGroup) findView(R.id.live_root);
		surfaceView = createSurfaceView();
		surfaceHolder = surfaceView.getHolder();
		displayViewContainer = (RelativeLayout) findView(R.id.rl_display_view_container);
		displayViewContainer.addView(surfaceView);
		surfaceView.setClickable(true);
		liveAboveView = new LiveAboveView(getContext());
		liveWaitView = new LiveWaitView(getContext());
		liveRoot.addView(liveWaitView);
		liveRoot.addView(liveAboveView);
		liveAboveView.setAboveViewOperationListener(this);
	}

	/**
	 * Each case casts event.obj to the type that its event type carries; an unknown event type is
	 * ignored.
	 */
	public void onEventMainThread(RoomEvent event) {
		switch (event.eventType) {
		case RoomEvent.EVENT_TYPE_ENTER_ROOM:
			onEnterRoomSuccess((EnterRoomResult) event.obj);
			break;
		case RoomEvent.EVENT_TYPE_SOMEONE_ENTER_ROOM:
			liveAboveView.onUserEnter((PushSomeoneEnterRoom) event.obj);
			break;
		case RoomEvent.EVENT_TYPE_GIFT_CHANGED: {
			PushGiftChange pushGiftChange = (PushGiftChange) event.obj;
			if (enterRoomResult != null) {
				enterRoomResult.guard = pushGiftChange.guard;
			}
			liveAboveView.handleGiftChange(pushGiftChange);
			// 每次收到订阅礼物的时候，刷新活动进度条
			if (pushGiftChange.act != null) {
				liveAboveView.updateRoomActive(pushGiftChange.act.processcode, pushGiftChange.act.total, pushGiftChange.act.num, pushGiftChange.act.complete);
			}
			break;
		}
		case RoomEvent.EVENT_TYPE_END_UP_LIVE: {
			// The end push is filled with the like count, nickname and face from the room result,
			// when one is cached, before being shown.
			EndLive endLive = (EndLive) event.obj;
			if (enterRoomResult != null) {
				endLive.liked = enterRoomResult.liked;
				endLive.nickname = enterRoomResult.nickname;
				endLive.face = enterRoomResult.faceimg;
			}
			showEndLive(endLive);
			break;
		}
		case RoomEvent.EVENT_TYPE_LIVE_STATE_CHANGE:// 直播状态发生改变，服务器主动推送
			onLiveStateChanged((LiveStateChange) event.obj);
			break;
		case RoomEvent.EVENT_TYPE_TEXT_MSG:
			onRoomMessage((TextRoomMessage) event.obj);
			break;
		case RoomEvent.EVENT_TYPE_TIPS:
			liveAboveView.showTips((TipsMsg) event.obj, false);
			break;
		case RoomEvent.EVENT_TYPE_LIKED:
			onPushLike((PushLike) event.obj);
			break;
		case RoomEvent.EVENT_TYPE_SOMEONE_LEAVE_ROOM:// 对方，服务器推送，主动退出
			liveAboveView.onUserLeave(((LeaveRoomResult) event.obj));
			break;
		case RoomEvent.EVENT_TYPE_REFRESH_ROOM_INFO:
			updateRoomHeader((EnterRoomResult) event.obj);
			break;
		case RoomEvent.EVENT_TYPE_SOMEONE_BE_GAGED:
			if (enterRoomResult != null) {
				enterRoomResult.gag = true;
			}
			break;
		case RoomEvent.EVENT_TYPE_ALL_ONLINE_MEMBER_RESULT: {
			GetAllOnlineMember onlineMember = (GetAllOnlineMember) event.obj;
			liveAboveView.setOnlineMember(onlineMember.users);
			break;
		}
		case RoomEvent.EVENT_TYPE_GAG_RESULT: {
			GagResult gagResult = (GagResult) event.obj;
			// Only a result with code 1 marks the user as gagged, and only when the viewer list
			// adapter exists and still holds that uid.
			if (gagResult.code == 1 && liveAboveView.viewerAdapter != null) {
				GetAllOnlineMember.UsersEntity usersEntity = liveAboveView.viewerAdapter.findUserByUid(gagResult.uid);
				if (usersEntity != null) {
					usersEntity.gag = 1;
				}
			}
			break;
		}
		case RoomEvent.EVENT_TYPE_WARNING:
			onOfficialMessage(((BaseAckPacket) event.obj));
			break;
		case RoomEvent.EVENT_TYPE_RECOMMEND_STATE_CHANGE:
			liveAboveView.updateFamilyRecommend(((PushRecommendStateChange) event.obj).live, ((PushRecommendStateChange) event.obj).uid, ((PushRecommendStateChange) event.obj).streamUrl);
			break;
		case RoomEvent.EVENT_TYPE_SEND_GIFT:
			liveAboveView.showSendGift((PushSendGift) event.obj);
			break;
		case RoomEvent.EVENT_TYPE_ZUOJIA_ENTER:
			liveAboveView.onZuojiaEnter((PushZuojiaEnter) event.obj);
			break;
		case RoomEvent.EVENT_TYPE_BE_MANAGER: {
			if (enterRoomResult != null) {
				enterRoomResult.liveControl = true;
			}
			BaseAckPacket controlPacket = (BaseAckPacket) event.obj;
			liveAboveView.showTips(TipsMsg.buildNormalTips(controlPacket.msg), false);
			break;
		}
		case RoomEvent.EVENT_TYPE_CANCEL_BE_MANAGER:
			if (enterRoomResult != null) {
				enterRoomResult.liveControl = false;
			}
			break;
		case RoomEvent.EVENT_TYPE_KICK_YOU_OUT: {
			BaseAckPacket ackPacket=(BaseAckPacket) event.obj;
			onSystemText(ackPacket.msg);
			break;
		}
		default:
			break;
		}
	}

	protected void onSystemText(String msg){

	}
	/**
	 * Refreshes the anchor header the same way onEnterRoomSuccess does, but it does not replace
	 * the cached enterRoomResult.
	 */
	public void updateRoomHeader(EnterRoomResult result) {
		liveAboveView.updateAnchorInfo(result.name, UiUtils.resolvePicUrl(result.face), result.bonds, result.level, result.num);
		liveAboveView.setZhaiquanCount(result.bonds);
	}

	abstract protected int getRoomId();

	/**
	 * Resets the overlay, hides the main view, shows the start tips and keeps the screen on;
	 * resetLiveState clears that flag. It then sends the room enter and starts the stream with the
	 * fields set by applyRoomInfo. The enter reply is handled when an EVENT_TYPE_ENTER_ROOM event
	 * arrives, and the stream reply goes to onLiveStreamingAdd, or to a network-error toast on
	 * failure.
	 */
	protected void startLiveStreaming() {
		liveAboveView.resetRoom();
		liveAboveView.restartBezierAnimation();
		if (mainToggler != null) {
			mainToggler.hideMain();
		}
		showStartTips();
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		RoomSender.enterRoom(roomId, livingType, roomKey);

		ApiRequests.startLiveStreaming(roomId, livingType, roomKey, new MainThreadCallback() {
			@Override
			public void mainThreadOnSuccess(Object entity) {
				onLiveStreamingAdd((LiveStreamingAdd) entity);
			}

			@Override
			public void mainThreadOnFail() {
				ToastUtils.showNetworkError();
			}
		});
	}

	public void onLiveStreamingAdd(LiveStreamingAdd liveStreamingAdd) {
	}

	protected void onLiveStateChanged(LiveStateChange liveStateChange) {
	}

	/**
	 * Adds the pushed likes to the cached count and plays one animation per like. Animation 1 is
	 * used when the running count is a multiple of 10, and 0 otherwise. Example: num 19 and 3
	 * likes checks 19, 20 and 21, giving 0, 1 and 0, and num becomes 22. Pushes that arrive before
	 * entering are dropped.
	 */
	protected void onPushLike(PushLike pushLike) {
		if (enterRoomResult != null) {
			int originNum = enterRoomResult.num;
			enterRoomResult.num += pushLike.num;
			for (int i = pushLike.num; i-- > 0; ) {
				if (originNum % 10 == 0) {
					liveAboveView.showBezierAnimation(1);
				} else {
					liveAboveView.showBezierAnimation(0);
				}
				originNum++;
			}
		}
	}

	/**
	 * Messages from the current user are skipped here.
	 */
	protected void onRoomMessage(TextRoomMessage message) {
		if (message.uid != UserSession.getCurrentUidInt()) {
			liveAboveView.showChatMessage(message, false);
		}
	}

	/**
	 * Any code other than 1 is ignored, so enterRoomResult stays null. On success the viewer list
	 * is requested; its reply comes back as EVENT_TYPE_ALL_ONLINE_MEMBER_RESULT.
	 */
	protected void onEnterRoomSuccess(EnterRoomResult result) {
		if (result.code == 1) {
			Logger.logDebug("进入房间成功");
			this.enterRoomResult = result;
			liveAboveView.updateAnchorInfo(result.name, UiUtils.resolvePicUrl(result.face), result.bonds, result.level, result.num);
			liveAboveView.setZhaiquanCount(result.bonds);
			liveAboveView.setEnterRoom(result);
			// 申请在线列表
			RoomSender.loadViewers(0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.rootView = null;
		if (currentInstance == this) {
			currentInstance = null;
		}
	}

	/**
	 * Any subclass other than ViewerFragment counts as the anchor side.
	 */
	protected boolean isAnchorFragment() {
		return !(this instanceof ViewerFragment);
	}

	/**
	 * Looks up ids inside this fragment's root view, so it works only after onCreateView has set
	 * rootView and returns null after onDestroy.
	 */
	protected View findView(int id) {
		View v = rootView.findViewById(id);
		if (v == null) {
			Logger.logDebug("v  == null");
		}
		return v;
	}

	/**
	 * Static, so it reflects the last applyRoomInfo or resetLiveState from any instance.
	 */
	public static boolean isLiveActive() {
		return liveActive;
	}

	private static boolean liveActive;

	protected abstract void setupLiveViews();

	protected abstract void setupOverlayViews();

	protected abstract Bitmap getLoadingBitmap();

	protected abstract SurfaceView createSurfaceView();

	protected void onOfficialMessage(BaseAckPacket baseAckPacket) {
		showOfficialNote(baseAckPacket.msg);
	}

	public void showOfficialNote(String text) {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getHostActivity().dismissCustomDialog();
			}
		};
		String title = getResources().getString(R.string.yz_offcial_note);
		String btnstr = getResources().getString(R.string.confirm);
		int color = getResources().getColor(R.color.orange_text_color);
		getHostActivity().showDialog(DialogUtils.showLongTextDialog(getHostActivity(), title, text, 18, 16, 1, btnstr, color, onClickListener));
	}

	@Override
	public void sendText(String text, int type) {
	}

	@Override
	public void sendLike() {
	}

	@Override
	public void close(boolean enableX) {
	}

	@Override
	public void switchCamera() {
	}

	@Override
	public void setBeautyFilterOn(boolean isChecked) {
	}

	@Override
	public boolean setFlashLight(boolean on) {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (enterRoomResult != null) {
			CardGameManager.getInstance().show(enterRoomResult.roomId);
		}
		if (endLivePending) {
			showEndLive(endLiveData);
		}
	}

	/**
	 * Builds an end screen from the cached room result and the current user's bitmap; showEndLive
	 * removes any pending post of this runnable from the shared handler.
	 */
	protected Runnable endLiveRunnable=new Runnable() {
		@Override
		public void run() {
			EndLive endLive = new EndLive();
			endLive.face=enterRoomResult.faceimg;
			endLive.roomId=roomId;
			endLive.loadingbitmap= YzApplication.currentUserBitmap;
			endLive.nickname=enterRoomResult.nickname;
			showEndLive(endLive);
		}
	};
	/**
	 * The pending flag and data are stored before anything else, so a call made while the activity
	 * is paused is replayed by onResume. Only when the host is resumed does it clear the flag,
	 * launch the end activity and reset the live state.
	 */
	public void showEndLive(EndLive endLive) {

		CardGameManager.getInstance().exitRoom();
		endLivePending = true;
		endLiveData = endLive;
		// endLiveData keeps the original argument, so a null request is replayed as null and gets
		// a fresh EndLive each time.
		if (endLive == null) {
			endLive = new EndLive();
		}
		endLive.loadingbitmap=getLoadingBitmap();
		getHostActivity().dismissCustomDialog();
		YzApplication.handler.removeCallbacks(endLiveRunnable);
		if (getHostActivity().activityState == BaseActivity.ACTIVITY_STATE_ON_RESUME) {
			endLivePending = false;
			EndLiveActivity_.intent(getContext()).isAnchor(isAnchorFragment()).endLive(endLive).roomId(roomId).start();
			resetLiveState();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		CardGameManager.getInstance().closeFloat();
	}

	/**
	 * Undoes applyRoomInfo and startLiveStreaming: it drops the cached result, unsubscribes,
	 * leaves and unregisters the room, hides this fragment, clears the active flag and the
	 * keep-screen-on flag, and shows the main view again.
	 */
	public void resetLiveState() {
		enterRoomResult = null;
		unregisterEventBus();
		RoomSender.leaveRoom(false);
		RoomSender.unregisterRoom();
		roomId = -1;
		liveAboveView.resetRoom();
		getHostActivity().hideFragment(this);
		liveActive = false;
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (mainToggler != null) {
			mainToggler.showMain();
		}
	}

}
