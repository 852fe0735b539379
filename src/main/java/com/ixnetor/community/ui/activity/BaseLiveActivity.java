/*
 * Base screen for a live room, extended by the anchor screen and other live screens. onCreate
 * stacks three layers in the root FrameLayout: the subclass display view inside its container, a
 * hidden loading overlay, and LiveAboveView on top. It then registers for events, runs the
 * subclass init and shows the opening tips. Room events arrive through
 * onEventMainThread(RoomEvent) and go to protected hooks, most of which forward to aboveView and
 * which subclasses may override. enterRoomResult is filled by a successful enter reply and is read
 * or updated by later handlers. serviceEndUpLive releases the room, opens the end screen and
 * finishes.
 */
package com.ixnetor.community.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseEntity.BaseAckPacket;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.UserSession;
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
import com.ixnetor.community.entity.room.LeaveRoomResult;
import com.ixnetor.community.entity.room.RoomPacket;
import com.ixnetor.community.helper.RoomSender;
import com.ixnetor.community.helper.EntityTimer;
import com.ixnetor.community.helper.CardGameManager;
import com.ixnetor.community.surface_animation.effect.ScreenUtil;
import com.ixnetor.community.ui.view.GlobalGiftAnimationView;
import com.ixnetor.community.ui.view.LiveAboveView;

/**
 * Subclasses supply the video view, room id, video size, loading bitmap and init step; the class
 * also receives user actions from aboveView as its AboveViewListener.
 */
public abstract class BaseLiveActivity extends BaseActivity implements LiveAboveView.AboveViewListener
{
	/**
	 * The most recently created live screen; set in onCreate and cleared in onDestroy only if no
	 * newer screen has replaced it.
	 */
	private static BaseLiveActivity		instance;
	/**
	 * Null until enterRoomSuccess stores a reply whose code is 1; handlers then update its guard,
	 * gag, liveControl and num fields in place.
	 */
	protected EnterRoomResult			enterRoomResult;
	private FrameLayout					rootView;
	protected LiveAboveView				aboveView;
	private RelativeLayout				rl_display_view_container;
	private View						loadingView;
	/**
	 * Set by close(); once true, fullScreenVideo returns without resizing anything.
	 */
	protected boolean					closingLive		= false;
	/**
	 * Bound to the main looper; the end-of-live event clears every pending callback on it, so
	 * delayed work cannot run after the room has ended.
	 */
	protected Handler					delayHandler;
	/**
	 * Kept from enterRoom because the enter reply arrives later as an event and is stamped with
	 * this value in enterRoomSuccess.
	 */
	private int							livingType;
	private TelephonyManager			telephonyManager;
	private LivePhoneStateListener		phoneState;

	/**
	 * Maps the three telephony call states to the phoneIdle, phoneOffhook and phoneRinging hooks
	 * of its activity; other states are ignored.
	 */
	private class LivePhoneStateListener extends PhoneStateListener
	{
		BaseLiveActivity activity;

		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			switch (state)
			{
			case TelephonyManager.CALL_STATE_IDLE:
				activity.phoneIdle();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				activity.phoneOffhook();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				activity.phoneRinging();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * True only while a live screen exists, the packet is non-null and its fromRoomId equals that
	 * screen's room id; with room 1001 showing, a packet from room 1002 gives false.
	 */
	public static boolean isValidMsg(RoomPacket pack)
	{
		return instance != null && pack != null && instance.getRoomId() == pack.fromRoomId;
	}

	/**
	 * onDestroy removes whatever this returns from the container, so returning the same instance
	 * both times is what detaches the view added in onCreate.
	 */
	protected abstract View getDisplayView();

	protected abstract int getRoomId();

	/**
	 * Read once in onCreate to size the display; a height or width of zero or less leaves the
	 * layout unchanged.
	 */
	protected abstract int getVideoHeight();

	protected abstract int getVideoWidth();

	/**
	 * Shown blurred behind the loading overlay (null falls back to a default image) and also
	 * handed to the end screen in serviceEndUpLive.
	 */
	protected abstract Bitmap getLoadingBitmap();

	/**
	 * Runs after aboveView is attached and events are registered, and before the opening tips are
	 * shown.
	 */
	protected abstract void init();

	/**
	 * The three phone hooks do nothing here; subclasses override the ones they need.
	 */
	protected void phoneRinging()
	{
	}

	protected void phoneOffhook()
	{
	}

	protected void phoneIdle()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set first so isValidMsg accepts packets for this room as soon as the screen starts.
		instance = this;
		delayHandler = new Handler(getMainLooper());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_live);
		rootView = (FrameLayout) findViewById(R.id.live_root);
		rl_display_view_container = (RelativeLayout) findViewById(R.id.rl_display_view_container);
		View displayView = getDisplayView();
		// The container is a RelativeLayout, so the added view gets margin-capable layout params,
		// which fullScreenVideo casts to MarginLayoutParams for both the view and the container.
		rl_display_view_container.addView(displayView);

		// Children of a FrameLayout draw in the order they were added, so the overlay sits above
		// the video and below aboveView, which is added afterwards.
		loadingView = getLoadingView(getLoadingBitmap());
		if (loadingView != null)
		{
			rootView.addView(loadingView);
			loadingView.setVisibility(View.GONE);
		}

		fullScreenVideo(getVideoHeight(), getVideoWidth(), displayView);
		aboveView = new LiveAboveView(this);
		aboveView.setAboveViewOperationListener(this);
		rootView.addView(aboveView);
		// Registered before init, so replies to any request init sends can reach the handlers
		// below.
		registerEventBus();
		init();
		initTips();
		// The listener removes itself on the first pre-draw, so the screen size is measured once,
		// after the window has been laid out.
		rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				rootView.getViewTreeObserver().removeOnPreDrawListener(this);
				ScreenUtil.initScreenSize(BaseLiveActivity.this);
				return true;
			}
		});
	}

	/**
	 * Stops listening and nulls both references, so a second call (finish, then onDestroy) does
	 * nothing.
	 */
	private void unRegisterPhoneState()
	{
		if (phoneState != null && telephonyManager != null)
		{
			telephonyManager.listen(phoneState, PhoneStateListener.LISTEN_NONE);
			phoneState = null;
			telephonyManager = null;
		}
	}

	/**
	 * The green tip is always shown; the mobile-network tip is added when Wi-Fi is off, with its
	 * wording chosen by whether this is the anchor screen.
	 */
	protected void initTips()
	{
		tipsMsg(TipsMsg.getGreenTips(), true);
		if (!DeviceUtils.isWifiConnected(this))
		{
			tipsMsg(TipsMsg.getNetworkGPRSTips((this instanceof AnchorLiveActivity)), true);
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		unRegisterPhoneState();
	}

	/**
	 * Confirming closes the dialog and finishes the screen.
	 */
	protected void showErrorDialog(String msg)
	{
		dialog = DialogUtils.showConfirmDialog((FragmentActivity) context, null, msg, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismissCustomDialog();
				finish();
			}
		});
	}

	/**
	 * Sends the request only; the result comes back later as EVENT_TYPE_ENTER_ROOM.
	 */
	protected void enterRoom(int roomId, int livingType, String keystr)
	{
		RoomSender.enterRoom(roomId, livingType, keystr);
		this.livingType = livingType;
	}

	/**
	 * A FrameLayout with the background image filling it and the view_live_loading layout centred;
	 * showLoadingView later finds tv_tips and iv_loading inside that layout.
	 */
	protected View getLoadingView(Bitmap bitmap)
	{
		FrameLayout rootLayout = new FrameLayout(context);
		View bgView = getLoadingImageView(bitmap);

		View progressbar = LayoutInflater.from(context).inflate(R.layout.view_live_loading, null);
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		bgView.setLayoutParams(frameLayoutParams);
		FrameLayout.LayoutParams progressframeLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		progressframeLayoutParams.gravity = Gravity.CENTER;
		bgView.setLayoutParams(frameLayoutParams);
		progressbar.setLayoutParams(progressframeLayoutParams);
		rootLayout.addView(bgView);
		rootLayout.addView(progressbar);

		return rootLayout;
	}

	/**
	 * The bitmap is blurred with radius 10; a null input or a failed blur both fall back to the
	 * default background.
	 */
	private ImageView getLoadingImageView(Bitmap bitmap)
	{
		ImageView loadingIv = new ImageView(this);
		if (bitmap == null)
		{
			loadingIv.setImageResource(R.mipmap.broadcast_live_bg);
		} else
		{
			Bitmap blurbitmap = BitmapUtil.blurBitmap(bitmap, 10);
			if (blurbitmap != null)
			{
				loadingIv.setImageBitmap(blurbitmap);
			} else
			{
				loadingIv.setImageResource(R.mipmap.broadcast_live_bg);
			}
		}
		loadingIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return loadingIv;
	}

	/**
	 * When running is true the drawable is cast to AnimationDrawable, so resId must then be an
	 * animation resource.
	 */
	protected void showLoadingView(String loadingText, int resId, boolean running)
	{
		if (loadingView != null)
		{
			TextView textView = (TextView) loadingView.findViewById(R.id.tv_tips);
			textView.setText(loadingText);
			ImageView animatedImageView = (ImageView) loadingView.findViewById(R.id.iv_loading);
			animatedImageView.setImageResource(resId);
			if (running)
			{
				((AnimationDrawable) animatedImageView.getDrawable()).start();
			}
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only hides the overlay, so showLoadingView can show it again.
	 */
	protected void dismissLoadingView()
	{
		if (loadingView != null)
		{
			loadingView.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings(value = "unused")
	public void onEventMainThread(NetworkEvent networkEvent)
	{
		// Only a switch to a mobile network shows a tip; other network changes are ignored.
		if (networkEvent.networkType == NetworkEvent.NETWORK_CHANGE_TO_2G_3G_4G)
		{
			tipsMsg(TipsMsg.getNetworkGPRSTips((this instanceof AnchorLiveActivity)), true);
		}
	}

	/**
	 * 礼物全服广播
	 * 
	 * @param activity
	 */
	@SuppressWarnings(value = "unused")
	public void onEventMainThread(BroadcastBean broadcast)
	{
		// Plays only for the two listed gift ids, only when the gift was sent in another room, and
		// only if no gift animation is running; broadcasts arriving while one plays are dropped.
		if (broadcast.info != null)
			if ((broadcast.info.gid == 20020 || broadcast.info.gid == 20010) && broadcast.info.roomId != getRoomId() && !aboveView.isGiftAnimationRunning())
			{
				GlobalGiftAnimationView.playGlobalGift(aboveView, broadcast);
			}
	}

	public void onEventMainThread(RoomEvent event)
	{
		// event.obj is cast to the type that matches eventType, so a sender must pair them
		// exactly.
		switch (event.eventType)
		{
		case RoomEvent.EVENT_TYPE_ENTER_ROOM:
			enterRoomSuccess((EnterRoomResult) event.obj);
			break;
		case RoomEvent.EVENT_TYPE_SOMEONE_ENTER_ROOM:
			someOneEnterRoom((PushSomeoneEnterRoom) event.obj);
			break;
		case RoomEvent.EVENT_TYPE_SOMEONE_LEAVE_ROOM:
			someOneLeaveRoom((LeaveRoomResult) event.obj);
			break;
		case RoomEvent.EVENT_TYPE_GIFT_CHANGED:// 礼物数量改变
			PushGiftChange pushGiftChange = (PushGiftChange) event.obj;
			// The guard value is copied into the stored room state before the view handles the
			// change.
			enterRoomResult.guard = pushGiftChange.guard;
			giftChanged(pushGiftChange);
			break;
		case RoomEvent.EVENT_TYPE_SOMEONE_BE_GAGED:
			// sendText checks this flag and refuses to send once it is set.
			enterRoomResult.gag = true;
			break;
		case RoomEvent.EVENT_TYPE_END_UP_LIVE:// 直播结束
			// Pending delayed work is cleared first; the end result then takes the liked count,
			// nickname and face from the stored enter reply.
			delayHandler.removeCallbacksAndMessages(null);
			EndLive endResult = (EndLive) event.obj;
			endResult.liked = enterRoomResult.liked;
			endResult.nickname = enterRoomResult.nickname;
			endResult.face = enterRoomResult.faceimg;
			if (isAnchor())
			{
				// The anchor finishes timer 2 here, whereas endLiveRunnable cancels it instead.
				EntityTimer.Instance.finishTiming(2);
			}
			serviceEndUpLive(endResult);
			break;
		case RoomEvent.EVENT_TYPE_ALL_ONLINE_MEMBER_RESULT:
			GetAllOnlineMember getAllOnlineMember = (GetAllOnlineMember) event.obj;
			aboveView.setOnlineMember(getAllOnlineMember.users);
			break;
		case RoomEvent.EVENT_TYPE_TEXT_MSG:// 接收消息
			textMsg((TextRoomMessage) event.obj);
			break;
		case RoomEvent.EVENT_TYPE_TIPS:
			tipsMsg((TipsMsg) event.obj, false);
			break;
		case RoomEvent.EVENT_TYPE_LIKED:
			someOneLikedRoom((PushLike) event.obj);
			break;
		case RoomEvent.EVENT_TYPE_LIVE_STATE_CHANGE:
			anchorStateChange((LiveStateChange) event.obj);
			break;
		case RoomEvent.EVENT_TYPE_BE_MANAGER:
			// 只修改房间属性，View中去处理信息
			if (enterRoomResult != null)
			{
				enterRoomResult.liveControl = true;
			}
			// Only becoming a manager shows a tip; losing the role just clears the flag.
			aboveView.showTips(TipsMsg.getBeManagerTips(), false);
			break;
		case RoomEvent.EVENT_TYPE_CANCEL_BE_MANAGER:
			// 取消管理员，只修改房间属性，View中去处理信息
			if (enterRoomResult != null)
			{
				enterRoomResult.liveControl = false;
			}
			break;
		case RoomEvent.EVENT_TYPE_MANGER_COUNT_LIMIT:
			managerCountLimit();
			break;
		case RoomEvent.EVENT_TYPE_GAG_RESULT:
			gagResult((GagResult) event.obj);
			break;
		case RoomEvent.EVENT_TYPE_SEND_GIFT:
			PushSendGift pushSendGift = (PushSendGift) event.obj;
			pushSendGift(pushSendGift);
			break;
		case RoomEvent.EVENT_TYPE_WARNING:
			showWarning((BaseAckPacket) (event.obj));
			break;
		case RoomEvent.EVENT_TYPE_RECOMMEND_STATE_CHANGE:
			PushRecommendStateChange change = (PushRecommendStateChange) event.obj;
			aboveView.updateFamilyRecommend(change.live, change.uid, change.streamUrl);
			break;
		case RoomEvent.EVENT_TYPE_REFRESH_ROOM_INFO:
			freshRoomInfo((EnterRoomResult) event.obj);
			break;
		case RoomEvent.EVENT_TYPE_ZUOJIA_ENTER:
			PushZuojiaEnter enterPacket = (PushZuojiaEnter) event.obj;
			aboveView.onZuojiaEnter(enterPacket);
			break;
		default:
			break;
		}
	}

	/**
	 * No-op here; subclasses may react when the manager limit is reached.
	 */
	protected void managerCountLimit()
	{

	}

	/**
	 * 警告，默认是官方弹出框
	 * 
	 * @param object
	 */
	protected void showWarning(BaseAckPacket object)
	{
		showOfficalDialog(object.msg);
	}

	/**
	 * Shows the official-notice title with the given text; confirming only closes the dialog.
	 */
	public void showOfficalDialog(String content)
	{
		View.OnClickListener confirmListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismissCustomDialog();
			}
		};
		showDialog(DialogUtils.showLongTextDialog(context, getResources().getString(R.string.yz_offcial_note), content, 18, 16, 1, getResources().getString(R.string.confirm), getResources().getColor(R.color.orange_text_color), confirmListener));
	}

	/**
	 * Only code 1 marks the user as gagged, and only if the viewer list exists and holds that uid;
	 * other codes change nothing.
	 */
	protected void gagResult(GagResult gagResult)
	{
		if (gagResult.code == 1)
		{
			if (aboveView.viewerAdapter != null)
			{
				com.ixnetor.community.entity.im.room.GetAllOnlineMember.UsersEntity usersEntity = aboveView.viewerAdapter.findUserByUid(gagResult.uid);
				if (usersEntity != null)
				{
					usersEntity.gag = 1;
				}
			}
		}
	}

	/**
	 * Updates the header and bond count but does not replace the stored enterRoomResult.
	 */
	public void freshRoomInfo(EnterRoomResult enterRoomResult)
	{
		aboveView.updateAnchorInfo(enterRoomResult.name, UiUtils.resolvePicUrl(enterRoomResult.face), enterRoomResult.bonds,enterRoomResult.level, enterRoomResult.num);
		aboveView.setZhaiquanCount(enterRoomResult.bonds);
	}

	protected void anchorStateChange(LiveStateChange object)
	{

	}

	/**
	 * Adds the like count to the stored total and plays one animation per new like, type 1 when
	 * the count before that like is a multiple of 10. With a total of 18 and 3 likes, counts 18,
	 * 19, 20 give types 0, 0, 1 and the total becomes 21. Likes arriving before a successful enter
	 * are ignored.
	 */
	protected void someOneLikedRoom(PushLike obj)
	{
		if (enterRoomResult != null)
		{
			int num = obj.num;
			int originNum = enterRoomResult.num;
			enterRoomResult.num += obj.num;
			for (int i = num; i > 0; i--)
			{
				int type = (originNum++ % 10 == 0 ? 1 : 0);
				aboveView.showBezierAnimation(type);
			}
		}
	}

	/**
	 * 结束直播
	 * 
	 * @param object
	 */
	public void serviceEndUpLive(EndLive object)
	{
		// The order matters: the pending endLiveRunnable is removed so it cannot end the live a
		// second time, the room is released before the end screen starts, and finish comes last.
		object.loadingbitmap = getLoadingBitmap();
		dismissCustomDialog();
		delayHandler.removeCallbacks(endLiveRunnable);
		ReleaseAllLiveResource();
		EndLiveActivity_.intent(context).isAnchor((this instanceof AnchorLiveActivity)).endLive(object).roomId(getRoomId()).start();
		finish();
	}

	/**
	 * Builds the end result locally from the stored enter reply and the current user bitmap, so it
	 * reads enterRoomResult and should only be posted after a successful enter.
	 */
	protected Runnable	endLiveRunnable	= new Runnable()
										{

											@Override
											public void run()
											{
												EntityTimer.Instance.cancelTiming(2);

												EndLive endLive = new EndLive();
												endLive.face = enterRoomResult.faceimg;
												endLive.roomId = getRoomId();
												endLive.loadingbitmap = YzApplication.currentUserBitmap;
												endLive.nickname = enterRoomResult.nickname;
												serviceEndUpLive(endLive);
											}
										};

	/**
	 * Called from both serviceEndUpLive and onDestroy, so it can run twice for one screen.
	 */
	protected void ReleaseAllLiveResource()
	{
		RoomSender.unregisterRoom();
	}

	protected void pushSendGift(PushSendGift object)
	{
		aboveView.showSendGift(object);
	}

	/**
	 * 礼物数量改变
	 * 
	 * @param object
	 */
	protected void giftChanged(PushGiftChange object)
	{
		aboveView.handleGiftChange(object);
		// The room activity progress is updated only when the push carries an act block.
		if (object.act != null)
		{
			aboveView.updateRoomActive(object.act.processcode, object.act.total, object.act.num, object.act.complete);
		}
	}

	/**
	 * 有人离开了房间
	 * 
	 * @param object
	 */
	protected void someOneLeaveRoom(LeaveRoomResult object)
	{
		aboveView.onUserLeave(object);
	}

	/**
	 * 识别tips
	 * 
	 * @param object
	 */
	protected void tipsMsg(TipsMsg object, boolean isNetworkTips)
	{
		aboveView.showTips(object, isNetworkTips);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cleared so isValidMsg rejects packets once this screen is gone, unless a newer live
		// screen has already taken its place.
		if (instance == this) instance = null;
		// Room and phone listeners are released, and the display view is detached from its
		// container.
		ReleaseAllLiveResource();
		unRegisterPhoneState();
		rl_display_view_container.removeView(getDisplayView());
	}

	/**
	 * 修改UI表现，方便本地显示
	 */
	protected void textMsg(TextRoomMessage object)
	{
		// The user's own messages are skipped because sendText already showed them locally.
		if (object.uid != UserSession.getCurrentUidInt())
		{
			aboveView.showChatMessage(object, false);
		}
	}

	/**
	 * 进入房间成功
	 * 
	 * @param enterResult
	 */
	protected void enterRoomSuccess(EnterRoomResult enterResult)
	{
		// livingType is stamped before the code check; only code 1 stores the reply, fills the
		// header and loads viewers from offset 0, while any other code shows the reply message as
		// a toast.
		enterResult.livingType = livingType;
		if (enterResult.code == 1)
		{
			this.enterRoomResult = enterResult;
			aboveView.updateAnchorInfo(enterResult.name, UiUtils.resolvePicUrl(enterResult.face), enterResult.bonds,enterResult.level, enterResult.num);
			aboveView.setZhaiquanCount(enterResult.bonds);
			aboveView.setEnterRoom(this.enterRoomResult);
			RoomSender.loadViewers(0);
		} else
		{
			ToastUtils.showToast(enterResult.msg);
		}
	}

	/**
	 * Only the anchor screen refreshes the header from the session user; bonds and count are
	 * passed as null.
	 */
	private void updateAnchorFace()
	{
		if (isAnchor())
		{
			aboveView.updateAnchorInfo(UserSession.getUser().nickname, UiUtils.resolvePicUrl(UserSession.getUser().face), null,UserSession.getUser().level, null);
		}
	}

	@Override
	protected void onResume()
	{
		// The card game is shown only after a successful enter; onPause closes its floating view
		// again.
		super.onResume();
		updateAnchorFace();
		if (enterRoomResult != null)
		{
			CardGameManager.getInstance().show(enterRoomResult.roomId);
		}
	}

	/**
	 * 打印进入房间的用户
	 * 
	 * @param object
	 */
	protected void someOneEnterRoom(PushSomeoneEnterRoom object)
	{
		aboveView.onUserEnter(object);
	}

	protected void fullScreenVideo(int videoHeight, int videoWidth, View videoView)
	{
		// Once closing has started, resizing is skipped.
		if (closingLive)
		{
			Logger.logDebug("直播界面要关闭了");
			return;
		}
		Logger.logDebug("videoHeight:" + videoHeight + " videoWidth" + videoWidth);
		if (videoHeight <= 0 || videoWidth <= 0)
		{
			return;
		}
		ViewGroup.MarginLayoutParams fullScreenLayoutParams = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
		int sWidth = ScreenUtils.getScreenWidth(this);
		int sHeight = ScreenUtils.getScreenHeight(this);
		// Scales the video to cover the screen while keeping its aspect ratio. On a 1080x1920
		// screen (ratio 1.78), a 480x1280 video (ratio 2.67) keeps width 1080 and gets height
		// 1080*1280/480 = 2880. A 640x480 video (ratio 0.75) keeps height 1920 and gets width
		// 1920*640/480 = 2560.
		float videoScale = (float) videoHeight / videoWidth;
		float screenScale = (float) sHeight / sWidth;
		if (videoScale > screenScale)
		{
			sHeight = sWidth * videoHeight / videoWidth;
		} else
		{
			sWidth = sHeight * videoWidth / videoHeight;
		}
		fullScreenLayoutParams.topMargin = 0;
		fullScreenLayoutParams.width = sWidth;
		fullScreenLayoutParams.height = sHeight;
		Logger.logDebug("全屏大小：Height==>" + sHeight + " Width：" + sWidth);
		ViewGroup parent = (ViewGroup) videoView.getParent();
		ViewGroup.MarginLayoutParams fullScreenParentParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
		// The container gets the same size as the video, so the oversized view is not clipped by a
		// smaller parent.
		fullScreenParentParams.width = sWidth;
		fullScreenParentParams.height = sHeight;
		fullScreenParentParams.topMargin = 0;
		parent.setLayoutParams(fullScreenParentParams);
		videoView.setLayoutParams(fullScreenLayoutParams);
	}

	@Override
	public void sendText(String str, int sendTo)
	{
		// A gagged user is stopped before any send.
		if (enterRoomResult != null && enterRoomResult.gag)
		{
			ToastUtils.showToast(getString(R.string.you_have_be_banned));
			return;
		}
		// Barrage messages need a diamond balance of at least 1 and level 3 or higher; other
		// messages have no such checks.
		if (sendTo == 1) // 弹幕
		{
			if (UserSession.getUser().diamond < 1)
			{
				showDialog(DialogUtils.showNoticeDialog(context, new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dismissCustomDialog();
					}
				}, getResources().getString(R.string.diamond_insufficient_cannot_barrage)));
				return;
			}
			if (UserSession.getUser().level < 3)
			{
				ToastUtils.showToast(getString(R.string.rise_to_grade_cant_send_bullet));
				return;
			}
			// The message is sent and echoed locally at once; textMsg skips the server copy of it.
			RoomSender.sendReport(str, null, sendTo);
			TextRoomMessage msg = TextRoomMessage.buildMyTextMsg(str, sendTo);
			aboveView.showChatMessage(msg, true);
		} else
		{
			RoomSender.sendReport(str, null, sendTo);
			TextRoomMessage msg = TextRoomMessage.buildMyTextMsg(str, sendTo);
			aboveView.showChatMessage(msg, true);
		}
	}

	@Override
	public void sendLike()
	{

	}

	/**
	 * The base close only sets closingLive; it neither finishes the screen nor uses showDialog.
	 */
	@Override
	public void close(boolean showDialog)
	{
		closingLive = true;
	}

	@Override
	public boolean setFlashLight(boolean isChecked)
	{
		return false;
	}

	@Override
	public void switchCamera()
	{

	}

	@Override
	public void setBeautyFilterOn(boolean isChecked)
	{

	}

	/**
	 * Back first leaves text input mode; only a second press closes the live.
	 */
	@Override
	public void onBackPressed()
	{
		if (aboveView.isInputMode())
		{
			aboveView.setInputMode(false);
		} else
		{
			close(true);
		}
	}

	private boolean isAnchor()
	{
		return this instanceof AnchorLiveActivity;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		CardGameManager.getInstance().closeFloat();
	}

}
