/*
 * Turns outgoing user actions and incoming room payloads into UI chat message objects. Each public
 * method fills a builder for one message type and passes it to build. build maps the builder's
 * message type to a message class and calls that class's public constructor that takes a
 * BaseMessage.BaseBuilder, through reflection. Constructors are cached in a shared concurrent map.
 * Receive paths copy the sender's fields through one of two private helpers and set msgTime from
 * the local clock at the moment of building. Every public method can return null, when the type
 * has no mapped class or when construction fails.
 */
package com.ixnetor.community.entity.im.chat;

import android.text.SpannableString;

import com.ixnetor.community.base.BaseEntity.UserInfo2;
import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;
import com.ixnetor.community.entity.im.chat.core.base.RoomUIBaseMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomActionMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomBeBanMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomBeKickOutMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomContentBaseMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomGrabHongBaoBaseMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomGrabbedHongBaoMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomHongBaoGrabbedMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomHongbaoGrabbedEmptyMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomUiCommandHongBaoMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomUiExpressionMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomUiHongBaoMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomUiPictureMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomUiTextMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomUiTipsMessage;
import com.ixnetor.community.entity.im.room.GettingHongbaoResult;
import com.ixnetor.community.entity.im.room.PushKictYouOut;
import com.ixnetor.community.entity.im.room.PushSomeoneBeGag;
import com.ixnetor.community.entity.im.room.msg.CommandHongbaoRoomMessage;
import com.ixnetor.community.entity.im.room.msg.EmojiRoomMessage;
import com.ixnetor.community.entity.im.room.msg.HongbaoBeGotEmptyRoomMessage;
import com.ixnetor.community.entity.im.room.msg.HongbaoBeGotRoomMessage;
import com.ixnetor.community.entity.im.room.msg.PicRoomMessage;
import com.ixnetor.community.entity.im.room.msg.RandomHongbaoRoomMessage;
import com.ixnetor.community.entity.im.room.msg.TextRoomMessage;
import com.ixnetor.community.util.SignUtils;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RoomUIMessageBuildHelper {

    /**
     * Cache of constructors, keyed by message class. If two threads miss at the same time, both
     * look up the constructor and put it; they store the same constructor, so either write is
     * fine.
     */
    private static Map<Class, Constructor> constructorMap = new ConcurrentHashMap<>();

    /**
     * Resolves the class from builder.getMsgType(), uses the cached constructor or looks it up,
     * and constructs the message from the builder. It returns null when no class is mapped, when
     * no matching constructor exists, or when construction throws.
     */
    public static <T extends BaseMessage> T build(BaseMessage.BaseBuilder builder) {
        Class clazz = RoomUIBaseMessage.getClassByType(builder.getMsgType());
        if (clazz != null) {
            T msg = null;
            Constructor constructor = constructorMap.get(clazz);
            if (constructor == null) {
                try {
                    // getConstructor finds only a public constructor whose parameter is declared
                    // exactly as BaseMessage.BaseBuilder. A constructor that takes a narrower
                    // builder subtype is not found, and the method returns null.
                    constructor = clazz.getConstructor(BaseMessage.BaseBuilder.class);
                    constructorMap.put(clazz, constructor);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    return msg;
                }
            }
            try {
                // The cast to T is unchecked. If the type code maps to a class other than the one
                // the caller expects, the caller's own cast throws ClassCastException.
                msg = (T) constructor.newInstance(builder);
                return msg;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Outgoing text carries only the text and the target uid; sender fields and msgTime are not
     * set here.
     */
    public static RoomUiTextMessage buildSendText(String uid, String msg) {
        RoomUiTextMessage.RoomTextMessageBuilder textMessageBuilder = new RoomUiTextMessage.RoomTextMessageBuilder();
        textMessageBuilder.msg(msg).toUid(uid);
        return (RoomUiTextMessage) build(textMessageBuilder);
    }

    /**
     * Copies the text, target and sex from the payload, then fills the common sender fields
     * through the shared helper.
     */
    public static RoomUiTextMessage buildReceiveText(TextRoomMessage msg) {
        RoomUiTextMessage.RoomTextMessageBuilder textMessageBuilder = new RoomUiTextMessage.RoomTextMessageBuilder();
        textMessageBuilder.msg(msg.msg).toNickname(msg.toNickName).toUid(String.valueOf(msg.toUid)).sex(msg.sex);

        setReceiveContentMessageParams(textMessageBuilder, msg);

        return (RoomUiTextMessage) build(textMessageBuilder);
    }

    /**
     * An outgoing expression carries only its id; no target uid is set.
     */
    public static RoomUiExpressionMessage buildSendExpression(int expressionId) {
        RoomUiExpressionMessage.RoomExpressionMessageBuilder emojiMessageBuilder = new RoomUiExpressionMessage.RoomExpressionMessageBuilder();
        emojiMessageBuilder.emjoId(expressionId);
        return (RoomUiExpressionMessage) build(emojiMessageBuilder);
    }

    /**
     * Copies the expression id, the path, the target uid and the sex from the payload, then fills
     * the common sender fields.
     */
    public static RoomUiExpressionMessage buildReceiveExpression(EmojiRoomMessage msg) {
        RoomUiExpressionMessage.RoomExpressionMessageBuilder emojiMessageBuilder = new RoomUiExpressionMessage.RoomExpressionMessageBuilder();

        emojiMessageBuilder.emjoId(msg.emojiId).path(msg.path).toUid(String.valueOf(msg.toUid)).sex(msg.sex);

        setReceiveContentMessageParams(emojiMessageBuilder, msg);

        return (RoomUiExpressionMessage) build(emojiMessageBuilder);
    }

    /**
     * An outgoing action carries only the action id and the target uid.
     */
    public static RoomActionMessage buildSendAction(String uid, int actionId) {
        RoomActionMessage.RoomActionMessageBuilder actionMessageBuilder = new RoomActionMessage.RoomActionMessageBuilder();
        actionMessageBuilder.actionId(actionId).toUid(uid);
        return (RoomActionMessage) build(actionMessageBuilder);
    }

    /**
     * The local file path is used as both the small and the large image. The sender's face,
     * nickname and uid come from the current session, and the time is stamped now.
     */
    public static RoomUiPictureMessage buildSendPicture(String uid, String picPath) {
        RoomUiPictureMessage.RoomPictureMessageBuilder pictureMessageBuilder = new RoomUiPictureMessage
                .RoomPictureMessageBuilder();

        pictureMessageBuilder.toUid(uid).smallPicPath(picPath).bigPicPath(picPath)
                .face(UserSession.getUser().face).nickname(UserSession.getUser().nickname)
                .fromUid(UserSession.getCurrentUid()).msgTime(System.currentTimeMillis());
        return (RoomUiPictureMessage) build(pictureMessageBuilder);
    }

    /**
     * Builds the small and large image URLs from the payload key through two separate UiUtils
     * methods, so the two sizes can point to different addresses.
     */
    public static RoomUiPictureMessage buildReceivePicture(PicRoomMessage msg) {
        RoomUiPictureMessage.RoomPictureMessageBuilder pictureMessageBuilder = new RoomUiPictureMessage
                .RoomPictureMessageBuilder();

        // state 4096 when the picture was already read, 256 otherwise
        pictureMessageBuilder.key(msg.key)
                .state(msg.read == 1 ? 4096 : 256)
                .smallPicPath(UiUtils.buildMsgImageUrl(msg.key)).bigPicPath(UiUtils.buildMsgImageUrlAlt(msg.key))
                .toUid(String.valueOf(msg.toUid)).sex(msg.sex);

        // This helper runs after the picture fields are set; it writes only the sender fields, so
        // the two do not overlap.
        setReceiveContentMessageParams(pictureMessageBuilder, msg);
        return (RoomUiPictureMessage) build(pictureMessageBuilder);
    }

    /**
     * An outgoing random hongbao carries its count, total coin and message text; no ids are set
     * until the server replies.
     */
    public static RoomUiHongBaoMessage buildSendHongBao(int num, float allCoin, String msg) {
        RoomUiHongBaoMessage.RoomSendHongBaoMessageBuilder hongBaoMessageBuilder = new
                RoomUiHongBaoMessage.RoomSendHongBaoMessageBuilder();
        hongBaoMessageBuilder.num(num).coin(allCoin).msg(msg);
        return (RoomUiHongBaoMessage) build(hongBaoMessageBuilder);
    }

    /**
     * The hongbao id is turned into a String, and the payload's grabed value becomes the builder's
     * state.
     */
    public static RoomUiHongBaoMessage buildReceiveHongBao(RandomHongbaoRoomMessage msg) {
        RoomUiHongBaoMessage.RoomSendHongBaoMessageBuilder hongBaoMessageBuilder = new
                RoomUiHongBaoMessage.RoomSendHongBaoMessageBuilder();
        hongBaoMessageBuilder.bId(String.valueOf(msg.bId)).state(msg.grabed).msg(msg.msg)
                .sex(msg.sex);
        setReceiveContentMessageParams(hongBaoMessageBuilder, msg);
        return (RoomUiHongBaoMessage) build(hongBaoMessageBuilder);
    }

    /**
     * Same steps as buildReceiveHongBao, but with the command-hongbao builder, so a different
     * message class is made.
     */
    public static RoomUiCommandHongBaoMessage buildReceiveCommandHongBao(CommandHongbaoRoomMessage msg) {
        RoomUiCommandHongBaoMessage.RoomSendCommandHongBaoMessageBuilder
                commandHongBaoMessageBuilder = new RoomUiCommandHongBaoMessage.RoomSendCommandHongBaoMessageBuilder();
        commandHongBaoMessageBuilder.bId(String.valueOf(msg.bId)).msg(msg.msg).state(msg.grabed)
                .sex(msg.sex);
        setReceiveContentMessageParams(commandHongBaoMessageBuilder, msg);
        return (RoomUiCommandHongBaoMessage) build(commandHongBaoMessageBuilder);
    }

    /**
     * Only the hongbao id is set; this is the local request to grab it.
     */
    public static RoomGrabbedHongBaoMessage buildSendGrabHongBao(String bId) {
        RoomGrabbedHongBaoMessage.RoomGrabbedHongBaoMessageBuilder grabbedHongBaoMessageBuilder = new
                RoomGrabbedHongBaoMessage.RoomGrabbedHongBaoMessageBuilder();
        grabbedHongBaoMessageBuilder.bId(bId);
        return (RoomGrabbedHongBaoMessage) build(grabbedHongBaoMessageBuilder);
    }

    /**
     * Shares setReceiveGrabHongBaoMessageParams with buildReceiveHongBaoGrabbed. The two differ
     * only in the builder, and so in the message class that results.
     */
    public static RoomGrabbedHongBaoMessage buildReceiveGrabbedHongBao(HongbaoBeGotRoomMessage msg) {
        RoomGrabbedHongBaoMessage.RoomGrabbedHongBaoMessageBuilder grabbedHongBaoMessageBuilder = new
                RoomGrabbedHongBaoMessage.RoomGrabbedHongBaoMessageBuilder();
        setReceiveGrabHongBaoMessageParams(grabbedHongBaoMessageBuilder, msg);
        return (RoomGrabbedHongBaoMessage) build(grabbedHongBaoMessageBuilder);
    }

    /**
     * Sets the same five fields as setReceiveGrabHongBaoMessageParams, but reads them from the
     * nested msgdata of a grab result. A null msgdata throws NullPointerException.
     */
    public static RoomGrabbedHongBaoMessage buildReceiveGrabbedHongBao(GettingHongbaoResult msg) {
        RoomGrabbedHongBaoMessage.RoomGrabbedHongBaoMessageBuilder grabbedHongBaoMessageBuilder = new
                RoomGrabbedHongBaoMessage.RoomGrabbedHongBaoMessageBuilder();
        grabbedHongBaoMessageBuilder.guid(String.valueOf(msg.msgdata.guid))
                .gNickname(msg.msgdata.gNickName).fromUid(String.valueOf(msg.msgdata.uid))
                .msgid(String.valueOf(msg.msgdata.id)).msgTime(System.currentTimeMillis());
        return (RoomGrabbedHongBaoMessage) build(grabbedHongBaoMessageBuilder);
    }

    /**
     * Same input and the same helper as the push overload of buildReceiveGrabbedHongBao, but it
     * makes a RoomHongBaoGrabbedMessage.
     */
    public static RoomHongBaoGrabbedMessage buildReceiveHongBaoGrabbed(HongbaoBeGotRoomMessage msg) {
        RoomHongBaoGrabbedMessage.RoomHongBaoGrabbedMessageBuilder hongBaoGrabbedMessageBuilder = new
                RoomHongBaoGrabbedMessage.RoomHongBaoGrabbedMessageBuilder();
        setReceiveGrabHongBaoMessageParams(hongBaoGrabbedMessageBuilder, msg);
        return (RoomHongBaoGrabbedMessage) build(hongBaoGrabbedMessageBuilder);
    }

    /**
     * Command-hongbao counterpart of buildSendHongBao, with the same three fields.
     */
    public static RoomUiCommandHongBaoMessage buildSendCommandHongBao(int num, float coin, String msg) {
        RoomUiCommandHongBaoMessage.RoomSendCommandHongBaoMessageBuilder
                commandHongBaoMessageBuilder = new RoomUiCommandHongBaoMessage.RoomSendCommandHongBaoMessageBuilder();
        commandHongBaoMessageBuilder.num(num).coin(coin).msg(msg);
        return (RoomUiCommandHongBaoMessage) build(commandHongBaoMessageBuilder);
    }

    /**
     * gagEndTime goes in as time, and uid becomes the sender uid. Unlike the content messages, no
     * face or msgid is set.
     */
    public static RoomBeBanMessage buildReceiveBeBan(PushSomeoneBeGag msg) {
        RoomBeBanMessage.RoomBeBanMessageBuilder someoneBeGagMessageBuilder = new RoomBeBanMessage.RoomBeBanMessageBuilder();
        someoneBeGagMessageBuilder.nickname(msg.nickname).time(msg.gagEndTime).fromUid(String.valueOf(msg.uid))
                .msgTime(System.currentTimeMillis());

        return (RoomBeBanMessage) build(someoneBeGagMessageBuilder);
    }

    /**
     * Only the nickname and uid are set; no time or msgid.
     */
    public static RoomBeKickOutMessage buildReceiveBeKickout(PushKictYouOut msg) {
        RoomBeKickOutMessage.RoomBeKickOutMessageBuilder kickYouOutMessageBuilder = new RoomBeKickOutMessage.RoomBeKickOutMessageBuilder();
        kickYouOutMessageBuilder.nickname(msg.nickname).fromUid(String.valueOf(msg.uid));
        return (RoomBeKickOutMessage) build(kickYouOutMessageBuilder);
    }

    /**
     * Sets its fields without a shared helper.
     */
    public static RoomHongbaoGrabbedEmptyMessage buildHongBaoGrabbedEmpty(HongbaoBeGotEmptyRoomMessage msg) {
        RoomHongbaoGrabbedEmptyMessage.RoomHongbaoGrabbedEmptyMessageBuilder hongbaoGrabbedEmptyMessageBuilder = new RoomHongbaoGrabbedEmptyMessage
                .RoomHongbaoGrabbedEmptyMessageBuilder();
        // String concatenation with "" turns guid, uid and id into strings, the same as
        // String.valueOf elsewhere in this class. bid is passed as it is.
        hongbaoGrabbedEmptyMessageBuilder.nickname(msg.nickName).guid("" + msg.guid)
                .gnickname(msg.gNickName).bId(msg.bid).fromUid("" + msg.uid).msgid("" + msg.id)
                .msgTime(System.currentTimeMillis());
        return (RoomHongbaoGrabbedEmptyMessage) build(hongbaoGrabbedEmptyMessageBuilder);
    }

    /**
     * The tip text is a SpannableString from TextHelper.highlightWords, built from the name, the
     * rank, and face wrapped in a one-element array.
     */
    public static RoomUiTipsMessage buildTips(String uid, String name, String face, int rank) {
        SpannableString msg = TextHelper
                .highlightWords(name, rank, new String[]{face});
        RoomUiTipsMessage.RoomUiTipsMessageBuilder uiTipsMessageBuilder = new RoomUiTipsMessage
                .RoomUiTipsMessageBuilder();
        // The msgid comes from SignUtils.generateSign of the current uid and token, not from a
        // server id.
        uiTipsMessageBuilder.msg(msg).fromUid(uid).msgid(SignUtils.generateSign(UserSession.getCurrentUid(), UserSession
                .getToken())).msgTime(System.currentTimeMillis());
        return (RoomUiTipsMessage) build(uiTipsMessageBuilder);
    }

    /**
     * Shared by the text, expression, picture and hongbao receive paths. Each payload is a
     * UserInfo2, so it gives nickname, face, id and uid. msgTime is the local time of building,
     * not a time sent by the server.
     */
    private static void setReceiveContentMessageParams(RoomContentBaseMessage.RoomContentBaseMessageBuilder
                                                               builder, UserInfo2 msg) {
        builder.nickname(msg.nickname).face(msg.face).msgid(String.valueOf(msg.id)).fromUid(String.valueOf(msg.uid))
                .msgTime(System.currentTimeMillis());
    }

    /**
     * Shared by the two HongbaoBeGotRoomMessage paths: it sets the grabber's guid and nickname,
     * the sender uid and the msgid, and stamps the local time.
     */
    private static void setReceiveGrabHongBaoMessageParams(RoomGrabHongBaoBaseMessage
                                                                   .RoomGrabHongBaoBaseMessageBuilder builder,
                                                           HongbaoBeGotRoomMessage msg) {
        builder.guid(String.valueOf(msg.guid)).gNickname(msg.gNickName).fromUid(String.valueOf(msg.uid))
                .msgid(String.valueOf(msg.id)).msgTime(System.currentTimeMillis());
    }

}
