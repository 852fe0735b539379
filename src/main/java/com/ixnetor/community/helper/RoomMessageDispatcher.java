/*
 * Turns room socket messages and the join-room reply into RoomEvent posts on the default EventBus.
 * Most handlers parse the message JSON into a packet class, tag it with the room id from extend1
 * and pass it to postRoomPacket. That method posts only packets that BaseLiveActivity or
 * BaseLiveFragment accepts as belonging to the current room, and logs and drops the rest.
 * Reply-style messages go to showResultError, which shows a toast for any code other than 1.
 * dispatch is the one handler that unwraps a "msg" envelope and routes by the type inside it.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseEntity.*;
import com.ixnetor.community.base.BaseEntity.BaseAckPacket;
import com.ixnetor.community.entity.eventbus.RoomEvent;
import com.ixnetor.community.entity.im.chat.RoomUIMessageBuildHelper;
import com.ixnetor.community.entity.im.room.EndLive;
import com.ixnetor.community.entity.im.room.GagResult;
import com.ixnetor.community.entity.im.room.GetAllOnlineMember;
import com.ixnetor.community.entity.im.room.LiveStateChange;
import com.ixnetor.community.entity.im.room.PushGetMicSuccess;
import com.ixnetor.community.entity.im.room.PushGiftChange;
import com.ixnetor.community.entity.im.room.PushLike;
import com.ixnetor.community.entity.im.room.PushRecommendStateChange;
import com.ixnetor.community.entity.im.room.PushSendGift;
import com.ixnetor.community.entity.im.room.PushSomeoneBeGag;
import com.ixnetor.community.entity.im.room.PushSomeoneEnterRoom;
import com.ixnetor.community.entity.im.room.RespJoinRoom;
import com.ixnetor.community.entity.im.room.msg.PushZuojiaEnter;
import com.ixnetor.community.entity.im.room.msg.TextRoomMessage;
import com.ixnetor.community.entity.im.room.msg.TipsMsg;
import com.ixnetor.community.entity.room.LeaveRoomResult;
import com.ixnetor.community.entity.room.RoomPacket;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.socket.YzMessage;
import com.ixnetor.community.ui.activity.BaseLiveActivity;
import com.ixnetor.community.ui.fragment.BaseLiveFragment;
import com.ixnetor.community.util.JsonUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomMessageDispatcher {

    /**
     * A JSONException from unparsable message text is printed and dropped, so the caller never
     * sees it.
     */
    public static void dispatch(YzMessage yzMessage){
        try {
            dispatchJson(yzMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void dispatchJson(YzMessage yzMessage) throws JSONException {
        // the inner json
        JSONObject jsonObject = new JSONObject(yzMessage.getJson()).optJSONObject("msg");
        // A missing type reads as 0 and falls to the default branch, so nothing is posted.
        int type = jsonObject.optInt("type");

        // The message's JSON is replaced with the inner object so the parsers below read the
        // payload rather than the envelope.
        yzMessage.setJson(jsonObject.toString());

        switch (type) {
            case 1:
                TextRoomMessage textRoomMessage = JsonUtils.fromJson(TextRoomMessage.class,yzMessage.getJson());
                // A text message goes out twice: EVENT_TYPE_MESSAGE carries the built UI message,
                // EVENT_TYPE_TEXT_MSG the raw parsed one.
                postTextMessage(textRoomMessage,yzMessage.getExtend1());
                postRoomPacket(RoomEvent.EVENT_TYPE_TEXT_MSG, textRoomMessage.setFromRoomId(yzMessage.getExtend1()));
                break;
            case 12:
                postRoomPacket(RoomEvent.EVENT_TYPE_TIPS, JsonUtils.fromJson(TipsMsg.class, yzMessage.getJson()).setFromRoomId(yzMessage.getExtend1()));
                break;
            // All other types are ignored without logging.
            default:
                break;
        }
    }

    /**
     * Converts the parsed text into the receive-side UI message before posting.
     */
    private static void postTextMessage(TextRoomMessage message, int extend) {
        postRoomPacket(RoomEvent.EVENT_TYPE_MESSAGE,RoomUIMessageBuildHelper.buildReceiveText(message).setFromRoomId(extend));
    }



    /**
     * Does nothing while RoomSender.roomId is -1; otherwise it sends the current roomId,
     * livingType and roomKey.
     */
    public static void joinRoom() {
        if(RoomSender.roomId != -1){
            ApiRequests.joinRoom(RoomSender.roomId, RoomSender.livingType, RoomSender.roomKey, new MainThreadCallback() {
                @Override
                public void mainThreadOnSuccess(Object o) {
                    handleJoinRoomResult((RespJoinRoom)o);
                }

                public void handleJoinRoomResult(RespJoinRoom respJoinRoom){
                    if (respJoinRoom.httpRequestSuccess()){
                        // RoomSender.roomId is read again when the reply arrives, so if the room
                        // changed in between, the packet carries the new id.
                        postRoomPacket(RoomEvent.EVENT_TYPE_REFRESH_ROOM_INFO,respJoinRoom.room.setFromRoomId(RoomSender.roomId));
                    } else {
                        // A failed reply shows the server's detail as a toast and posts nothing.
                        respJoinRoom.toastDetail();
                    }
                }

                @Override
                public void mainThreadOnFail() {
                    ToastUtils.showNetworkError();
                }
            });

        }
    }

    /**
     * The handlers from here down share one pattern: parse the payload, tag it with extend1 as the
     * room id, and post it under a fixed event type.
     */
    public static void onSomeoneEnterRoom(YzMessage yzMessage){
        postRoomPacket(RoomEvent.EVENT_TYPE_SOMEONE_ENTER_ROOM,JsonUtils.fromJson(PushSomeoneEnterRoom.class,yzMessage.getJson())
                .setFromRoomId(yzMessage.getExtend1()));
    }

    public static void onGetMicSuccess(YzMessage yzMessage){
        postRoomPacket(RoomEvent.EVENT_TYPE_YOU_SUCCESS_GET_MIC,JsonUtils.fromJson(PushGetMicSuccess.class,yzMessage.getJson())
                .setFromRoomId(yzMessage.getExtend1()));
    }

    public static void onGiftChange(YzMessage yzMessage){
        postRoomPacket(RoomEvent.EVENT_TYPE_GIFT_CHANGED, JsonUtils.fromJson(PushGiftChange.class, yzMessage.getJson()).setFromRoomId(yzMessage.getExtend1()));
    }

    /**
     * 送礼物操作 ， 通知有人送出礼物
     */
    public static void onSendGift(YzMessage yzMessage){
        postRoomPacket(RoomEvent.EVENT_TYPE_SEND_GIFT, JsonUtils.fromJson(PushSendGift.class, yzMessage.getJson()).setFromRoomId(yzMessage.getExtend1()));
    }

    /**
     * Several handlers parse into BaseAckPacket, so subscribers can tell them apart only by the
     * event type.
     */
    public static void onBeManager(YzMessage yzMessage){
        postRoomPacket(RoomEvent.EVENT_TYPE_BE_MANAGER,JsonUtils.fromJson(BaseAckPacket.class,yzMessage.getJson())
                .setFromRoomId(yzMessage.getExtend1()));
    }

    public static void onCancelBeManager(YzMessage yzMessage){
        postRoomPacket(RoomEvent.EVENT_TYPE_CANCEL_BE_MANAGER,JsonUtils.fromJson(BaseAckPacket.class,yzMessage.getJson())
                .setFromRoomId(yzMessage.getExtend1()));
    }

    public static void onLiveStateChange(YzMessage yzMessage){
        postRoomPacket(RoomEvent.EVENT_TYPE_LIVE_STATE_CHANGE,JsonUtils.fromJson(LiveStateChange.class,yzMessage.getJson())
                .setFromRoomId(yzMessage.getExtend1()));
    }

    public static void onSomeoneGagged(YzMessage yzMessage){
        postRoomPacket(RoomEvent.EVENT_TYPE_SOMEONE_BE_GAGED,JsonUtils.fromJson(PushSomeoneBeGag.class,yzMessage.getJson())
                .setFromRoomId(yzMessage.getExtend1()));
    }

    public static void onWarning(YzMessage yzMessage){
        postRoomPacket(RoomEvent.EVENT_TYPE_WARNING,JsonUtils.fromJson(BaseAckPacket.class,yzMessage.getJson())
                .setFromRoomId(yzMessage.getExtend1()));
    }

    public static void onRecommendStateChange(YzMessage yzMessage){
        postRoomPacket(RoomEvent.EVENT_TYPE_RECOMMEND_STATE_CHANGE,JsonUtils.fromJson(PushRecommendStateChange.class,yzMessage.getJson())
                .setFromRoomId(yzMessage.getExtend1()));
    }

    public static void onEndLive(YzMessage yzMessage){
        postRoomPacket(RoomEvent.EVENT_TYPE_END_UP_LIVE,JsonUtils.fromJson(EndLive.class,yzMessage.getJson()).setFromRoomId(yzMessage.getExtend1()));
    }

    public static void onKickedOut(YzMessage yzMessage){
        postRoomPacket(RoomEvent.EVENT_TYPE_KICK_YOU_OUT,JsonUtils.fromJson(BaseAckPacket.class,yzMessage.getJson())
                .setFromRoomId(yzMessage.getExtend1()));
    }

    /**
     * The leave result is logged only after it has been posted.
     */
    public static void onLeaveRoom(YzMessage yzMessage){
        LeaveRoomResult leaveRoomResult = JsonUtils.fromJson(LeaveRoomResult.class,yzMessage.getJson());
        postRoomPacket(RoomEvent.EVENT_TYPE_SOMEONE_LEAVE_ROOM,leaveRoomResult.setFromRoomId(yzMessage.getExtend1()));
        Logger.logWarn("离开寨吧：" + leaveRoomResult.toString());
    }

    public static void onZuojiaEnter(YzMessage yzMessage){
        postRoomPacket(RoomEvent.EVENT_TYPE_ZUOJIA_ENTER,JsonUtils.fromJson(PushZuojiaEnter.class,yzMessage.getJson())
                .setFromRoomId(yzMessage.getExtend1()));
    }

    public static void onSetManagerResult(YzMessage yzMessage){
        BaseAckPacket packet = JsonUtils.fromJson(BaseAckPacket.class,yzMessage.getJson());
        // Only code -20058 is forwarded as EVENT_TYPE_MANGER_COUNT_LIMIT; every other code goes to
        // showResultError, which stays silent for 1.
        if (packet.code == -20058){
            postRoomPacket(RoomEvent.EVENT_TYPE_MANGER_COUNT_LIMIT,packet.setFromRoomId(yzMessage.getExtend1()));
        } else {
            showResultError( packet );
        }
    }

    /**
     * Code 1 shows the success toast; any other code goes to showResultError.
     */
    public static void onManagerUndock(YzMessage yzMessage){
        BaseAckPacket packet = JsonUtils.fromJson(BaseAckPacket.class,yzMessage.getJson());
        if (packet.code == 1){
            ToastUtils.showToast(YzApplication.context.getString(R.string.undock_managers_succeed));
        } else {
            showResultError( packet );
        }
    }

    /**
     * The session user's diamond count is updated only when the packet has content with a diamond
     * value; showResultError still runs afterwards, so an error code also shows a toast.
     */
    public static void onDiamondUpdate(YzMessage yzMessage){
        BaseAckPacket packet = JsonUtils.fromJson(BaseAckPacket.class,yzMessage.getJson());
        if (packet != null && packet.content != null && packet.content.diamond != null){
            UserSession.getUser().diamond = packet.content.diamond;
        }
        showResultError( packet );
    }

    public static void onGagResult(YzMessage yzMessage){
        GagResult result = JsonUtils.fromJson(GagResult.class,yzMessage.getJson());
        // Posted straight to the bus, so unlike most results it skips the room check and carries
        // no room id.
        postEvent(new RoomEvent(RoomEvent.EVENT_TYPE_GAG_RESULT,result));
        showResultError( result );
    }

    /**
     * Posts no event; the reply only leads to a toast when its code is not 1.
     */
    public static void onBaseResult(YzMessage yzMessage){
        showResultError( JsonUtils.fromJson(BaseAckPacket.class,yzMessage.getJson()));
    }

    public static void onAllOnlineMembers(YzMessage yzMessage){
        postRoomPacket(RoomEvent.EVENT_TYPE_ALL_ONLINE_MEMBER_RESULT,JsonUtils.fromJson(GetAllOnlineMember.class,yzMessage.getJson())
                .setFromRoomId(yzMessage.getExtend1()));
    }

    public static void onLike( YzMessage yzMessage ){
        Logger.logInfo( "liked-->>" + yzMessage.getJson() );
        postRoomPacket(RoomEvent.EVENT_TYPE_LIKED, JsonUtils.fromJson( PushLike.class , yzMessage.getJson() ).setFromRoomId( yzMessage.getExtend1() ) );
    }




    private static void postEvent(RoomEvent roomEvent){
        EventBus.getDefault().post(roomEvent);
    }

    /**
     * Posting needs only one of the two checks to accept the packet.
     */
    private static void postRoomPacket(int eventType, RoomPacket packet) {
        if (BaseLiveActivity.isValidMsg(packet) || BaseLiveFragment.isCurrentRoomPacket(packet)){
            postEvent(new RoomEvent(eventType,packet));
        } else {
            Logger.logError("消息不是这个包房的消息:" + packet.fromRoomId);
        }
    }

    /**
     * For example, code -3 with a blank msg shows the failure text followed by "-3", a non-blank
     * msg is shown as it is, and code 1 shows nothing.
     */
    private static void showResultError(BaseAckPacket baseAckPacket) {
        if (baseAckPacket.code != 1) {
            String detail = baseAckPacket.msg;
            if (TextHelper.isBlank(detail)) {
                ToastUtils.showToast(YzApplication.context.getString(R.string.handle_fail) + baseAckPacket.code);
            }else{
                ToastUtils.showToast(detail);
            }
        }
    }
}
