package com.ixnetor.community;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.db.FriendGroupManager;
import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleSendGiftMessage;
import com.ixnetor.community.entity.yzcontacts.RecentChat;
import com.ixnetor.community.helper.ImServerManager;
import com.ixnetor.community.helper.YzMessageDispatcher;
import com.ixnetor.community.socket.MyRoomService;
import com.ixnetor.community.socket.YzMessage;
import com.ixnetor.community.ui.activity.FriendApplyActivity_;
import com.ixnetor.community.ui.activity.MainActivity2_;
import com.ixnetor.community.ui.activity.SingleChatActivity_;
import com.ixnetor.community.ui.activity.YzGfActivity_;
import com.ixnetor.community.ui.activity.YzNotificationActivity_;
import com.ixnetor.community.ui.activity.zone.EditAcquaintanceOrGroupActivity_;
import com.ixnetor.community.ui.view.StickyExpandableListView;
import com.ixnetor.community.util.Base64Codec;
import com.ixnetor.community.util.FriendDataManager;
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

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messages and friends tabs as a person uses them: logged in on the login screen, the main
 * screen's messages button, then a row of either tab, with the IM socket connected to the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class)
public class ZzProbeTest {
    private final ApiServer server = ServerSeededApplication.server();
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MyRoomService> roomService;
    private Activity main;

    @Before
    public void forgetAccounts() {
        StartTest.forgetAccountsInMemory();
    }

    @After
    public void closeSocket() {
        if (roomService != null) {
            roomService.destroy();
        }
        ImServerManager.getInstance().reset();
    }

    /** Logs in on the login screen, opens the main screen and its messages button's page. */
    private void openMessagesPage(String phone) throws Exception {
        StartTest.register(server, "1", phone, "secret");
        StartTest.login(phone, "secret");
        main = Robolectric.buildActivity(MainActivity2_.class, new Intent(app, MainActivity2_.class)).setup().get();
        main.findViewById(R.id.btn_zhaixin).performClick();
        final String me = UserSession.getCurrentUid();
        // a friend request needs the friend sets the login syncs
        await("the messages page, the IM socket and the friend sets", () -> main.findViewById(R.id.lv_recent_chat) != null
                && server.online(me) && !FriendGroupManager.getInstance().querySets(null).isEmpty());
    }


    interface Step { void run() throws Exception; }
    private void step(String name, Step s) {
        try { s.run(); System.out.println("PROBE OK " + name); }
        catch (Throwable t) { System.out.println("PROBE FAIL " + name + ": " + t); t.printStackTrace(System.out); }
    }
    private Intent next(Activity a) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null) return i;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void probe() throws Exception {
        JSONObject pal = register("13700000105", "Pal");
        JSONObject me = register("13700000106", "Me");
        post("/friend/apply.html", "uid", me.get("uid").toString(), "token", me.getString("token"), "fid", pal.get("uid").toString(), "reason", "hi");
        post("/friend/add.html", "uid", pal.get("uid").toString(), "token", pal.getString("token"), "fid", me.get("uid").toString(), "result", "1");
        StartTest.login("13700000106", "secret");
        final String palUid = pal.get("uid").toString();
        await("the friends synced", () -> FriendDataManager.getInstance6().findFriend(palUid) != null);
        main = Robolectric.buildActivity(MainActivity2_.class, new Intent(app, MainActivity2_.class)).setup().get();
        main.findViewById(R.id.btn_zhaixin).performClick();
        await("the friends page", () -> main.findViewById(R.id.zhai_related_title_bar) != null);
        ((ViewGroup) main.findViewById(R.id.zhai_related_title_bar)).getChildAt(1).performClick();
        final StickyExpandableListView friends = findList(main.getWindow().getDecorView());
        await("the friend's set", () -> friends.getExpandableListAdapter().getGroupCount() > 0);
        for (int i = 0; i < friends.getExpandableListAdapter().getGroupCount(); i++) friends.expandGroup(i);
        await("the friend's row", () -> friendRow(friends) != null);
        final Activity[] chat = new Activity[1];
        step("J1 friend row opens chat", () -> {
            int pos = -1;
            for (int i = 0; i < friends.getChildCount(); i++) if (friends.getChildAt(i) == friendRow(friends)) pos = friends.getFirstVisiblePosition() + i;
            friends.performItemClick(friendRow(friends), pos, 0);
            Intent in = next(main);
            assertEquals(SingleChatActivity_.class.getName(), in.getComponent().getClassName());
            chat[0] = Robolectric.buildActivity(SingleChatActivity_.class, in).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        });
        step("J3 send text", () -> {
            ((android.widget.EditText) chat[0].findViewById(R.id.et_input)).setText("hello pal");
            chat[0].findViewById(R.id.btn_send).performClick();
            await("stored", () -> !ChatMessageManager.getInstance().queryMessages(palUid, 0, 30).isEmpty());
        });
        step("J4 expression panel", () -> {
            chat[0].findViewById(R.id.btn_expression).performClick();
            await("panel", () -> chat[0].findViewById(R.id.panel_root).getVisibility() == View.VISIBLE && chat[0].findViewById(R.id.gv_face) != null);
            android.widget.GridView g = (android.widget.GridView) chat[0].findViewById(R.id.gv_face);
            shadowOf(g).populateItems();
            g.performItemClick(g.getChildAt(0), 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("PROBE input=" + ((android.widget.EditText) chat[0].findViewById(R.id.et_input)).getText());
        });
        step("J5 picture panel", () -> {
            chat[0].findViewById(R.id.ibtn_camera).performClick();
            await("pic panel", () -> chat[0].findViewById(R.id.gv_chat_pic) != null && chat[0].findViewById(R.id.gv_chat_pic).isShown());
        });
        step("J9 hongbao", () -> {
            chat[0].findViewById(R.id.btn_hong_bao).performClick();
            Intent in = next(chat[0]);
            System.out.println("PROBE hongbao -> " + (in == null ? null : in.getComponent()));
        });
        step("J22 profile", () -> {
            com.ixnetor.community.ui.view.YZTitleBar bar = (com.ixnetor.community.ui.view.YZTitleBar) chat[0].findViewById(R.id.yzTitleBar);
            bar.getRightView().performClick();
            Intent in = next(chat[0]);
            System.out.println("PROBE profile -> " + (in == null ? null : in.getComponent()));
        });
        step("J25 search add", () -> {
            main.findViewById(R.id.zhaiyou_add_friend).performClick();
            Intent in = next(main);
            System.out.println("PROBE add -> " + in.getComponent());
            Activity search = Robolectric.buildActivity(com.ixnetor.community.ui.activity.SearchAddFriendActivity.class, in).setup().get();
            ((android.widget.EditText) search.findViewById(R.id.et_search_add_friend)).setText("Pal");
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700)); Thread.sleep(50); }
            android.widget.ListView lv = (android.widget.ListView) ((com.handmark.pulltorefresh.library.PullToRefreshBase) search.findViewById(R.id.search_add_friend_listview)).getRefreshableView();
            System.out.println("PROBE search rows=" + lv.getAdapter().getCount());
        });
        step("J20 service chat", () -> {
            Activity svc = Robolectric.buildActivity(SingleChatActivity_.class, SingleChatActivity_.intent(app).uid("1000").get()).setup().get();
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
            ListView lv = (ListView) svc.findViewById(R.id.lv_message_record);
            System.out.println("PROBE service rows=" + lv.getAdapter().getCount() + " title=" + ((android.widget.TextView) ((com.ixnetor.community.ui.view.YZTitleBar) svc.findViewById(R.id.yzTitleBar)).getTitleView()).getText());
        });
    }

    /** Taps the messages tab's row of this conversation type; returns the screen it asked for. */
    private Intent tap(ListView list, int chatType) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((RecentChat) list.getAdapter().getItem(i)).chatType == chatType) {
                shadowOf(list).performItemClick(i);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no conversation of type " + chatType);
    }

    private static View friendRow(StickyExpandableListView friends) {
        for (int i = 0; i < friends.getChildCount(); i++) {
            if (friends.getChildAt(i).findViewById(R.id.bt_child_swipe_left) != null) {
                return friends.getChildAt(i);
            }
        }
        return null;
    }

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
        StartTest.register(server, "1", phone, "secret");
        return new JSONObject(post("/user/login.html", "countrycode", "1", "phone", phone, "pwd", "secret"));
    }

    private String post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.httpPort() + path)
                .post(form.build()).build()).execute()) {
            return URLDecoder.decode(Base64Codec.decodeString(r.body().string()), "utf-8");
        }
    }

    /** Hands the room service the intents the app started it with, as the system would. */
    private void deliverRoomService() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && MyRoomService.class.getName().equals(intent.getComponent().getClassName())) {
                if (roomService == null) {
                    roomService = Robolectric.buildService(MyRoomService.class, intent).create();
                }
                roomService.withIntent(intent).startCommand(0, 1);
            }
        }
    }

    private void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            deliverRoomService();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out: " + what);
    }
}
