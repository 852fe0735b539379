/*
 * Tests RecentChatManager's stored conversations through the paths the app itself uses:
 * addDraftChat for drafts and YzMessageDispatcher for official notices with cid 2031. Each test
 * signs in and empties the cached chat list, then idles the main looper so posted saves finish
 * before it reads back. The last test registers an EventBus subscriber that dispatches a second
 * notice from inside the save of the first, checking that a chat added while the buffer is being
 * saved is neither lost nor miscounted.
 */
package com.ixnetor.community.util;

import android.app.Application;
import android.os.Looper;

import com.ixnetor.community.db.ChatTestSession;
import com.ixnetor.community.db.GfNoticeDao;
import com.ixnetor.community.entity.eventbus.ViewControlEventBus;
import com.ixnetor.community.entity.yzcontacts.RecentChat;
import com.ixnetor.community.helper.YzMessageDispatcher;
import com.ixnetor.community.socket.YzMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recent chats kept in the database: drafts and official notices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentChatManagerTest {

    @Before
    public void setUp() {
        ChatTestSession.signIn();
        // Empties the manager's cached list so getChat reflects only what this test stores.
        RecentChatManager.getInstance().getAllChats().clear();
    }

    /** A draft left in a chat is saved with the conversation and read back on the next load. */
    @Test
    public void draftIsKeptWithTheConversation() {
        RecentChatManager.getInstance().addDraftChat("7007", "half a sentence");
        shadowOf(Looper.getMainLooper()).idle();

        RecentChat chat = null;
        // Scans rather than indexing, because loadChats may return other conversations still in
        // the database; setUp empties only the cache.
        for (RecentChat loaded : RecentChatManager.getInstance().loadChats()) {
            if ("7007".equals(loaded.targetId)) {
                chat = loaded;
            }
        }
        assertNotNull(chat);
        assertEquals("half a sentence", chat.draft);
        assertEquals(0, chat.unreadCount);
    }

    /** An official push (2031) is stored once and counted on the official conversation. */
    @Test
    public void officialPushIsStoredOnceAndCounted() throws Exception {
        YzMessage push = officialPush("g1", "welcome");
        // The same message is dispatched twice, so the asserts check for one stored notice and an
        // unread count of 1, not 2.
        YzMessageDispatcher.getInstance().dispatchNotifyMessage(push);
        YzMessageDispatcher.getInstance().dispatchNotifyMessage(push);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, GfNoticeDao.getInstance().queryAll().size());
        RecentChat official = RecentChatManager.getInstance().getChat(RecentChatManager.TYPE_OFFICIAL, null);
        assertEquals("welcome", official.content);
        assertEquals(1, official.unreadCount);
    }

    /** A push that comes while the buffered chats are being saved (the socket thread's) is kept and counted too. */
    @Test
    public void chatPutWhileTheBufferIsSavedIsKept() throws Exception {
        PushWhileSaving socketThread = new PushWhileSaving();
        // Registering on the default bus lets PushWhileSaving react to the ViewControlEventBus
        // events posted during the save.
        EventBus.getDefault().register(socketThread);
        try {
            YzMessageDispatcher.getInstance().dispatchNotifyMessage(officialPush("g2", "first"));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(socketThread);
        }
        assertTrue("the second push came while the first was being saved", socketThread.pushed);
        RecentChat official = RecentChatManager.getInstance().getChat(RecentChatManager.TYPE_OFFICIAL, null);
        // Both pushes are counted, giving an unread count of 2, and the conversation text is the
        // later push's content.
        assertEquals("second", official.content);
        assertEquals(2, official.unreadCount);
    }

    /** Pushes a second notice once the first one's conversation is saved, while the handler still saves the buffer. */
    public static class PushWhileSaving {
        /**
         * Stops the nested dispatch from starting yet another one: that dispatch posts events too,
         * and without the flag each event would send a further notice.
         */
        boolean pushed;

        public void onEvent(ViewControlEventBus event) throws Exception {
            // Waits until the first official conversation exists in the manager before it pushes
            // the second notice.
            if (!pushed && RecentChatManager.getInstance().getChat(RecentChatManager.TYPE_OFFICIAL, null) != null) {
                pushed = true;
                YzMessageDispatcher.getInstance().dispatchNotifyMessage(officialPush("g3", "second"));
            }
        }
    }

    /**
     * Builds a cid-2031 message with a timer of 5000 and JSON carrying msgid and a pushInfo title
     * and content; the tests read content back as the conversation text.
     */
    private static YzMessage officialPush(String msgid, String content) throws Exception {
        String json = new JSONObject().put("msgid", msgid)
                .put("pushInfo", new JSONObject().put("title", "News").put("content", content)).toString();
        return new YzMessage.Builder().setCid(2031).setTimer(5000L).setJson(json).build();
    }
}
