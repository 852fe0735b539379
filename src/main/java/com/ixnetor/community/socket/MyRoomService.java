/*
 * An Android service that runs one socket connection for room traffic and one-to-one messages on
 * top of SocketService. Intents handled in onStartCommand set the server address, choose a room,
 * send packets or clear the room. Once connected, onConnected sends authentication, starts a
 * two-second REENTER_ROOM loop on the main looper, and starts the heartbeat. Every outgoing packet
 * and every heartbeat carries the current roomId in extend1. Incoming messages are split by
 * command id: ids from 5555 up are room traffic, handled on a three-thread pool; lower ids go
 * through auth checks, dispatch and an ACK.
 */
package com.ixnetor.community.socket;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixnetor.community.R;
import com.ixnetor.community.constant.CommandID;
import com.ixnetor.community.constant.RoomCommandID;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.aidl.ImMessage;
import com.ixnetor.community.base.BaseEntity.AuthResponse;
import com.ixnetor.community.base.BaseEntity.BaseSocketPacket;
import com.ixnetor.community.entity.eventbus.ViewControlEventBus;
import com.ixnetor.community.helper.RoomMessageDispatcher;
import com.ixnetor.community.helper.YzMessageDispatcher;
import com.ixnetor.community.ui.activity.ServiceDialogActivity_;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.JsonUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UserSession;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class MyRoomService extends SocketService {
	/**
	 * Set in onCreate and cleared in onDestroy; isInitialized reads it.
	 */
	private static MyRoomService instance;
	public static final String ACTION_SEND_ROOM_MSG = "com.ixnetor.community.action_send_room_msg";
	public static final String ACTION_SEND_OTHER_MSG = "com.ixnetor.community.action_send_other_msg";
	public static final String ACTION_ENTER_ROOM = "com.ixnetor.community.action_enter_room";
	public static final String ACTION_UNREGISTER_ROOM_ID_ON_SERVICE = "com.ixnetor.community.unregister_room_id";
	public static final String ACTION_STARTUP = "com.ixnetor.community.action_startup";
	public static final String EXTRA_ROOM_ID = "bar_id";
	public static final String EXTRA_OTHER = "other_msg";
	public static final String EXTRA_ROOM_MSG = "room_msg";
	public static final String EXTRA_ROOM_KEY = "room_key";
	public static final String EXTRA_IP = "ip";
	public static final String EXTRA_PORT = "port";
	public static final String EXTRA_LIVING_TYPE = "livingType";
	/**
	 * volatile so that writes are seen by the receive-pool threads and the main-looper handler. A
	 * value of 0 or below stops the re-enter loop, and unregistering sets -1.
	 */
	private volatile int roomId;
	private int livingType;
	private String roomKey;
	private long onForegroundTime;
	protected ConcurrentLinkedQueue<BaseSocketPacket> needRetryQueue = new ConcurrentLinkedQueue<>();
	/**
	 * With three worker threads, room messages can be handled at the same time and not always in
	 * arrival order.
	 */
	private ExecutorService receiveMsgThreadPool = Executors.newFixedThreadPool(3);

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logInfo("RoomService-->>onStartCommand");
		if (intent != null && intent.getAction() != null) {
			switch (intent.getAction()) {
			case ACTION_ENTER_ROOM:// 进入房间
				// Missing extras give -1. If an address is known and there is no connection, the
				// service connects first and onConnected enters the room; if already connected, it
				// enters at once. With no address, the values are only stored.
				roomId = intent.getIntExtra(EXTRA_ROOM_ID, -1);
				livingType = intent.getIntExtra(EXTRA_LIVING_TYPE, -1);
				roomKey = intent.getStringExtra(EXTRA_ROOM_KEY);
				if (ip != null && port != 0) {
					if (!isConnected()) {
						Logger.logWarn("检测到没有连接");
						startConnect(ip, port, "检测到没有连接");
					} else {
						enterRoom();
					}
				}
				break;
			case ACTION_STARTUP:
				String tmp1 = intent.getStringExtra(EXTRA_IP);
				int tmp2 = intent.getIntExtra(EXTRA_PORT, -1);
				// ip and port change only when both extras are present; otherwise startConnect
				// reuses the previous address.
				if (tmp1 != null && tmp2 != -1) {
					ip = tmp1;
					port = tmp2;
				}
				Logger.logWarn("roomId改成:" + roomId);
				startConnect(ip, port, "ACTION_STARTUP");
				break;
			case ACTION_SEND_ROOM_MSG:
				ImMessage imMsg = intent.getParcelableExtra(EXTRA_ROOM_MSG);
				sendMsg(imMsg, false);
				break;
			case ACTION_SEND_OTHER_MSG:// 发消息：单聊
				BaseSocketPacket socketPacket = intent.getParcelableExtra(EXTRA_OTHER);
				sendMsg(socketPacket, false);
				break;
			case ACTION_UNREGISTER_ROOM_ID_ON_SERVICE:
				// -1 stops the re-enter loop at its next tick, and processRoomMessage then drops
				// every room reply whose extend1 is not -1.
				roomId = -1;
				msgQueues.clear();
				break;
			default:
				break;
			}

		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * True only while an instance exists with a non-blank ip and a non-zero port.
	 */
	public static boolean isInitialized() {
		return instance != null && TextHelper.isNotBlank(instance.ip) && instance.port != 0;
	}

	@Override
	protected void onDisconnect() {

	}

	@Override
	protected void doSthOnQueueLooper() {

	}

	/**
	 * Sends an AUTHEN_LOGIN message marked important, whose JSON carries the device id, session
	 * token and app version. A false result from sendMsg is only logged.
	 */
	private void sendAuthMsg() {
		Logger.logDebug("ssssocket发送鉴权");
		YzMessage authMsg = new YzMessage.Builder().setCid(CommandID.AUTHEN_LOGIN)
				.setJson(new JsonUtils.JsonBuilder().put("driverid", DeviceUtils.getDeviceId()).put("token", UserSession.getToken()).put("appversion", appversion).build().toString())
				.setUid(UserSession.getCurrentUidInt()).build();
		BaseSocketPacket baseSocketPacket = new BaseSocketPacket();
		baseSocketPacket.message = authMsg;
		if (!sendMsg(baseSocketPacket, true)) {
			Logger.logWarn("发消息失败，检查代码!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		}
	}

	@Override
	protected void onConnected() {
		Logger.logDebug("ssssocket准备发送鉴权");
		lock.lock();
		try {
			sendAuthMsg();
			enterRoom();
			startSendMessagesAndHeartbeat(10000, heartbeat());
		} finally {
			lock.unlock();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
		// shutdown lets queued room messages finish but rejects new tasks, so a room message
		// arriving after this point is not processed.
		receiveMsgThreadPool.shutdown();
	}

	@Override
	protected boolean sendMsg(BaseSocketPacket baseSocketPacket, boolean important) {
		Logger.logDebug("ssssocket调用发送");
		if (baseSocketPacket != null) {
			baseSocketPacket.message.setExtend1(roomId);
		}
		return super.sendMsg(baseSocketPacket, important);
	}

	/**
	 * Main-looper handler that drives the re-enter loop. On each tick with roomId above 0, it
	 * sends an important REENTER_ROOM carrying token, uid and roomId, then schedules the next tick
	 * 2000 ms later. The loop ends when roomId is not positive at a tick, or when
	 * processRoomMessage removes what 1 after a reply with code 1.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		// 每2秒发送一次此消息
		private final int WHAT_START_REGISTER_TASK = 1;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_START_REGISTER_TASK:
				if (roomId > 0) {
					// Clearing pending ticks first keeps only one in flight, even when enterRoom
					// is called while the loop is already running.
					this.removeMessages(WHAT_START_REGISTER_TASK);
					YzMessage message = new YzMessage.Builder().setUid(UserSession.getCurrentUidInt()).addKV("token", UserSession.getToken()).addKV("uid", UserSession.getCurrentUid())
							.addKV("roomId", roomId).setCid(RoomCommandID.REENTER_ROOM).build();
					BaseSocketPacket socketPacket = new BaseSocketPacket();
					socketPacket.message = message;
					sendMsg(socketPacket, true);
					sendEmptyMessageDelayed(WHAT_START_REGISTER_TASK, 2000);
				}
				break;
			}
		}
	};

	private void enterRoom() {
		// The literal 1 must equal WHAT_START_REGISTER_TASK, which is private to the handler;
		// processRoomMessage removes the same what.
		handler.sendEmptyMessage(1);
	}

	@Override
	protected ConnectHandler getConnectHandler() {
		ConnectHandler.ConnectHandlerBuilder builder = new ConnectHandler.ConnectHandlerBuilder();
		// Writer-idle interval of 10000 ms, so a heartbeat goes out after 10 seconds without
		// writes; this service builds it in heartbeat().
		return builder.socketStateCallback(callback).heartBeat(10000).heartBeatDataCreator(this).build();
	}

	@Override
	protected void onReceiveMessage(YzMessage msg) {
		// For example, cid 10002 goes to processRoomMessage and cid 2012 goes to
		// precessOtherMessage.
		if (msg.getCid() >= 5555) {
			processRoomMessage(msg);

		} else {
			precessOtherMessage(msg);
		}
	}

	/**
	 * 处理包房用户消息的接受
	 * 
	 * @param yzMessage
	 */
	private void processRoomMessage(YzMessage yzMessage) {
		receiveMsgThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				if (yzMessage != null) {
					Logger.logWarn("收到包房服务的返回：" + yzMessage.toString());
					// Replies for any other room are dropped here, so their pending resend is left
					// in place.
					if (yzMessage.getExtend1() != roomId) {
						Logger.logError("返回的RoomId不是我进入的包房，抛弃==>" + yzMessage.getExtend1() + " 我进入的包房是：" + roomId);
						return;
					}
					// 删除重发包
					importantMsgHandler.removeMessage(yzMessage.getSid() + "");
					String json = yzMessage.getJson();
					try {
						// optInt gives 0 when code is absent. Invalid or null JSON throws into the
						// catch below, and the message is then not dispatched.
						int code = new JSONObject(json).optInt("code");
						switch (yzMessage.getCid()) {
						case RoomCommandID.REENTER_ROOM:
							// Only code 1 ends the re-enter loop; any other reply leaves the next
							// tick to retry.
							if (code == 1) {
								handler.removeMessages(1);// remove task
								RoomMessageDispatcher.joinRoom();
							}
							break;
						case RoomCommandID.PUSH_MSG:
							RoomMessageDispatcher.dispatch(yzMessage);
							break;
						case RoomCommandID.LEAVE_ROOM:// 退出包房
							RoomMessageDispatcher.onLeaveRoom(yzMessage);
							break;
						case 10002:// 上麦钻石更新
							RoomMessageDispatcher.onDiamondUpdate(yzMessage);
							break;
						case RoomCommandID.GAG:// 禁麦
							RoomMessageDispatcher.onGagResult(yzMessage);
							break;
						case RoomCommandID.TIPS_GAG:// 禁麦结果
							RoomMessageDispatcher.onSomeoneGagged(yzMessage);
							break;
						case RoomCommandID.KICT_OUT:
							RoomMessageDispatcher.onBaseResult(yzMessage);
							break;
						case RoomCommandID.PUSH_KICK_OUT:
							RoomMessageDispatcher.onKickedOut(yzMessage);
							break;
						case RoomCommandID.GET_ONLINE_MEMBER:// 房间成员更新
							RoomMessageDispatcher.onAllOnlineMembers(yzMessage);
							break;
						case RoomCommandID.GIFT_CHANGE:// 礼物更新
							RoomMessageDispatcher.onGiftChange(yzMessage);
							break;
						case RoomCommandID.SOMEONE_ENTER_ROOM:// 成员进入房间广播
							RoomMessageDispatcher.onSomeoneEnterRoom(yzMessage);
							break;
						case RoomCommandID.TIPS_GET_MIC_SUCCESS:// 上麦结果
							RoomMessageDispatcher.onGetMicSuccess(yzMessage);
							break;
						case RoomCommandID.SEND_GIFT:// 礼物结果
							RoomMessageDispatcher.onSendGift(yzMessage);
							break;
						case RoomCommandID.SET_BE_MANAGER:
							RoomMessageDispatcher.onSetManagerResult(yzMessage);
							break;
						case RoomCommandID.BE_MANAGER:
							RoomMessageDispatcher.onBeManager(yzMessage);
							break;
						case RoomCommandID.CANCEL_SET_BE_MANAGER:
							RoomMessageDispatcher.onCancelBeManager(yzMessage);
							break;
						case 10043:// 管理下麦
							RoomMessageDispatcher.onManagerUndock(yzMessage);
							break;
						case RoomCommandID.LIVE_ZUOJIA_ENTER:// 坐骑进入
							RoomMessageDispatcher.onZuojiaEnter(yzMessage);
							break;
						case RoomCommandID.END_UP_LIVE:// 结束观看
							RoomMessageDispatcher.onEndLive(yzMessage);
							break;
						case RoomCommandID.WARNING:
							RoomMessageDispatcher.onWarning(yzMessage);
							break;
						case RoomCommandID.LIKED:
							RoomMessageDispatcher.onLike(yzMessage);
							break;
						case RoomCommandID.LIVE_STATE_CHANGE:
							RoomMessageDispatcher.onLiveStateChange(yzMessage);
							break;
						case RoomCommandID.RECOMMEND_LIVE_STATE_CHANGE:
							RoomMessageDispatcher.onRecommendStateChange(yzMessage);
							break;
						// Room ids not listed are ignored after the resend entry is removed.
						default:

							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		});

	}

	/**
	 * 处理其他消息的接受
	 * 
	 * @param msg
	 */
	private void precessOtherMessage(YzMessage msg) {
		Logger.logDebug("收到一条单聊消息：" + msg.toString());
		try {
			// This repeats the split already made in onReceiveMessage.
			if (msg.getCid() < 5555) {
				if (msg.getCid() == CommandID.AUTHEN_LOGIN) {// 身份校验结果
					AuthResponse authResponse = JsonUtils.fromJson(AuthResponse.class, msg.getJson());
					// Codes 1 and -5 count as success and continue to normal handling. Any other
					// code shows the dialog, stops the connection and returns, so no resend
					// removal, dispatch or ACK happens.
					if (authResponse.getCode() == 1 || authResponse.getCode() == -5) {
						Logger.logWarn("身份校验成功，发送消息");
					} else {
						authFailed();
						stopConnect();
						return;
					}
				} else if (msg.getCid() == CommandID.FORCE_OFF_LINE) {// 下线通知
					// A forced-offline notice takes the same path as failed authentication.
					authFailed();
					stopConnect();
					return;
				}

				// 删除重发包
				importantMsgHandler.removeMessage(msg.getSid() + "");
				// 派遣消息
				dispatchOtherMessage(msg);
				String json = msg.getJson();
				// An ACK is sent only when the JSON has a non-blank msgid. It goes out after
				// dispatch and is marked important.
				String msgId = new JSONObject(json).optString("msgid");
				if (TextHelper.isNotBlank(msgId)) {// 向服务器发送ACK
					YzMessage yzMessage = new YzMessage.Builder().setCid(CommandID.SUBMIT_MSG_RECEIVE).addKV("msgid", msgId).setUid(UserSession.getCurrentUidInt()).build();
					BaseSocketPacket baseSocketPacket = new BaseSocketPacket();
					baseSocketPacket.message = yzMessage;
					sendMsg(baseSocketPacket, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError("im 进程发生异常，即将退出");
		}
	}

	/**
	 * Routes command ids in three groups to the dispatcher's extend, room and notify entry points;
	 * any id not listed is ignored.
	 */
	private void dispatchOtherMessage(YzMessage msg) {
		switch (msg.getCid()) {
		case CommandID.RECEIVE_MSG:
		case CommandID.FRIEND_IN_BLACK_NOTIFY:
		case 2012:
		case CommandID.SEND_GIFT_NOTIFY:
		case CommandID.SEND_SINGLE_HONGBAO_MSG:
		case CommandID.HONGBAO_RECEIPT_NOTIFY:
		case CommandID.PRAISE_NOTIFY:
		case CommandID.RECEIVE_COMMAND_HONGBAO:
		case CommandID.PRIVATE_LIVE:
			YzMessageDispatcher.getInstance().dispatchExtendMessage(msg);
			break;
		case CommandID.REQUEST_ADD_FRIEND:
		case CommandID.FRIEND_ACCEPT_YOUR_REQUEST:
		case CommandID.ADD_OTHER_SET_OVERFLOW_NOTIFY:
		case CommandID.CONTACTS_FRIEND_NOTIFY:
		case CommandID.FRIEND_OF_ZHAI_YOU_NOTIFY:
		case CommandID.HONGBAO_RETURN:
		case CommandID.GIFT_NEWS_NOTIFY:
			YzMessageDispatcher.getInstance().dispatchRoomMessage(msg);
			break;

		case CommandID.YZGF_PUSH:
		case CommandID.YZ_NOITFICATION_PUSH:
		case CommandID.YZ_NOTIFY:
		case CommandID.ZHAIXIN_RECONMMEND_ANCHOR:
		case 3000:
		case CommandID.BROADCAST_RECEIVED:
		case CommandID.RECONMMEND_ANCHOR_NOITFY:
			YzMessageDispatcher.getInstance().dispatchNotifyMessage(msg);
			break;
		default:
			break;
		}
	}

	@Override
	public YzMessage heartbeat() {
		YzMessage message = super.heartbeat();
		message.setExtend1(roomId);
		return message;
	}

	private void authFailed() {
		Intent intent = ServiceDialogActivity_.intent(YzApplication.context).withContent(getString(R.string.facility_other_local_login)).get();
		// The activity is started from the application context, and Android requires
		// FLAG_ACTIVITY_NEW_TASK when starting from outside an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		YzApplication.context.startActivity(intent);
		// A ViewControlEventBus event is also posted for EventBus subscribers.
		EventBus.getDefault().post(new ViewControlEventBus(19));
	}
}
