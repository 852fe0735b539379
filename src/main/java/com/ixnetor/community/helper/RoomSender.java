/*
 * Holds the current room's id, key and living type in static fields and issues room actions
 * against them. Most methods call an ApiRequests endpoint with roomId and handle the reply on the
 * main thread through MainThreadCallback, toasting some failures and turning some results into
 * RoomEvents on EventBus. Entering a room also starts MyRoomService with an enter action, and
 * socket messages go through the same service by intent action. Replies that carry room packets
 * pass through dispatchRoomPacket, which posts them only if the live activity or fragment accepts
 * the packet. enterRoom sets the shared fields, and unregisterRoom resets them.
 */
package com.ixnetor.community.helper;

import android.content.Intent;
import android.os.Parcelable;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.aidl.ImMessage;
import com.ixnetor.community.entity.eventbus.RoomEvent;
import com.ixnetor.community.entity.im.room.EnterRoomResult;
import com.ixnetor.community.entity.im.room.GagResult;
import com.ixnetor.community.entity.im.room.GetAllOnlineMember;
import com.ixnetor.community.entity.im.room.RespJoinRoom;
import com.ixnetor.community.entity.im.room.RespRoomAllViewer;
import com.ixnetor.community.entity.room.RespLeaveRoom;
import com.ixnetor.community.entity.room.RoomPacket;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.socket.MyRoomService;
import com.ixnetor.community.ui.activity.BaseLiveActivity;
import com.ixnetor.community.ui.fragment.BaseLiveFragment;
import com.ixnetor.community.util.CountryUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 负责房间发送消息
 */
public class RoomSender {

  private static boolean roomRegistered = false;
  public static String roomKey;
  /**
   * Starts at 0 and becomes -1 after unregisterRoom; enterRoom treats only a positive value as a
   * room to leave first.
   */
  public static int roomId;
  public static int livingType;


  public static void enterRoom(final int room_id, int living_type, String room_key) {
//		如果之前有注册房间直接注销
    if (roomId > 0 && !UserSession.isCurrentUidLong(roomId)) {
      leaveRoom(false);
    }
    roomKey = room_key;
    livingType = living_type;
    roomId = room_id;
    Logger.logDebug("RoomSender roomId初始化为：" + roomId);
    // Inside the callbacks, roomId is read when the reply arrives, so packets are tagged with
    // whatever room is current then.
    ApiRequests.joinRoomVideo(roomId, living_type, roomKey, new MainThreadCallback<RespJoinRoom>() {
      @Override
      public void mainThreadOnSuccess(RespJoinRoom respJoinRoom) {
        handleJoinRoom(respJoinRoom);
      }

      public void handleJoinRoom(RespJoinRoom result) {
        if (result.httpRequestSuccess()) {
          // On success the room packet is forced to code 1 and posted as event 1, and the user
          // list is posted separately as event 1001.
          result.room.code = 1;
          dispatchRoomPacket(1, result.room.setFromRoomId(roomId));
          GetAllOnlineMember getAllOnlineMember = new GetAllOnlineMember();
          getAllOnlineMember.code = 1;
          getAllOnlineMember.users = result.users;
          dispatchRoomPacket(1001, getAllOnlineMember.setFromRoomId(roomId));
        } else {
          // On failure, a fresh EnterRoomResult carries the server code and is still posted as
          // event 1. Only for code -20036 are msg, looknum, liked, nickname, face and cause copied
          // from the result.
          result.room = new EnterRoomResult();
          result.room.code = result.code;
          if (result.code == -20036) {
            result.room.msg = result.result.msg;
            result.room.looknum = result.result.looknum;
            result.room.liked = result.result.liked;
            result.room.nickname = result.result.nickname;
            result.room.face = result.result.face;
            result.room.cause = result.result.cause;
          }
          dispatchRoomPacket(1, result.room.setFromRoomId(roomId));
        }

      }

      @Override
      public void mainThreadOnFail() {
        ToastUtils.showNetworkError();
      }
    });
    // The service is started at once, alongside the HTTP request, whatever the request's outcome.
    Intent intent = new Intent(YzApplication.context, MyRoomService.class);
    intent.setAction("com.ixnetor.community.action_enter_room");
    intent.putExtra("livingType", living_type);
    intent.putExtra("bar_id", room_id);
    intent.putExtra("room_key", room_key);
    YzApplication.context.startService(intent);
  }

  public static void unregisterRoom() {
    // Clears the local fields and notifies the service; it does not call the leave API.
    Logger.logDebug("RoomSender roomId置为-1");
    roomKey = null;
    roomId = -1;
    livingType = 0;
    Intent intent = new Intent(YzApplication.context, MyRoomService.class);
    intent.setAction("com.ixnetor.community.unregister_room_id");
    YzApplication.context.startService(intent);
  }

  public static void sendReport(String userId, String msg, final int type) {
    ApiRequests.sendDanmu(roomId, type, userId, new MainThreadCallback() {
      @Override
      public void mainThreadOnSuccess(Object o) {
        handleResult((ServerResult) o);
      }

      public void handleResult(ServerResult result) {
        // A failed request toasts the server detail; a network failure is silent.
        if (!result.httpRequestSuccess()) {
          result.toastDetail();
        }
      }

      @Override
      public void mainThreadOnFail() {

      }
    });
  }

  public static void sendLanguageMessage() {
    // Goes through the room service with cid 11003 instead of HTTP, carrying the locale index as
    // "lang".
    ImMessage msg = new ImMessage.Builder().putInt("lang", CountryUtils.getLocaleCountryIndex(1))
            .setCid(11003).build();
    sendRoomMessage(msg);
  }

  public static void sendRoomNotice(String msg, final int type) {
    ApiRequests.updateRoomVideo(roomId, type, msg, new MainThreadCallback() {
      @Override
      public void mainThreadOnSuccess(Object o) {
        handleResult((ServerResult) o);
      }

      // The reply is ignored, whether the request succeeded or failed.
      public void handleResult(ServerResult result) {
      }

      @Override
      public void mainThreadOnFail() {

      }
    });
  }

  public static void gagUser(final int uid) {
    ApiRequests.banRoomUser(roomId, uid, (HttpCallback) new MainThreadCallback<ServerResult>() {
      @Override
      public void mainThreadOnSuccess(ServerResult serverResult) {
        handleResult(serverResult);
      }

      public void handleResult(ServerResult result) {
        if (result.httpRequestSuccess()) {
          GagResult content = new GagResult();
          content.uid = uid;
          content.code = result.code;
          content.msg = result.msg;
          // Posted directly instead of through dispatchRoomPacket, so no room check is applied.
          postEvent(new RoomEvent(RoomEvent.EVENT_TYPE_GAG_RESULT, content));
        } else {
          result.toastDetail();
        }
      }

      @Override
      public void mainThreadOnFail() {
        ToastUtils.showNetworkError();
      }
    });
  }


  public static void setManager(final int uid) {
    ApiRequests.setRoomAdmin(roomId, uid, (HttpCallback) new MainThreadCallback<ServerResult>() {
      @Override
      public void mainThreadOnSuccess(ServerResult serverResult) {
        handleResult(serverResult);
      }

      public void handleResult(ServerResult result) {
        // Toasts whenever the reply lacks data, not only when the request fails.
        if (!result.httpRequestHasData()) {
          result.toastDetail();
        }
      }

      @Override
      public void mainThreadOnFail() {

      }
    });
  }


  public static void loadViewers(int page) {
    ApiRequests.getRoomViewers(roomId, page, (HttpCallback) new MainThreadCallback<RespRoomAllViewer>() {
      @Override
      public void mainThreadOnSuccess(RespRoomAllViewer respRoomAllViewer) {
        handleViewers(respRoomAllViewer);
      }

      public void handleViewers(RespRoomAllViewer result) {
        final GetAllOnlineMember viewers = new GetAllOnlineMember();
        viewers.users = result.users;
        viewers.code = result.code;
        viewers.msg = result.msg;
        // A failed reply is dropped silently; a success is posted as event 1001, the same event
        // enterRoom uses for the user list.
        if (result.httpRequestSuccess()) {
          dispatchRoomPacket(1001, viewers.setFromRoomId(roomId));
        }
      }

      @Override
      public void mainThreadOnFail() {

      }
    });
  }

  public static void cancelGag(int uid) {
    ApiRequests.setRoomState(roomId, uid, new MainThreadCallback() {
      @Override
      public void mainThreadOnSuccess(Object o) {
        handleResult((ServerResult) o);
      }

      // The reply is ignored.
      public void handleResult(ServerResult result) {

      }

      @Override
      public void mainThreadOnFail() {

      }
    });
  }

  public static void leaveRoom(final boolean toastOnFail) {
    // Evaluated at call time, before the reply arrives, so it reflects the roomId in effect when
    // leaving was requested.
    final boolean isAnchor = UserSession.isCurrentUidLong(roomId);
    ApiRequests.leaveRoom(roomId, livingType, roomKey, new MainThreadCallback<RespLeaveRoom>() {
      @Override
      public void mainThreadOnSuccess(RespLeaveRoom respLeaveRoom) {
        handleLeaveResult(respLeaveRoom);
      }

      public void handleLeaveResult(RespLeaveRoom result) {
        // When false, the reply is ignored entirely. When true, a failure toasts, and a success
        // posts event 18 only if this user is the anchor.
        if (toastOnFail) {
          if (result.httpRequestSuccess()) {
            if (isAnchor) {
              dispatchRoomPacket(18, result.transToEndLive().setFromRoomId(roomId));
            }
          } else {
            result.toastDetail();
          }
        }
      }

      @Override
      public void mainThreadOnFail() {
        if (toastOnFail)
          ToastUtils.showNetworkError();
      }
    });
  }


  public static void kickUser(final int uid) {

    ApiRequests.removeRoomUser(roomId, uid, (HttpCallback) new MainThreadCallback<ServerResult>() {
      @Override
      public void mainThreadOnSuccess(ServerResult serverResult) {
        handleResult(serverResult);
      }

      public void handleResult(ServerResult result) {
        // On failure the server's details are toasted; a success shows nothing.
        if (!result.httpRequestSuccess()) {
          result.toastSuccessOrDetails();
        }
      }

      @Override
      public void mainThreadOnFail() {
        ToastUtils.showNetworkError();
      }
    });
  }

  public static void batchOperate(List<Integer> userIds) {
    ApiRequests.inviteUsersToRoom(roomId, userIds, new MainThreadCallback<ServerResult>() {
      @Override
      public void mainThreadOnSuccess(ServerResult serverResult) {
        handleResult(serverResult);
      }

      public void handleResult(ServerResult result) {
        // Toasts on both success and failure.
        result.toastSuccessOrDetails();
      }

      @Override
      public void mainThreadOnFail() {
        ToastUtils.showNetworkError();
      }
    });
  }

  private static void sendRoomMessage(Parcelable message) {
    Intent intent = new Intent(YzApplication.context, MyRoomService.class);
    // The service reads the message from the "room_msg" extra.
    intent.putExtra("room_msg", message);
    intent.setAction("com.ixnetor.community.action_send_room_msg");
    YzApplication.context.startService(intent);
  }

  private static void postEvent(RoomEvent event) {
    EventBus.getDefault().post(event);
  }

  private static void dispatchRoomPacket(int event, RoomPacket packet) {
    // A packet is posted if either the activity check or the fragment check accepts it; otherwise
    // it is only logged with its fromRoomId.
    if (BaseLiveActivity.isValidMsg(packet) || BaseLiveFragment.isCurrentRoomPacket(packet)) {
      postEvent(new RoomEvent(event, packet));
    } else {
      Logger.logError("消息不是这个包房的消息:" + packet.fromRoomId);
    }
  }
}
