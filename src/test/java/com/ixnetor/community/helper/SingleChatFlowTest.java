/*
 * Runs single chat end to end without a socket. Pushed messages with cid 2005 go through
 * YzMessageDispatcher into ChatMessageManager's store and RecentChatManager's conversations.
 * Messages sent through SingleMessageSender come out as a started-service intent whose
 * MessagePacket holds the wire JSON. ChatMessageManager and RecentChatManager are singletons that
 * outlive each test, so every test first signs in as ChatTestSession.ME, deletes the peer's stored
 * messages and clears the conversation list. Receiving tests idle the main looper before they
 * check anything, and sending tests read the outgoing packet back through sentPacket.
 */
package com.ixnetor.community.helper;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixnetor.community.aidl.MessagePacket;
import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.db.ChatTestSession;
import com.ixnetor.community.entity.im.chat.SingleMessageBuildHelper;
import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePictureMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleTextMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleVoiceMessage;
import com.ixnetor.community.entity.yzcontacts.RecentChat;
import com.ixnetor.community.socket.YzMessage;
import com.ixnetor.community.util.RecentChatManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Single chat over the IM socket: a pushed 2005 message is stored and becomes a conversation, and a
 * sent message becomes the packet the socket service sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleChatFlowTest {
    /**
     * The peer uid used in every test; stored messages and conversations are looked up under it.
     */
    private static final String PEER = "3003";

    @Before
    public void setUp() {
        // Must run before ChatMessageManager is touched, because the chat database depends on the
        // signed-in uid.
        ChatTestSession.signIn();
        ChatMessageManager.getInstance().deleteByUid(PEER);
        // Clears the list returned by getAllChats in place; that is how conversations and their
        // unread counts are reset between tests.
        RecentChatManager.getInstance().getAllChats().clear();
    }

    /**
     * Wraps a chat message as a cid 2005 push, with extend1 giving its kind. Text pushes here use
     * 2001, the same number a sent text carries as its cid.
     */
    private static YzMessage push(int extend1, String json) {
        return new YzMessage.Builder().setCid(2005).setExtend1(extend1).setJson(json).build();
    }

    /** A text push is stored once, and the conversation counts it as unread. */
    @Test
    public void receivedTextIsStoredAndShownAsConversation() throws Exception {
        String json = new JSONObject().put("touid", ChatTestSession.ME).put("content", "hello").put("msgid", "m-1")
                .put("userinfo", new JSONObject().put("uid", PEER).put("nickname", "Peer")).toString();
        // The same JSON with the same msgid is dispatched twice; the one stored row and the unread
        // count of 1 below show that the repeat is dropped.
        YzMessageDispatcher.getInstance().dispatchExtendMessage(push(2001, json));
        YzMessageDispatcher.getInstance().dispatchExtendMessage(push(2001, json));
        // Idled so that any dispatch work posted to the main looper has run before the store and
        // the conversation are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<BaseMessage> stored = ChatMessageManager.getInstance().queryMessages(PEER, 0, 30);
        assertEquals(1, stored.size());
        assertEquals("hello", ((SingleTextMessage) stored.get(0)).getContent());
        // Conversations are looked up by 0 and the peer uid, the same pair that clearUnread takes.
        RecentChat chat = RecentChatManager.getInstance().getChat(0, PEER);
        assertNotNull(chat);
        assertEquals("hello", chat.content);
        assertEquals("Peer", chat.title);
        assertEquals(1, chat.unreadCount);
        assertEquals(1, RecentChatManager.getInstance().getTotalUnread());

        // A new msgid makes this a distinct message, so it is stored and raises unread from 1 to
        // 2.
        String second = new JSONObject(json).put("msgid", "m-2").put("content", "again").toString();
        YzMessageDispatcher.getInstance().dispatchExtendMessage(push(2001, second));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, RecentChatManager.getInstance().getChat(0, PEER).unreadCount);

        // After the only conversation is cleared, the total unread drops from 2 to 0.
        RecentChatManager.getInstance().clearUnread(0, PEER);
        assertEquals(0, RecentChatManager.getInstance().getTotalUnread());
    }

    /** Cid 2012 (CommandID.USER_UPGRADE_GROUP_NOTIFY) is the friend level-up, stored as a notice in our chat. */
    @Test
    public void levelUpPushIsStoredInTheChat() throws Exception {
        // Unlike a chat push, cid 2012 is dispatched at the top level with no extend1, and the
        // sender is named by "uid" rather than in a userinfo object.
        YzMessageDispatcher.getInstance().dispatchExtendMessage(new YzMessage.Builder().setCid(2012)
                .setJson(new JSONObject().put("uid", PEER).put("content", "closer now").put("msgid", "u-1").toString()).build());
        shadowOf(Looper.getMainLooper()).idle();

        BaseMessage stored = ChatMessageManager.getInstance().queryMessages(PEER, 0, 30).get(0);
        // The notice is stored with msg_type 12 but is read back as a SingleTextMessage, so its
        // text comes through getContent.
        assertEquals(12, stored.getMsg_type());
        assertEquals("closer now", ((SingleTextMessage) stored).getContent());
    }

    private static JSONObject sentPacket() throws Exception {
        // getNextStartedService removes and returns the oldest recorded startService intent; each
        // sending test makes one send and reads one intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.ixnetor.community.action_send_other_msg", intent.getAction());
        MessagePacket packet = intent.getParcelableExtra("other_msg");
        // The cid travels in the message header rather than in its JSON body, so it is merged in
        // here so that tests can check a single object.
        return new JSONObject(packet.message.getJson()).put("cid", packet.message.getCid());
    }

    /** A sent text is cid 2001 {touid, content, msgid}; my own message adds no unread. */
    @Test
    public void sendingTextBuildsThePacket() throws Exception {
        SingleTextMessage message = SingleMessageBuildHelper.buildTextMessage(PEER, "me", "hi there");
        // Idled so that work the sender posts to the main looper has finished before the
        // conversation's unread count is checked.
        new SingleMessageSender().sendText(message);
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject packet = sentPacket();
        assertEquals(2001, packet.getInt("cid"));
        assertEquals(PEER, packet.getString("touid"));
        assertEquals("hi there", packet.getString("content"));
        assertEquals(message.getMsgid(), packet.getString("msgid"));
        // Sending also creates the conversation, since getChat must return non-null here, and your
        // own message leaves its unread count at 0.
        assertEquals(0, RecentChatManager.getInstance().getChat(0, PEER).unreadCount);
    }

    /** The uploaded picture goes out as cid 2002 with its key and md5 under "md5". */
    @Test
    public void sentPictureCarriesItsKeyAndMd5() throws Exception {
        // The object key and md5 are set by hand to mimic a finished upload; only the packet is
        // checked, so no looper idling is needed.
        SinglePictureMessage picture = SingleMessageBuildHelper.buildPictureMessage(PEER, "/sdcard/p.jpg");
        picture.setObjKey("k1");
        picture.setMd5("abc");
        new SingleMessageSender().sendPicture(picture);

        JSONObject packet = sentPacket();
        assertEquals(2002, packet.getInt("cid"));
        assertEquals("k1", packet.getString("objkey"));
        assertEquals("abc", packet.getString("md5"));
    }

    /** An uploaded voice goes out as cid 2004 with its key, length and md5. */
    @Test
    public void sentVoiceCarriesItsKeyDurationAndMd5() throws Exception {
        // Built with a duration of 7; the packet must carry it under "duration" together with the
        // key, md5 and the message's own msgid.
        SingleVoiceMessage voice = SingleMessageBuildHelper.buildVoiceMessage(PEER, "/sdcard/v.amr", 7);
        voice.setObjKey("v1");
        voice.setMd5("def");
        new SingleMessageSender().sendVoice(voice);

        JSONObject packet = sentPacket();
        assertEquals(2004, packet.getInt("cid"));
        assertEquals("v1", packet.getString("objkey"));
        assertEquals("7", packet.getString("duration"));
        assertEquals("def", packet.getString("md5"));
        assertEquals(voice.getMsgid(), packet.getString("msgid"));
    }
}
