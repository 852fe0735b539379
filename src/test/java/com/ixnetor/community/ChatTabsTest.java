/*
 * Robolectric tests of the messages and friends tabs. Each test signs in through StartTest, opens
 * MainActivity2_ and its screens, and acts on them with taps, swipes and typed text. Other
 * accounts act on the local ApiServer over HTTP through post and register, or write raw frames to
 * its IM port through send and frame. await is the common wait: every 20 ms for up to 15 s it
 * idles the main looper, hands queued MyRoomService starts to one ServiceController, and checks a
 * condition. Gallery and AddressBook serve photos and contacts from static fields, which a test
 * fills before it registers the provider. @Before clears in-memory accounts, and @After destroys
 * any room service and resets ImServerManager.
 */
package com.ixnetor.community;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.db.FriendGroupManager;
import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePictureMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleSendGiftMessage;
import com.ixnetor.community.entity.yzcontacts.RecentChat;
import com.ixnetor.community.helper.ImServerManager;
import com.ixnetor.community.helper.YzMessageDispatcher;
import com.ixnetor.community.socket.MyRoomService;
import com.ixnetor.community.socket.YzMessage;
import com.ixnetor.community.ui.activity.ContactsActivity_;
import com.ixnetor.community.ui.activity.FriendApplyActivity_;
import com.ixnetor.community.ui.activity.GivingRedPacketsActivity_;
import com.ixnetor.community.ui.activity.LaunchActivity_;
import com.ixnetor.community.ui.activity.MainActivity2_;
import com.ixnetor.community.ui.activity.PhotoViewUI_;
import com.ixnetor.community.ui.activity.SearchAddFriendActivity;
import com.ixnetor.community.ui.activity.SingleChatActivity_;
import com.ixnetor.community.ui.activity.YzGfActivity_;
import com.ixnetor.community.ui.activity.YzNotificationActivity_;
import com.ixnetor.community.ui.activity.zone.MyZoneTest;
import com.ixnetor.community.ui.activity.zone.EditAcquaintanceOrGroupActivity_;
import com.ixnetor.community.ui.view.BadgeView;
import com.ixnetor.community.ui.view.StickyExpandableListView;
import com.ixnetor.community.util.Base64Codec;
import com.ixnetor.community.util.FriendDataManager;
import com.ixnetor.community.util.LogoutHelper;
import com.ixnetor.community.util.RecentChatManager;
import com.ixnetor.community.util.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messages and friends tabs as a person uses them: logged in on the login screen, the main
 * screen's messages button, then a row of either tab, with the IM socket connected to the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class, qualifiers = "w480dp-h800dp")
public class ChatTabsTest {
    /**
     * JUnit builds a new instance for each test, so both fields are read again for every test. The
     * server itself comes from ServerSeededApplication.
     */
    private final ApiServer server = ServerSeededApplication.server();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built lazily by deliverRoomService on the first start intent for MyRoomService, and
     * destroyed in closeSocket. It stays null when no start was seen.
     */
    private ServiceController<MyRoomService> roomService;
    /**
     * The MainActivity2_ a test opened last. tap and several steps read it, so it must be set
     * before they run.
     */
    private Activity main;

    @Before
    public void forgetAccounts() {
        // Runs before each test, so accounts kept in memory by an earlier test don't carry over.
        StartTest.forgetAccountsInMemory();
    }

    @After
    public void closeSocket() {
        // The controller exists only if deliverRoomService saw a start. ImServerManager is reset
        // after every test either way.
        if (roomService != null) {
            roomService.destroy();
        }
        ImServerManager.getInstance().reset();
    }

    /** Logs in on the login screen, opens the main screen and its messages button's page. */
    private void openMessagesPage(String phone) throws Exception {
        // Registers and logs in with the password "secret", the same one that friendsLoggedIn and
        // the later logins use.
        StartTest.register(server, "1", phone, "secret");
        StartTest.login(phone, "secret");
        main = Robolectric.buildActivity(MainActivity2_.class, new Intent(app, MainActivity2_.class)).setup().get();
        // The messages page appears only after the tap has been handled, which is why the await
        // follows.
        LiveRoomTest.tapOnPhone(main.getWindow().getDecorView(), R.id.btn_zhaixin);
        final String me = UserSession.getCurrentUid();
        // a friend request needs the set it goes into ("4", new friends), which the login syncs
        await("the messages page, the IM socket and the friend sets", () -> main.findViewById(R.id.lv_recent_chat) != null
                && server.online(me) && !FriendGroupManager.getInstance().querySets("4").isEmpty());
    }

    /** Task: the messages tab opens each kind of conversation as its notification does. */
    @Test
    public void messagesTabOpensEachKindOfConversation() throws Exception {
        // The asking account is made before the login, so it can apply to the logged-in user right
        // away.
        JSONObject asker = register("13700000001", "Asker");
        openMessagesPage("13700000002");
        // Opening the messages page must leave btn_room with no background drawable.
        assertNull("the live tab no longer looks selected", main.findViewById(R.id.btn_room).getBackground());
        post("/friend/apply.html", "uid", asker.get("uid").toString(), "token", asker.getString("token"),
                "fid", UserSession.getCurrentUid(), "reason", "hi");
        final ListView list = (ListView) main.findViewById(R.id.lv_recent_chat);
        // The count goes 1, then 3, then 4, as the request, the two notices and the dispatched
        // push each add one conversation row.
        await("the friend request's conversation", () -> list.getAdapter().getCount() == 1);
        // the operator's official and system notices to this user, over the IM socket
        server.sendOfficialNotice(UserSession.getCurrentUid(), "News", "Hello");
        server.sendSystemNotice(UserSession.getCurrentUid(), "Notice", "Hi");
        await("the notices' conversations", () -> list.getAdapter().getCount() == 3);
        // a push the replacement server has no sender for, as the socket service hands it over
        YzMessageDispatcher.getInstance().dispatchExtendMessage(new YzMessage.Builder().setCid(2005).setExtend1(2001)
                .setJson("{\"content\":\"Welcome\",\"msgid\":\"s1\",\"userinfo\":{\"uid\":\"1000\",\"nickname\":\"Service\"}}").build());
        // The push from dispatchExtendMessage (cid 2005, extend1 2001, sender uid "1000") must
        // make the fourth row. Tapping that row below must start a chat whose uid extra is "1000".
        await("four conversations", () -> list.getAdapter().getCount() == 4);

        // Each tap finds its row by chatType, whatever the list order, and checks the class of the
        // activity that row starts.
        assertEquals(FriendApplyActivity_.class.getName(), tap(list, RecentChatManager.TYPE_FRIEND_APPLICATION).getComponent().getClassName());
        assertEquals(YzGfActivity_.class.getName(), tap(list, RecentChatManager.TYPE_OFFICIAL).getComponent().getClassName());
        assertEquals(YzNotificationActivity_.class.getName(), tap(list, RecentChatManager.TYPE_NOTIFICATION).getComponent().getClassName());
        Intent service = tap(list, RecentChatManager.TYPE_CUSTOM_SERVICE);
        assertEquals(SingleChatActivity_.class.getName(), service.getComponent().getClassName());
        assertEquals("1000", service.getStringExtra("uid"));
    }

    /** A gift a person sends me arrives as cid 2017 and is stored as a gift notice of our chat. */
    @Test
    public void giftSentToMeArrivesAsGiftNotice() throws Exception {
        JSONObject giver = register("13700000003", "Giver");
        openMessagesPage("13700000004");
        // The form sends gift 20001, a count of 1, an empty message and atRoom 0. The assert below
        // expects it stored under the name "Rose".
        post("/gift/send.html", "uid", giver.get("uid").toString(), "token", giver.getString("token"),
                "fid", UserSession.getCurrentUid(), "gift", "20001", "num", "1", "msg", "", "atRoom", "0");
        final String from = giver.get("uid").toString();
        // The notice is stored under the giver's uid, so the first 30 messages of that chat are
        // polled until one appears.
        await("the gift notice", () -> !ChatMessageManager.getInstance().queryMessages(from, 0, 30).isEmpty());
        List<BaseMessage> stored = ChatMessageManager.getInstance().queryMessages(from, 0, 30);
        assertEquals("Rose", ((SingleSendGiftMessage) stored.get(0)).getGiftName());
        // The chat with the giver shows the gift as a sentence (accounts made on the server are named "tester").
        Activity chat = Robolectric.buildActivity(SingleChatActivity_.class, SingleChatActivity_.intent(app).uid(from).get()).setup().get();
        // The screen is laid out each round because rows exist only after layout. The expected
        // sentence joins the sender name, the gift name and the count.
        await("the gift in the chat", () -> {
            StartTest.layOut(chat.getWindow().getDecorView());
            return LiveRoomTest.showsText(chat.getWindow().getDecorView(), "tester sent you RoseX1");
        });
    }

    /** After a gift arrives in the open chat, scrolling to its top still loads the one message older than the first page. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void scrollingUpAfterAGiftLoadsTheOlderMessage() throws Exception {
        JSONObject giver = register("13700000021", "Giver");
        openMessagesPage("13700000022");
        final String from = giver.get("uid").toString();
        String[] texts = new String[30];
        // Thirty texts of lengths 1 to 30 ("m", "mo", "moo" and so on) go in one batch. A 31st
        // text, of length 31, goes in a second batch.
        for (int i = 0; i < 30; i++) texts[i] = "m" + "o".repeat(i);
        send(giver, UserSession.getCurrentUid(), texts);
        send(giver, UserSession.getCurrentUid(), "m" + "o".repeat(30));
        final Activity chat = Robolectric.buildActivity(SingleChatActivity_.class, SingleChatActivity_.intent(app).uid(from).get()).setup().get();
        final ListView rows = (ListView) chat.findViewById(R.id.lv_message_record);
        // the list's first row is its loading header
        await("the newest page", () -> rows.getAdapter() != null && rows.getCount() - rows.getHeaderViewsCount() == 30);
        // With the newest page showing 30 of the 31 texts (header rows not counted), the gift adds
        // row 31. Row 32 can only come from loading the oldest text.
        post("/gift/send.html", "uid", from, "token", giver.getString("token"),
                "fid", UserSession.getCurrentUid(), "gift", "20001", "num", "1", "msg", "", "atRoom", "0");
        await("the gift in the chat", () -> rows.getCount() - rows.getHeaderViewsCount() == 31);
        View screen = chat.getWindow().getDecorView();
        await("the older message", () -> {
            StartTest.layOut(screen);
            long t = android.os.SystemClock.uptimeMillis();
            // A downward drag at x 240 from y 250 to 650, with moves 40 px and 160 ms apart (y 290
            // at t + 160, y 650 at t + 1600), then the lift at t + 1700.
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 250, 0));
            for (int y = 290; y <= 650; y += 40) {
                screen.dispatchTouchEvent(MotionEvent.obtain(t, t + (y - 250) * 4, MotionEvent.ACTION_MOVE, 240, y, 0));
            }
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 1700, MotionEvent.ACTION_UP, 240, 650, 0));
            // 300 ms of looper time lets the scroll, and any load it posts, run before the count
            // is read. The whole drag repeats until the count is 32 or await times out.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            return rows.getCount() - rows.getHeaderViewsCount() == 32;
        });
    }

    /** Two accounts made friends on the server (asked and accepted); me logs in on the login screen. Returns pal's uid. */
    private String friendsLoggedIn(JSONObject me, String myPhone, JSONObject pal) throws Exception {
        // The friendship is made on the server first: me applies to pal, and pal answers with
        // result 1.
        post("/friend/apply.html", "uid", me.get("uid").toString(), "token", me.getString("token"), "fid", pal.get("uid").toString(), "reason", "hi");
        post("/friend/add.html", "uid", pal.get("uid").toString(), "token", pal.getString("token"), "fid", me.get("uid").toString(), "result", "1");
        // Only me logs in on the phone, after the friendship exists. The wait then lasts until the
        // friend shows up in FriendDataManager.
        StartTest.login(myPhone, "secret");
        final String palUid = pal.get("uid").toString();
        await("the friends synced", () -> FriendDataManager.getInstance().findFriend(palUid) != null);
        return palUid;
    }

    /** The main screen's messages button, then its friends tab with each set opened (a new friend's is "New friends"). */
    private StickyExpandableListView openFriendsTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity2_.class, new Intent(app, MainActivity2_.class)).setup().get();
        final View screen = main.getWindow().getDecorView();
        LiveRoomTest.tapOnPhone(screen, R.id.btn_zhaixin);
        await("the friends page", () -> main.findViewById(R.id.zhai_related_title_bar) != null);
        // The title bar's second child switches to the friends tab. Its first child, used in a
        // test below, switches back to the chats.
        LiveRoomTest.tapOnPhone(screen, ((ViewGroup) main.findViewById(R.id.zhai_related_title_bar)).getChildAt(1));
        final StickyExpandableListView friends = findList(screen);
        // The list fills after the tab opens, and the wait ends once it has at least one set.
        await("the friend's set", () -> friends.getExpandableListAdapter().getGroupCount() > 0);
        // Each collapsed set is scrolled to its flat position, laid out, and its header tapped to
        // expand it. Subtracting the first visible position turns the flat position into the
        // header's child index.
        for (int i = 0; i < friends.getExpandableListAdapter().getGroupCount(); i++) {
            if (!friends.isGroupExpanded(i)) {
                StartTest.layOut(screen);
                int at = friends.getFlatListPosition(StickyExpandableListView.getPackedPositionForGroup(i));
                friends.setSelection(at);
                StartTest.layOut(screen);
                LiveRoomTest.tapOnPhone(screen, friends.getChildAt(at - friends.getFirstVisiblePosition()));
            }
        }
        // At least one friend row must be on screen once all sets are open.
        await("the friend's row", () -> friendRow(friends) != null);
        return friends;
    }

    /** The friends tab's row menu names the friend (the row, the recent chat and the chat read it) and offers the sets; picking one moves the friend there. */
    @Test
    public void friendsTabRowMenuMovesFriendToAnotherSet() throws Exception {
        JSONObject pal = register("13700000005", "Pal");
        final String palUid = friendsLoggedIn(register("13700000006", "Me"), "13700000006", pal);
        final StickyExpandableListView friends = openFriendsTab();
        // row and screen stay usable until the tab is switched, so row is looked up again after
        // coming back.
        View row = friendRow(friends), screen = main.getWindow().getDecorView();
        await("the IM socket", () -> server.online(UserSession.getCurrentUid()));
        // A message from pal gives the chat list a row for pal, and that row must later read the
        // remark.
        send(pal, UserSession.getCurrentUid(), "hello");

        // The swipe reveals two buttons: the left one for the remark, the right one for changing
        // the set.
        swipeOpen(screen, row);
        assertEquals("Remark name", ((TextView) row.findViewById(R.id.bt_child_swipe_left)).getText().toString());
        assertEquals("Change group", ((TextView) row.findViewById(R.id.bt_child_swipe_right)).getText().toString());
        LiveRoomTest.tapOnPhone(screen, row.findViewById(R.id.bt_child_swipe_left));
        // The remark button starts EditAcquaintanceOrGroupActivity_ with the friend's uid under
        // userId, and the edit screen is built from that same intent.
        Intent remark = shadowOf(main).getNextStartedActivity();
        assertEquals(EditAcquaintanceOrGroupActivity_.class.getName(), remark.getComponent().getClassName());
        assertEquals(palUid, remark.getStringExtra("userId"));
        Activity edit = Robolectric.buildActivity(EditAcquaintanceOrGroupActivity_.class, remark).setup().get();
        ((EditText) edit.findViewById(R.id.et_edit_remark_name)).setText("Carrie");
        LiveRoomTest.tapOnPhone(edit.getWindow().getDecorView(), R.id.btn_edit_remark_save);
        // Saving finishes the edit screen. The friends row must then read the new remark once it
        // is laid out again.
        await("the remark saved", edit::isFinishing);
        await("the friends row reads the remark", () -> {
            StartTest.layOut(screen);
            return LiveRoomTest.showsText(friendRow(friends), "Carrie");
        });
        // Back on the chats tab, the recent chat with pal must read the remark too.
        LiveRoomTest.tapOnPhone(screen, ((ViewGroup) main.findViewById(R.id.zhai_related_title_bar)).getChildAt(0));
        StartTest.layOut(screen);
        assertTrue("the recent chat reads the remark", LiveRoomTest.showsText(main.findViewById(R.id.lv_recent_chat), "Carrie"));
        LiveRoomTest.tapOnPhone(screen, ((ViewGroup) main.findViewById(R.id.zhai_related_title_bar)).getChildAt(1));
        row = friendRow(friends);
        swipeOpen(screen, row);
        // Change group shows the set buttons in layout_action, and it_familiar_close moves pal to
        // the set with id "1".
        LiveRoomTest.tapOnPhone(screen, row.findViewById(R.id.bt_child_swipe_right));
        await("the set buttons", () -> friendRow(friends).findViewById(R.id.layout_action).getVisibility() == View.VISIBLE);
        LiveRoomTest.tapOnPhone(screen, friendRow(friends).findViewById(R.id.it_familiar_close));
        await("the friend in the close set", () -> "1".equals(FriendDataManager.getInstance().findFriend(palUid).setId));
        // Tapping the row starts the chat, whose title must read the remark.
        LiveRoomTest.tapOnPhone(screen, friendRow(friends));
        Activity chat = Robolectric.buildActivity(SingleChatActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await("the chat's title reads the remark", () -> LiveRoomTest.showsText(chat.findViewById(R.id.yzTitleBar), "Carrie"));
    }

    /** From the app's start: a red packet sent to a friend from our chat shows there as a packet bubble. */
    @Test
    public void redPacketSentInTheChatShowsAsABubble() throws Exception {
        friendsLoggedIn(register("13700000020", "Me"), "13700000020", register("13700000019", "Pal"));
        StickyExpandableListView friends = openFriendsTab();
        LiveRoomTest.tapOnPhone(main.getWindow().getDecorView(), friendRow(friends));
        // Tapping a friend row starts the chat, which is built from main's next started intent.
        final Activity chat = Robolectric.buildActivity(SingleChatActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // btn_hong_bao starts GivingRedPacketsActivity_. That screen is built from the started
        // intent, and 20 is typed into its count field.
        LiveRoomTest.tapOnPhone(chat.getWindow().getDecorView(), R.id.btn_hong_bao);
        Intent give = shadowOf(chat).getNextStartedActivity();
        Activity packet = Robolectric.buildActivity(GivingRedPacketsActivity_.class, give).setup().get();
        ((EditText) packet.findViewById(R.id.edt_chengzuan_count)).setText("20");
        LiveRoomTest.tapOnPhone(packet.getWindow().getDecorView(), R.id.tv_submit);
        // Submit must finish the packet screen at once.
        assertTrue("the packet goes back to the chat", packet.isFinishing());
        // Robolectric does not deliver activity results by itself, so the chat is handed the
        // request intent and the result code and data the packet screen set.
        shadowOf(chat).receiveResult(give, shadowOf(packet).getResultCode(), shadowOf(packet).getResultIntent());
        final ListView list = (ListView) chat.findViewById(R.id.lv_message_record);
        // Passes only when the user's gold reads 980 and a shown hongbao_view in the list is at
        // least 100 by 60 px. When several are shown, the last one found is measured.
        await("the packet paid and shown as a bubble", () -> {
            StartTest.layOut(chat.getWindow().getDecorView());
            View bubble = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                View found = list.getChildAt(i).findViewById(R.id.hongbao_view);
                if (found != null && found.isShown()) bubble = found;
            }
            return UserSession.getUser().gold == 980 && bubble != null && bubble.getWidth() >= 100 && bubble.getHeight() >= 60;
        });
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void searchingForAMissingUserShowsTheHint() throws Exception {
        Activity home = HomeTestSupport.openMainScreen("13700000007");
        LiveRoomTest.tapOnPhone(home.getWindow().getDecorView(), R.id.ib_home_search_friend);
        // The search screen is built from the intent the home screen started for a result.
        final Activity search = Robolectric.buildActivity(SearchAddFriendActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search_add_friend)).setText("nobody by this name");
        final View hint = search.findViewById(R.id.yztv_add_friend_hint);
        // The hint must be VISIBLE and tagged with the Integer 1. HomeTestSupport.await polls for
        // both.
        HomeTestSupport.await("the no-such-user hint", () -> hint.getVisibility() == View.VISIBLE && Integer.valueOf(1).equals(hint.getTag()));
        StartTest.layOut(search.getWindow().getDecorView());
        // After layout the hint must also have a visible rect on screen and a non-zero width, not
        // merely VISIBLE.
        assertTrue("the hint shows", hint.getGlobalVisibleRect(new android.graphics.Rect()) && hint.getWidth() > 0);
        assertEquals(search.getString(R.string.cancel), ((TextView) search.findViewById(R.id.btn_cancel_search)).getText().toString());
        LiveRoomTest.tapOnPhone(search.getWindow().getDecorView(), R.id.btn_cancel_search);
        assertTrue("Cancel leaves the search", search.isFinishing());
    }

    /** Carol took up my request earlier, then Bob asks: each shows once, Bob's above the line counting the new ones. */
    @Test
    public void friendRequestShowsOnceAboveItsCount() throws Exception {
        JSONObject carol = register("13700002401", "Carol"), bob = register("13700002402", "Bob");
        // The names the request rows must show are set on the server through upnickname.
        post("/user/upnickname.html", "uid", carol.get("uid").toString(), "token", carol.getString("token"), "nickname", "Carol");
        post("/user/upnickname.html", "uid", bob.get("uid").toString(), "token", bob.getString("token"), "nickname", "Bob");
        openMessagesPage("13700002403");
        final String me = UserSession.getCurrentUid(), carolUid = carol.get("uid").toString();
        // Me, now logged in, applies to the first account with its own session token, and that
        // account accepts with result 1.
        post("/friend/apply.html", "uid", me, "token", UserSession.getToken(), "fid", carolUid, "reason", "hi");
        post("/friend/add.html", "uid", carolUid, "token", carol.getString("token"), "fid", me, "result", "1");
        await("Carol's acceptance", () -> FriendDataManager.getInstance().findFriend(carolUid) != null);
        // The second account applies only after the acceptance has reached the phone, so the two
        // requests arrive in that order.
        post("/friend/apply.html", "uid", bob.get("uid").toString(), "token", bob.getString("token"), "fid", me, "reason", "hi");
        final ListView chats = (ListView) main.findViewById(R.id.lv_recent_chat);
        await("the friend request's conversation", () -> chats.getAdapter().getCount() == 1);
        Activity requests = Robolectric.buildActivity(FriendApplyActivity_.class, tap(chats, RecentChatManager.TYPE_FRIEND_APPLICATION)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.layOut(requests.getWindow().getDecorView());
        ListView list = (ListView) requests.findViewById(R.id.lv_friend_apply);
        // Each laid-out row adds "[text]": the divider count when tv_item_divier_count is shown,
        // else the nickname. The string therefore records both order and duplicates.
        String rows = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows += "[" + (row.findViewById(R.id.tv_item_divier_count).isShown() ? ((TextView) row.findViewById(R.id.tv_item_divier_count)).getText()
                    : ((TextView) row.findViewById(R.id.tv_nickname)).getText()) + "]";
        }
        // The newer request comes first, then the divider line, then the earlier accepted one,
        // each exactly once.
        assertEquals("[Bob][Above: 1 new request(s)][Carol]", rows);
    }

    /** Two pictures picked in the chat reach the other account, whose chat shows one and opens it full size. */
    @Test
    public void picturesPickedInTheChatReachTheOtherAccount() throws Exception {
        // Two photos go into the gallery before any screen opens.
        takePhotos(2);
        JSONObject peer = register("13700000012", "Peer");
        openMessagesPage("13700000013");
        final String me = UserSession.getCurrentUid(), peerUid = peer.get("uid").toString();
        sendPhotos(peerUid, 2);
        // states lists the stored picture messages' states, and the wait ends when both read 4.
        await("both pictures sent", () -> states(peerUid).equals("[4, 4]"));
        // Any MyRoomService starts queued by the send are delivered here, before the account
        // changes.
        deliverRoomService();
        Thread.sleep(1000); // the room service's sender thread sends its queue every 20 ms

        // the other account signs in on this phone and gets them over its socket
        closeSocket(); // the logout stops the room service
        // Cleared so that the @After closeSocket doesn't destroy the already destroyed service
        // again.
        roomService = null;
        // The logout must send the app back to LaunchActivity_. The peer account then logs in on
        // the same phone, and a new main screen is built.
        LogoutHelper.logout(main);
        assertEquals(LaunchActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        StartTest.login("13700000012", "secret");
        main = Robolectric.buildActivity(MainActivity2_.class, new Intent(app, MainActivity2_.class)).setup().get();
        // On this account the two messages must be stored with state 256, and later read 1024
        // while the open chat shows a clickable picture.
        await("both pictures received", () -> states(me).equals("[256, 256]"));
        Activity peerChat = Robolectric.buildActivity(SingleChatActivity_.class,
                SingleChatActivity_.intent(app).uid(me).get()).setup().get();
        final ListView list = (ListView) peerChat.findViewById(R.id.lv_message_record);
        await("the thumbnails", () -> {
            StartTest.layOut(peerChat.getWindow().getDecorView());
            return states(me).equals("[1024, 1024]") && pictureRow(list).isClickable();
        });
        LiveRoomTest.tapOnPhone(peerChat.getWindow().getDecorView(), pictureRow(list));
        Intent photo = shadowOf(peerChat).getNextStartedActivity();
        assertEquals(PhotoViewUI_.class.getName(), photo.getComponent().getClassName());
        Activity viewer = Robolectric.buildActivity(PhotoViewUI_.class, photo).setup().get();
        final ImageView shown = (ImageView) viewer.findViewById(R.id.iv_photo_view);
        // The viewer must show a drawable at least 400 wide, the width takePhotos gives each
        // photo.
        await("the picture at full size", () -> shown.getDrawable() != null && shown.getDrawable().getIntrinsicWidth() >= 400);
    }

    /** A picture whose upload fails shows the resend button, and the resend the chat offers sends it. */
    @Test
    public void pictureWhoseUploadFailedIsSentByTheResend() throws Exception {
        takePhotos(1);
        JSONObject peer = register("13700000014", "Peer");
        openMessagesPage("13700000015");
        final String peerUid = peer.get("uid").toString();
        // Uploads are switched off for the send and switched back on in finally, so a failed await
        // cannot leave them off for the rest of the test.
        server.uploadsDown(true);
        Activity chat;
        try {
            chat = sendPhotos(peerUid, 1);
            await("the upload fails", () -> states(peerUid).equals("[8]"));
        } finally {
            server.uploadsDown(false);
        }
        final ListView list = (ListView) chat.findViewById(R.id.lv_message_record);
        final Activity shown = chat;
        await("the resend button", () -> {
            StartTest.layOut(shown.getWindow().getDecorView());
            // The resend button iv_failed sits in the picture view's parent, not in the picture
            // view itself.
            return pictureRow(list) != null && ((View) pictureRow(list).getParent()).findViewById(R.id.iv_failed).isShown();
        });
        LiveRoomTest.tapOnPhone(chat.getWindow().getDecorView(), ((View) pictureRow(list).getParent()).findViewById(R.id.iv_failed));
        // The latest dialog Robolectric recorded is the resend question, and its confirm text is
        // found and tapped.
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The tap goes to the view showing the confirm string, found by its text.
        LiveRoomTest.tapOnPhone(ask, MyZoneTest.findText(ask, app.getString(R.string.confirm)));
        await("the picture sent", () -> states(peerUid).equals("[4]"));
        // After the resend, the stored picture message must carry an object key.
        assertNotNull(((SinglePictureMessage) ChatMessageManager.getInstance().queryMessages(peerUid, 0, 30).get(0)).getObjKey());
    }

    /** Task: the friends tab's contacts row matches the address book with accounts (a number may carry the +86 prefix); Latin and Chinese names are listed in order. */
    @Test
    public void contactsRowListsTheAddressBookMatchedInOrder() throws Exception {
        register("13700000016", "Eve");
        register("13700000017", "Zhang");
        // One number is written with spaces, the other with a +86 prefix and dashes. Both must
        // match the accounts registered just before.
        AddressBook.people = new String[][]{{"张三", "137 0000 0017"}, {"Eve Mobile", "+86 137-0000-0016"}};
        // The provider answers ContactsContract's authority, so the app's contact queries reach
        // AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        openMessagesPage("13700000018");
        LiveRoomTest.tapOnPhone(main.getWindow().getDecorView(), ((ViewGroup) main.findViewById(R.id.zhai_related_title_bar)).getChildAt(1));
        await("the friends page", () -> main.findViewById(R.id.zhaiyou_contacts) != null);
        LiveRoomTest.tapOnPhone(main.getWindow().getDecorView(), R.id.zhaiyou_contacts);
        Activity contacts = Robolectric.buildActivity(ContactsActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) contacts.findViewById(R.id.lv_contacts);
        // populateItems fills the list's rows from its adapter each round. Two rows, with the
        // second row's add button shown, end the wait.
        await("both contacts matched", () -> {
            shadowOf(list).populateItems();
            return list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.btn_contact_add).isShown();
        });
        // The Latin name comes first although it is listed second in the address book, and the
        // first row's add button must be shown too.
        assertEquals("Eve Mobile", ((TextView) list.getChildAt(0).findViewById(R.id.tv_contact_name)).getText().toString());
        assertEquals("张三", ((TextView) list.getChildAt(1).findViewById(R.id.tv_contact_name)).getText().toString());
        assertTrue(list.getChildAt(0).findViewById(R.id.btn_contact_add).isShown());
    }

    /** Puts new photos (JPEG, 400x300) into the phone's gallery. */
    private void takePhotos(int count) throws Exception {
        // The list is cleared first, so the gallery holds only this call's photos.
        Gallery.photos.clear();
        // Seeding with count gives the same pixels on every run for the same count.
        Random noise = new Random(count);
        for (int i = 0; i < count; i++) {
            BufferedImage picture = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 400; x++) {
                for (int y = 0; y < 300; y++) {
                    picture.setRGB(x, y, noise.nextInt());
                }
            }
            // Files go under the app's external files directory as DCIM/photo0.jpg, photo1.jpg and
            // so on, and mkdirs creates the folder on first use.
            File file = new File(app.getExternalFilesDir(null), "DCIM/photo" + i + ".jpg");
            file.getParentFile().mkdirs();
            ImageIO.write(picture, "jpg", file);
            Gallery.photos.add(file);
        }
        // The provider is registered after the files exist, under MediaStore's authority, so the
        // app's image queries read Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** Opens the chat with the peer, picks the newest photos in its picture panel and sends them. */
    private Activity sendPhotos(String peerUid, int count) throws Exception {
        Activity chat = Robolectric.buildActivity(SingleChatActivity_.class, SingleChatActivity_.intent(app).uid(peerUid).get()).setup().get();
        View screen = chat.getWindow().getDecorView();
        LiveRoomTest.tapOnPhone(screen, R.id.ibtn_camera);
        StartTest.layOut(screen);
        GridView photos = (GridView) chat.findViewById(R.id.gv_chat_pic);
        // The picture panel must list exactly the gallery's photos.
        assertEquals(Gallery.photos.size(), photos.getAdapter().getCount());
        for (int i = 0; i < count; i++) {
            StartTest.layOut(screen);
            // The first count cells are tapped. Subtracting the first visible position turns each
            // adapter index into a child index.
            LiveRoomTest.tapOnPhone(screen, photos.getChildAt(i - photos.getFirstVisiblePosition()));
        }
        LiveRoomTest.tapOnPhone(screen, R.id.btn_chat_pic_send);
        return chat;
    }

    /** The states of the picture messages stored in the chat with this account. */
    private static String states(String uid) {
        List<Integer> states = new ArrayList<>();
        // Only the first 30 stored messages are read, and non-picture messages are skipped. The
        // result prints as a list, such as "[4, 4]".
        for (BaseMessage message : ChatMessageManager.getInstance().queryMessages(uid, 0, 30)) {
            if (message instanceof SinglePictureMessage) {
                states.add(((SinglePictureMessage) message).getState());
            }
        }
        return states.toString();
    }

    /** The picture of the chat list's first picture row shown, or null. */
    private static View pictureRow(ListView list) {
        // Only the list's current children are searched, and the first one whose pic_image_view is
        // shown is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View picture = list.getChildAt(i).findViewById(R.id.pic_image_view);
            if (picture != null && picture.isShown()) {
                return picture;
            }
        }
        return null;
    }

    /** The phone's media store: the photos taken, newest last. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared by every Gallery instance. takePhotos refills it, and query returns the files in
         * list order.
         */
        static final List<File> photos = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row answers exactly the columns asked for: DATA gives the path, SIZE the byte
            // length, and any other column the modification time in seconds, so 5000 ms becomes 5.
            MatrixCursor rows = new MatrixCursor(projection);
            for (File photo : photos) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? photo.getPath()
                            : MediaStore.Images.Media.SIZE.equals(projection[i]) ? photo.length() : photo.lastModified() / 1000;
                }
                rows.addRow(row);
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            // onCreate reports success. insert, delete and update change nothing, and getType
            // names no type.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The phone's address book (contacts and their numbers): {name, number}, contact ids from 1. */
    public static class AddressBook extends Gallery {
        /**
         * Must be set before a query runs, or the loop over it throws NullPointerException.
         */
        static String[][] people;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A URI path containing "phones" asks for numbers. Any other path asks for the contact
            // list, with ids from 1 and a phone flag of 1.
            boolean numbers = uri.getPath().contains("phones");
            MatrixCursor rows = new MatrixCursor(numbers ? new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}
                    : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            for (int i = 0; i < people.length; i++) {
                if (!numbers) {
                    rows.addRow(new Object[]{i + 1, people[i][0], 1});
                } else if (selection.endsWith("= " + (i + 1))) {
                    rows.addRow(new Object[]{people[i][1]});
                }
            }
            return rows;
        }
    }

    /** Taps the messages tab's row of this conversation type; returns the screen it asked for. */
    private Intent tap(ListView list, int chatType) {
        // Rows are matched on RecentChat.chatType. The row is scrolled into view and laid out
        // before the tap, so the child at its index exists.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((RecentChat) list.getAdapter().getItem(i)).chatType == chatType) {
                list.setSelection(i);
                StartTest.layOut(main.getWindow().getDecorView());
                LiveRoomTest.tapOnPhone(main.getWindow().getDecorView(), list.getChildAt(i - list.getFirstVisiblePosition()));
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // A missing row of that type fails the test at once.
        throw new AssertionError("no conversation of type " + chatType);
    }

    /** Drags the row leftwards past its menu's width, as a finger opens the row's menu. */
    private static void swipeOpen(View screen, View row) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a page's scroll ends as the screen draws
        StartTest.layOut(screen);
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
        android.graphics.Rect at = new android.graphics.Rect();
        row.getGlobalVisibleRect(at);
        // The drag starts 20 px inside the row's right edge and ends 40 px beyond the menu's
        // width. With right at 480 and a 200 px right_view, from is 460 and to is 220.
        float y = at.exactCenterY(), from = at.right - 20, to = from - row.findViewById(R.id.right_view).getWidth() - 40;
        long down = android.os.SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        // Moves go in 20 px steps, from 440 down to 240 in that example, and the finger then lifts
        // at to.
        for (float x = from - 20; x > to; x -= 20) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to, y, 0));
    }

    /**
     * Returns the first current child holding bt_child_swipe_left, or null when none is laid out.
     */
    private static View friendRow(StickyExpandableListView friends) {
        for (int i = 0; i < friends.getChildCount(); i++) {
            if (friends.getChildAt(i).findViewById(R.id.bt_child_swipe_left) != null) {
                return friends.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search for the list. Nested matches count only if shown, so a hidden list on
     * another page is skipped.
     */
    private static StickyExpandableListView findList(View v) {
        if (v instanceof StickyExpandableListView) {
            return (StickyExpandableListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                StickyExpandableListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null && found.isShown()) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An account made on the server; returns its login reply {uid, token}. */
    private JSONObject register(String phone, String nickname) throws Exception {
        // The login reply, not the registration reply, is parsed and returned, giving the uid and
        // token.
        StartTest.register(server, "1", phone, "secret");
        return new JSONObject(post("/user/login.html", "countrycode", "1", "phone", phone, "pwd", "secret"));
    }

    /**
     * Posts key, value pairs as a form to the ApiServer and returns the decoded reply text, which
     * callers parse when they need JSON.
     */
    private String post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // The i + 1 < length check ignores a trailing key that has no value.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.httpPort() + path)
                .post(form.build()).build()).execute()) {
            // The body is Base64-decoded with Base64Codec and then URL-decoded as UTF-8.
            return URLDecoder.decode(Base64Codec.decodeString(r.body().string()), "utf-8");
        }
    }

    /** Hands the room service the intents the app started it with, as the system would. */
    private void deliverRoomService() {
        // Drains every queued service start. Intents for other services are dropped, and each
        // MyRoomService intent reaches onStartCommand through the one controller, created on first
        // use.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && MyRoomService.class.getName().equals(intent.getComponent().getClassName())) {
                if (roomService == null) {
                    roomService = Robolectric.buildService(MyRoomService.class, intent).create();
                }
                // Every delivery uses no flags and start id 1.
                roomService.withIntent(intent).startCommand(0, 1);
            }
        }
    }

    /**
     * Checks the condition on the test thread every 20 ms for up to 15 s. It returns on the first
     * true and otherwise throws AssertionError labelled with what.
     */
    private void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Each round runs pending main-looper work and delivers service starts before
            // checking, so conditions that depend on either can become true.
            shadowOf(Looper.getMainLooper()).idle();
            deliverRoomService();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out: " + what);
    }

    /** Two messages another account's phone sends back to back both count in our chat's row, unread 2. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void twoMessagesSentBackToBackBothCountInTheRow() throws Exception {
        JSONObject sender = register("13700002101", "Sender");
        // The receiving account registers and logs in directly, without openMessagesPage's wait
        // for the friend sets.
        StartTest.register(server, "1", "13700002102", "secret");
        StartTest.login("13700002102", "secret");
        main = Robolectric.buildActivity(MainActivity2_.class, new Intent(app, MainActivity2_.class)).setup().get();
        LiveRoomTest.tapOnPhone(main.getWindow().getDecorView(), R.id.btn_zhaixin);
        final String me = UserSession.getCurrentUid();
        await("the messages page and the IM socket", () -> main.findViewById(R.id.lv_recent_chat) != null && server.online(me));
        // Both texts go in one socket session, back to back.
        send(sender, me, "hi", "are you there?");
        final ListView list = (ListView) main.findViewById(R.id.lv_recent_chat);
        await("the row counts both", () -> {
            StartTest.layOut(main.getWindow().getDecorView());
            // The badge is read only when the list has exactly one row, and its BadgeView must be
            // shown and read "2".
            View badge = list.getChildCount() == 1 ? LiveRoomTest.find(list.getChildAt(0), BadgeView.class) : null;
            return badge != null && badge.isShown() && "2".equals(((TextView) badge).getText().toString());
        });
    }

    /** The sender's phone signs in on the IM socket (1000) and sends the texts (2001) to me in one go; this phone saves them. */
    private void send(JSONObject sender, String me, String... texts) throws Exception {
        String from = sender.get("uid").toString();
        // try-with-resources closes the socket only after the wait below has ended.
        try (java.net.Socket phone = new java.net.Socket("127.0.0.1", server.imPort())) {
            java.io.DataOutputStream out = new java.io.DataOutputStream(phone.getOutputStream());
            // The first frame, cid 1000, carries the sender's token. Each text then goes in a cid
            // 2001 frame addressed by touid.
            frame(out, 1000, from, new JSONObject().put("token", sender.getString("token")));
            for (String text : texts) {
                // msgid comes from the text's length, so texts sent in one chat here differ in
                // length: "hi" gives b2b-2 and "are you there?" gives b2b-14.
                frame(out, 2001, from, new JSONObject().put("touid", me).put("content", text).put("msgid", "b2b-" + text.length()));
            }
            out.flush();
            long end = System.currentTimeMillis() + 15000; // this phone's main thread saves what comes in as it comes
            // Waits up to 15 s, idling the main looper without sleeping, until the sender's stored
            // messages (the first 30) number at least as many as the texts sent.
            while (ChatMessageManager.getInstance().queryMessages(from, 0, 30).size() < texts.length && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** One IM socket frame (the 46-byte YZ header, then the JSON) as a phone sends it. */
    private static void frame(java.io.DataOutputStream out, int cid, String uid, JSONObject json) throws Exception {
        byte[] body = json.toString().getBytes("UTF-8");
        out.writeByte('Y');
        out.writeByte('Z');
        // DataOutputStream writes big-endian. 2 marker bytes, five 4-byte ints and three 8-byte
        // longs make the 46-byte header before the body.
        for (int field : new int[]{0, 1, cid, 0, body.length}) out.writeInt(field); // pid, version, cid, sid, length
        // uid must parse as a long, or Long.parseLong throws NumberFormatException.
        out.writeLong(Long.parseLong(uid));
        out.writeLong(System.currentTimeMillis());
        out.writeLong(0); // extend1, appversion
        out.write(body);
    }
}
