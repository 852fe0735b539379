/*
 * Robolectric tests of the ChatMessageManager singleton, all working on one conversation, PEER.
 * setUp signs in through ChatTestSession and deletes PEER's rows, so each test starts with an
 * empty conversation although the singleton's store lives on. The tests save messages built by
 * SingleMessageBuildHelper, then read them back by page, by msgid or by bonus id, and check state
 * kept in each message's json. typed feeds a one-row MatrixCursor straight to createMessage to
 * check the msg_type to class map without the table.
 */
package com.ixnetor.community.db;

import android.app.Application;
import android.database.MatrixCursor;

import com.ixnetor.community.entity.im.chat.SingleMessageBuildHelper;
import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleBlackListNotifyMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleExpressionMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleInviteJoinRoomMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleInviteToRoomMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePictureMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePrivateLiveMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleReceiveGiftMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleReceivePraiseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleRelaShipLevelUpMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleRequestAddFriendMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleSecureTipsMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleSendGiftMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleTextMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleVoiceMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The chat message table: history pages, the msg_type to class map, and state kept in the json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessageManagerTest {
    /**
     * The conversation's uid; every saved row is keyed by it.
     */
    private static final String PEER = "2002";
    private ChatMessageManager store;

    @Before
    public void setUp() {
        ChatTestSession.signIn();
        store = ChatMessageManager.getInstance();
        // The singleton keeps rows between tests, so earlier rows of this peer are deleted first.
        store.deleteByUid(PEER);
    }

    private SingleTextMessage text(String content, long time) {
        // msg_time is set explicitly so the tests control the order of history.
        SingleTextMessage message = SingleMessageBuildHelper.buildTextMessage(PEER, "me", content);
        message.setMsg_time(time);
        return message;
    }

    /** Pages are read newest first and handed back oldest first, as their own classes. */
    @Test
    public void historyPagesComeBackOldestFirst() {
        store.saveMessage(PEER, text("a", 1000));
        store.saveMessage(PEER, text("b", 2000));
        store.saveMessage(PEER, SingleMessageBuildHelper.buildPictureMessage(PEER, "/sdcard/p.jpg"));
        // Times are a 1000, b 2000, the picture its build time, and c now+1000. Newest first that
        // is c, picture, b, a, so the first page of two holds c and the picture, handed back as
        // picture then c.
        store.saveMessage(PEER, text("c", System.currentTimeMillis() + 1000));

        List<BaseMessage> newest = store.queryMessages(PEER, 0, 2);
        assertEquals(2, newest.size());
        assertTrue(newest.get(0) instanceof SinglePictureMessage);
        assertEquals("c", ((SingleTextMessage) newest.get(1)).getContent());

        // Offset 2 skips those two; the remaining a and b come back oldest first, a then b.
        List<BaseMessage> older = store.queryMessages(PEER, 2, 30);
        assertEquals("a", ((SingleTextMessage) older.get(0)).getContent());
        assertEquals("b", ((SingleTextMessage) older.get(1)).getContent());
        assertEquals(3, store.getMessages(PEER, 1).size());
    }

    /** State codes live in the json: 1 new, 2 uploading, 4 sent, 8 failed, 1024 loaded. */
    @Test
    public void objectStateIsWrittenBackIntoTheJson() {
        SinglePictureMessage picture = SingleMessageBuildHelper.buildPictureMessage(PEER, "/sdcard/p.jpg");
        store.saveMessage(PEER, picture);
        // Both updates rewrite fields inside the row's json, and the object path already there
        // must survive them.
        assertTrue(store.updateObjKey(picture.getMsgid(), "key1", PEER));
        assertTrue(store.updateMessageState(picture.getMsgid(), 4, PEER));

        SinglePictureMessage stored = (SinglePictureMessage) store.queryMessages(PEER, 0, 1).get(0);
        assertEquals(4, stored.getState());
        assertEquals("key1", stored.getObjKey());
        assertEquals("/sdcard/p.jpg", stored.getObjectPath());

        // the other argument order (target, msgid, state) used by the voice callbacks
        assertTrue(store.updateMessageState(PEER, picture.getMsgid(), 8));
        assertEquals(8, ((SinglePictureMessage) store.queryMessages(PEER, 0, 1).get(0)).getState());
        // a text row has no state
        SingleTextMessage textMessage = text("x", System.currentTimeMillis() + 5000);
        store.saveMessage(PEER, textMessage);
        // A text message has no state, so the update reports false.
        assertFalse(store.updateMessageState(textMessage.getMsgid(), 4, PEER));
    }

    /** A grabbed red packet marks only the original packet (type 1/2) with its bId. */
    @Test
    public void hongBaoStateFollowsItsBonusId() {
        // Types 1 and 2 with bonus ids b1 and b2; marking b1 must leave b2 at state 0 with its
        // command "pw" intact.
        SingleHongBaoMessage sent = SingleMessageBuildHelper.buildHongBaoMessage(PEER, 10f, "hi", 1);
        sent.setbId("b1");
        SingleHongBaoMessage other = SingleMessageBuildHelper.buildHongBaoMessage(PEER, 5f, "pw", 2);
        other.setbId("b2");
        store.saveMessage(PEER, sent);
        store.saveMessage(PEER, other);

        assertTrue(store.updateHongBaoState(PEER, "b1", 2));
        // With an empty second argument, this looks rows up by bonus id; exactly one row carries
        // b1.
        List<BaseMessage> b1 = store.queryMessages(PEER, "", "b1");
        assertEquals(1, b1.size());
        assertEquals(2, ((SingleHongBaoMessage) b1.get(0)).getState());
        assertEquals(0, ((SingleHongBaoMessage) store.queryMessages(PEER, "", "b2").get(0)).getState());
        assertEquals("pw", ((SingleHongBaoMessage) store.queryMessages(PEER, "", "b2").get(0)).getCommand());
    }

    @Test
    public void duplicateMessagesAreFoundByMsgid() {
        SingleTextMessage message = text("once", 1);
        assertFalse(store.isMessageExist(PEER, message.getMsgid()));
        store.saveMessage(PEER, message);
        assertTrue(store.containsMessage(PEER, message.getMsgid()));
        // Existence is checked per peer: the same msgid under uid "9999" is not found.
        assertFalse(store.isMessageExist("9999", message.getMsgid()));
    }

    private static BaseMessage typed(int type) {
        // The columns fromCursor reads; the row has msgid "m" plus the type, send_status 1 and an
        // empty json object.
        MatrixCursor cursor = new MatrixCursor(new String[]{"msgid", "from_uid", "msg_type", "msg_time", "time_state",
                "read_status", "send_status", "json"});
        cursor.addRow(new Object[]{"m" + type, PEER, type, 1L, 0, 0, 1, "{}"});
        cursor.moveToFirst();
        return ChatMessageManager.createMessage(BaseMessage.BaseBuilder.fromCursor(cursor));
    }

    @Test
    public void msgTypeSelectsTheMessageClass() {
        assertSame(SingleTextMessage.class, typed(1).getClass());
        assertSame(SinglePictureMessage.class, typed(2).getClass());
        assertSame(SingleVoiceMessage.class, typed(3).getClass());
        assertSame(SingleExpressionMessage.class, typed(4).getClass());
        assertSame(SingleReceiveGiftMessage.class, typed(5).getClass());
        assertSame(SingleInviteToRoomMessage.class, typed(7).getClass());
        assertSame(SingleInviteJoinRoomMessage.class, typed(8).getClass());
        assertSame(SingleHongBaoMessage.class, typed(9).getClass());
        assertSame(SingleSendGiftMessage.class, typed(11).getClass());
        assertSame(SingleRelaShipLevelUpMessage.class, typed(12).getClass());
        assertSame(SingleReceivePraiseMessage.class, typed(13).getClass());
        assertSame(SingleBlackListNotifyMessage.class, typed(14).getClass());
        assertSame(SingleRequestAddFriendMessage.class, typed(15).getClass());
        assertSame(SingleSecureTipsMessage.class, typed(16).getClass());
        assertSame(SinglePrivateLiveMessage.class, typed(17).getClass());
        // msg_type 6 has no class, so createMessage returns null.
        assertNull(typed(6));
    }
}
