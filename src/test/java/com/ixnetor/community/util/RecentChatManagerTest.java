package com.ixnetor.community.util;

import android.app.Application;
import android.os.Looper;

import com.ixnetor.community.db.ChatTestSession;
import com.ixnetor.community.db.GfNoticeDao;
import com.ixnetor.community.entity.yzcontacts.RecentChat;
import com.ixnetor.community.helper.YzMessageDispatcher;
import com.ixnetor.community.socket.YzMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        RecentChatManager.getInstance().getAllChats().clear();
    }

    /** J21: a draft left in a chat is saved with the conversation and read back on the next load. */
    @Test
    public void draftIsKeptWithTheConversation() {
        RecentChatManager.getInstance().addDraftChat("7007", "half a sentence");
        shadowOf(Looper.getMainLooper()).idle();

        RecentChat chat = null;
        for (RecentChat loaded : RecentChatManager.getInstance().loadChats()) {
            if ("7007".equals(loaded.targetId)) {
                chat = loaded;
            }
        }
        assertNotNull(chat);
        assertEquals("half a sentence", chat.draft);
        assertEquals(0, chat.unreadCount);
    }

    /** J40: an official push (2031) is stored once and counted on the official conversation. */
    @Test
    public void officialPushIsStoredOnceAndCounted() throws Exception {
        String json = new JSONObject().put("msgid", "g1")
                .put("pushInfo", new JSONObject().put("title", "News").put("content", "welcome")).toString();
        YzMessage push = new YzMessage.Builder().setCid(2031).setTimer(5000L).setJson(json).build();
        YzMessageDispatcher.getInstance().dispatchNotifyMessage(push);
        YzMessageDispatcher.getInstance().dispatchNotifyMessage(push);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, GfNoticeDao.getInstance().queryAll().size());
        RecentChat official = RecentChatManager.getInstance().getChat(RecentChatManager.TYPE_OFFICIAL, null);
        assertEquals("welcome", official.content);
        assertEquals(1, official.unreadCount);
    }
}
