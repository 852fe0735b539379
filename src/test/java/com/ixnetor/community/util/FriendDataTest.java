/*
 * Exercises FriendDataManager, FriendGroupManager, FriendApplyManager and RecentChatManager
 * against the signed-in user's database. setUp signs in, empties six tables, inserts one group
 * with id 1 and resets the managers' cached lists, so each test begins from a single empty group.
 * The tests then write through the managers and read back through their loaders.
 */
package com.ixnetor.community.util;

import android.app.Application;
import android.os.Looper;

import com.ixnetor.community.db.ChatTestSession;
import com.ixnetor.community.db.DatabaseManager;
import com.ixnetor.community.db.FriendGroupManager;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.FriendApplication;
import com.ixnetor.community.entity.yzcontacts.SetFriend;
import com.ixnetor.community.helper.FriendNoticeHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends in the per-user database: groups, the friend table, the black list and friend requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FriendDataTest {
    private FriendDataManager friends;

    @Before
    public void setUp() {
        ChatTestSession.signIn();
        for (String table : new String[]{"friends_table", "set_table", "set_friends_table", "defriend_table",
                "friend_application_table", "recent_chat_table"}) {
            DatabaseManager.clearTable(table);
        }
        // Group id "1" named "Close" is the set the tests put friends in; buildFriend later reads
        // its name back as setName.
        FriendGroupManager.getInstance().insertGroup("Close", "1");
        friends = FriendDataManager.getInstance();
        // Resets the in-memory friend list and rebuilds the set list from the now-empty tables, so
        // cached state from an earlier test does not leak in.
        friends.setFriends(new ArrayList<Friend>());
        friends.setSetFriends(friends.buildSetFriends());
        // The recent-chat cache is emptied as well, because the request test counts unread
        // messages on chat 10.
        RecentChatManager.getInstance().getAllChats().clear();
    }

    /** A friend saved into a set is read back whole, with level, lev and sex apart. */
    @Test
    public void friendRoundTripsThroughTheTables() {
        // sex 2, lev 3 and level 7 are distinct values, so the asserts can tell if any two of
        // these fields get swapped on the way through the tables.
        Friend friend = new Friend.Builder().setUid("4004").setNickName("Ann").setSex(2).setLev(3).setLevel(7)
                .setAge(20).setSetId("1").build();
        friends.addFriend(friend);

        Friend built = friends.buildFriend("4004");
        assertNotNull(built);
        assertEquals(3, built.lev);
        assertEquals(2, built.sex);
        assertEquals(7, built.level);
        assertEquals("Close", built.setName);

        List<Friend> loaded = friends.loadFriends();
        assertEquals(1, loaded.size());
        assertEquals("Ann", loaded.get(0).nickName);
        // One set comes back because group 1 is the only group.
        List<SetFriend> sets = friends.buildSetFriends();
        assertEquals(1, sets.size());
    }

    /** Blocking puts the uid on the black list, unblocking (moving to a set) takes it off. */
    @Test
    public void blackListFollowsBlockAndUnblock() {
        // Writes uid 5005 as a friend row; isFriend and loadFriendRows both see it.
        friends.updateFriendInfo(null, "5005", "Bob", "face", 1, 30, "Leo", 2);
        assertTrue(friends.isFriend("5005"));
        assertEquals(1, friends.loadFriendRows().size());

        // After the move both checks flip: isFriend is false and loadFriendRows is empty.
        friends.moveFriendToSet("5005", "1");
        assertFalse(friends.isFriend("5005"));
        assertTrue(friends.loadFriendRows().isEmpty());
    }

    /** A pushed request is stored waiting for acceptance and counted on chat 10. */
    @Test
    public void pushedFriendRequestIsStoredAndCounted() throws Exception {
        String json = new JSONObject().put("content", "let us be friends").put("userinfo",
                new JSONObject().put("uid", "6006").put("setId", "1").put("nickname", "Cid").put("sex", 1)).toString();
        FriendNoticeHandler.handleAddFriendRequest(json, 1234L);
        // Idling the main looper runs anything the handler posted before the asserts read the
        // tables.
        shadowOf(Looper.getMainLooper()).idle();

        // Reads a page of up to 10 requests from offset 0; type 1 is the value the asserts expect
        // for the stored request.
        List<FriendApplication> page = FriendApplyManager.getInstance().queryFriendApplications(0, 10);
        assertEquals(1, page.size());
        assertEquals(1, page.get(0).type);
        assertEquals("let us be friends", page.get(0).reason);
        assertEquals("6006", page.get(0).friend.uid);
        // getChat(10, null) reads the unread count on chat 10, raised once by the single push.
        assertEquals(1, RecentChatManager.getInstance().getChat(10, null).unreadCount);
    }
}
