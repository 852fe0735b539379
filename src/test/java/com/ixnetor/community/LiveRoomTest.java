/*
 * Robolectric tests drive the app's live-room screens against the in-process ApiServer, while the
 * anchor, fans and managers act through form POSTs sent with OkHttp and decoded the way the app
 * decodes answers. Each test makes accounts with account() or liveAnchor(), signs a viewer in with
 * signIn() or enterFromHotList(), then alternates taps made by tapOnPhone(), server calls made by
 * post(), and await() loops that run the main looper and hand started services to MyRoomService.
 * The server, HTTP client and account counter are static and shared by every test, so accounts
 * pile up on one server. The activity controllers and the room-service controller belong to one
 * test instance, and closeScreens() tears them down. Tests sign in before entering a room, because
 * entering reads the signed-in session.
 */
package com.ixnetor.community;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnetor.community.entity.RoomInfoEntity;
import com.ixnetor.community.entity.netbean.GiftHotData;
import com.ixnetor.community.helper.HotDataManager;
import com.ixnetor.community.helper.ImServerManager;
import com.ixnetor.community.helper.UserSyncHelper;
import com.ixnetor.community.socket.MyRoomService;
import com.ixnetor.community.ui.activity.AnchorLiveActivity_;
import com.ixnetor.community.ui.activity.EndLiveActivity_;
import com.ixnetor.community.ui.activity.MainActivity2_;
import com.ixnetor.community.ui.activity.ShareAndStartLiveActivity_;
import com.ixnetor.community.ui.view.CustomSurfaceView;
import com.ixnetor.community.ui.view.GiftDialog;
import com.ixnetor.community.ui.activity.zone.MyZoneTest;
import com.ixnetor.community.ui.view.LiveAboveView;
import com.ixnetor.community.ui.view.rank_list.GuirenRank4AfterView;
import com.ixnetor.community.ui.view.RoomActiveDialog;
import com.ixnetor.community.util.Base64Codec;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.util.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live rooms against the replacement servers: a viewer signed in on the app enters an anchor's live
 * room through LiveRoomLauncher, sees the room chat pushed over the room socket, sends a gift and
 * grabs a room red packet, opens the guard list; the room's rules for barrages and gags; a manager
 * mutes a viewer from the card's menu; an anchor goes live from the start screen and ends with the
 * summary. The other side acts over plain HTTP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class)
public class LiveRoomTest {
    /**
     * One server for the whole class, so accounts and rooms from earlier tests stay on it. This is
     * why account() makes a fresh phone each time.
     */
    private static final ApiServer server = ServerSeededApplication.server();
    /**
     * Every post() goes through this one client, synchronously, on the test thread.
     */
    private static final OkHttpClient http = new OkHttpClient();
    /**
     * Bumped by each account() call, so two phones made within the same microsecond still differ.
     */
    private static int accounts;
    /**
     * Stays null until deliverServices() first sees MyRoomService started. After that, the same
     * controller takes every later start command of this test.
     */
    private ServiceController<MyRoomService> roomService;
    /**
     * Every screen built by open(), kept so closeScreens() can run each one down its lifecycle.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The screens and the room service go away after each test, as they would when closed. */
    @After
    public void closeScreens() {
        // Screens were left resumed by setup(), so they are paused, then stopped, then destroyed,
        // in the order the framework itself uses.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Only tests whose room screen started MyRoomService have a controller to destroy.
        if (roomService != null) {
            roomService.destroy();
        }
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the returned screen is on screen and laid out as if launched.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** A form POST answered the way HttpClient reads it (Base64Codec, then URL decoding). */
    static JsonObject post(String path, String... kv) throws Exception {
        // kv holds name, value pairs in turn. With an odd count, the last name has no value and
        // indexing kv[i + 1] fails.
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        // The request goes to the shared server on the loopback address at its HTTP port.
        // execute() blocks until the whole answer is read.
        String raw = http.newCall(new Request.Builder().url("http://127.0.0.1:" + server.httpPort() + path).post(b.build()).build())
                .execute().body().string();
        // The answer is undone in the same order HttpClient undoes it: Base64Codec first, then
        // UTF-8 URL decoding. The result must be a JSON object, or getAsJsonObject throws.
        return new JsonParser().parse(URLDecoder.decode(Base64Codec.decodeString(raw), "utf-8")).getAsJsonObject();
    }

    /** A new account on the server; returns {uid, token, phone} (password "secret"). */
    static String[] account() throws Exception {
        // The phone is "137" plus eight digits: microseconds from nanoTime plus the counter, kept
        // below 10^8 and zero-padded. For example, nanoTime 123456789012345 gives 123456789012,
        // plus counter 1 gives 123456789013, and mod 10^8 gives 56789013, so the phone is
        // 13756789013.
        String phone = "137" + String.format("%08d", (System.nanoTime() / 1000 + ++accounts) % 100000000L);
        // Registration goes through StartTest's helper with country code 1 and password "secret",
        // the values login below and StartTest.login rely on.
        StartTest.register(server, "1", phone, "secret");
        // This HTTP login only fetches uid and token for the other side's calls. It does not sign
        // the app in; signIn() does that.
        JsonObject login = post("/user/login.html", "countrycode", "1", "phone", phone, "pwd", "secret");
        return new String[]{login.get("uid").getAsString(), login.get("token").getAsString(), phone};
    }

    /**
     * An anchor whose real name the operator approved, live in the room (created, started and joined as AnchorLiveActivity
     * does); returns {uid, token, roomId}.
     */
    static String[] liveAnchor() throws Exception {
        String[] a = account();
        // The real name is approved before the room is made, the same order goLive keeps.
        server.approveRealName(a[0]);
        // The room creation answer supplies both roomId and vdoid, which the start and join calls
        // below need.
        JsonObject live = post("/room/createnew.html", "uid", a[0], "token", a[1], "introduce", "hello");
        // The live starts with the vdoid from creation and livingType 0, as the broadcaster screen
        // does.
        post("/live/liveStarted.html", "uid", a[0], "token", a[1], "roomid", live.get("roomId").getAsString(),
                "vdoid", live.get("vdoid").getAsString(), "livingType", "0");
        // The anchor joins as the room's owner. Without this join, the room is created and started
        // but the owner is not in it.
        post("/live/joinRoom.html", "uid", a[0], "token", a[1], "roomid", live.get("roomId").getAsString(), "livingType", "0");
        // roomId comes third so enterRoom() and the other tests can read it as anchor[2].
        return new String[]{a[0], a[1], live.get("roomId").getAsString()};
    }

    /** Hands the services the app started to the room service, as the system would. */
    void deliverServices() {
        // Robolectric records service starts without running them. Draining the queue here stands
        // in for the system delivering them.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // getNextStartedService removes each intent it returns, so every start is handed over once
        // and the loop ends when the queue is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Starts of any other service are dropped from the queue unanswered.
            if (intent.getComponent() != null && MyRoomService.class.getName().equals(intent.getComponent().getClassName())) {
                // The service is created only on its first start. Later starts reuse it, as a
                // running service would receive further commands.
                if (roomService == null) {
                    roomService = Robolectric.buildService(MyRoomService.class, intent).create();
                }
                // Each intent is delivered with flags 0 and start id 1.
                roomService.withIntent(intent).startCommand(0, 1);
            }
        }
    }

    /** Runs the main looper (and the started services) until the condition holds. */
    void await(String what, Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline of 15 seconds, because answers come from real HTTP and socket
        // threads, not from the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // idle() runs everything already posted to the main looper without moving its clock,
            // unlike HomeTestSupport.await, which advances 100 ms a turn.
            shadowOf(Looper.getMainLooper()).idle();
            // Services started by the tasks just run are handed over before the condition is
            // checked, so a condition depending on the room service can turn true in the same
            // round.
            deliverServices();
            if (condition.call()) {
                return;
            }
            // The short sleep gives the network threads time to post their replies before the next
            // round.
            Thread.sleep(20);
        }
        // Failing with the caller's label names which wait ran out.
        throw new AssertionError("timed out: " + what);
    }

    /**
     * Taps the view once a second until a shown dialog holds the id, as a person taps again: the card opens on one tap a second,
     * and a viewer row that the list's next answer refreshes under the finger drops the tap. Returns the card's screen.
     */
    View tapUntilCard(String what, View screen, Callable<View> view, int id) throws Exception {
        // Time of the last tap, in an array so the lambda can change it. Starting at 0 makes the
        // first round tap at once.
        final long[] tapped = {0};
        await(what, () -> {
            // Taps are spaced a little over one second apart, because the card opens on at most
            // one tap a second.
            if (System.currentTimeMillis() - tapped[0] > 1100) {
                tapped[0] = System.currentTimeMillis();
                tapOnPhone(screen, view.call());
            }
            // The card counts as open only when the latest dialog is showing and contains the id
            // asked for. A different dialog showing does not end the wait.
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(id) != null;
        });
        // The caller gets the card's decor view, the root that later tapOnPhone calls need for
        // views inside the card.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Signs the viewer in the way the login screen does after the password check, and connects the room socket. */
    void signIn(final String[] viewer) throws Exception {
        // Passes the viewer's uid and token to the same sync the login screen uses after the
        // password check.
        UserSyncHelper.syncMe(viewer[0], viewer[1], 7, null);
        // Both the uid and the user entity must be in UserSession before anything reads them.
        await("signed in", () -> viewer[0].equals(UserSession.getCurrentUid()) && UserSession.getUser() != null);
        // The IM server is requested only once the session is set. Room pushes such as chat lines
        // and gags depend on this connection.
        ImServerManager.getInstance().requestImServer();
    }

    /**
     * Depth-first search in pre-order, the root included. It returns the first view of the type,
     * or null.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Matches a substring of a TextView's text, and only when isShown() holds, so text in a hidden
     * view or under a hidden parent does not count.
     */
    static boolean showsText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Enters the anchor's room as the app does from a room list; returns the main screen showing it. */
    Activity enterRoom(String[] anchor) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Room id comes from anchor[2], with the name "tester" and the application as context. The
        // name is what the header is later checked for.
        LiveRoomLauncher.enterRoom(Integer.parseInt(anchor[2]), "tester", "", null, app, "test");
        // The launcher starts an activity instead of showing the room itself, so the intent is
        // taken from the application's shadow and opened by hand.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the launcher opens the main screen", next);
        assertEquals(MainActivity2_.class.getName(), next.getComponent().getClassName());
        final Activity main = open(MainActivity2_.class, next);
        // The screen counts as in the room once the header shows the launcher's name and a
        // LiveAboveView exists.
        await("the room header shows the anchor", () -> showsText(main.getWindow().getDecorView(), "tester")
                && find(main.getWindow().getDecorView(), LiveAboveView.class) != null);
        return main;
    }

    /** From the app's start: the viewer logs in on the login screen and taps the anchor's room on the hot list; returns the room's screen. */
    Activity enterFromHotList(String[] anchor, String[] viewer) throws Exception {
        // Accounts kept in memory are dropped first, so the login screen starts as on a fresh
        // install.
        StartTest.forgetAccountsInMemory();
        // The third element of the viewer's array is the phone. The password matches what
        // account() registered.
        StartTest.login(viewer[2], "secret");
        Activity home = open(MainActivity2_.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2_.class));
        // The pull-to-refresh view wraps a plain ListView, whose adapter and rows the loop below
        // reads.
        final ListView hot = ((PullToRefreshListView) home.findViewById(R.id.lv_hot_list)).getRefreshableView();
        // The list is loaded once its adapter is a header wrapper around a real adapter.
        await("the hot list", () -> hot.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) hot.getAdapter()).getWrappedAdapter() != null);
        Intent room = null;
        // Only data rows are tried, between the header and footer counts. The loop stops at the
        // first row whose started intent carries the anchor's room.
        for (int i = hot.getHeaderViewsCount(); room == null && i < hot.getAdapter().getCount() - hot.getFooterViewsCount(); i++) {
            hot.setSelection(i); // scrolled to the row
            // After setSelection the rows must be laid out again, or getChildAt still returns the
            // old rows.
            StartTest.layOut(home.getWindow().getDecorView());
            // Child views are indexed from the first visible row. For example, adapter position 3
            // with first visible 2 is child 1.
            tapOnPhone(home.getWindow().getDecorView(), hot.getChildAt(i - hot.getFirstVisiblePosition()).findViewById(R.id.item_layout));
            Intent next = shadowOf(home).getNextStartedActivity();
            // The room id is read from the RoomInfoEntity the row put in the intent. A different
            // room leaves room null and moves to the next row.
            room = anchor[2].equals(String.valueOf(((RoomInfoEntity) next.getParcelableExtra("extra_room_id")).getRoomId())) ? next : null;
        }
        assertNotNull("the anchor's room is on the hot list", room);
        final Activity main = open(MainActivity2_.class, room);
        await("the room", () -> showsText(main.getWindow().getDecorView(), "tester")
                && find(main.getWindow().getDecorView(), LiveAboveView.class) != null);
        return main;
    }

    @Test
    public void enteringThroughLauncherJoinsTheRoom() throws Exception {
        // Two fresh accounts: one is live as anchor, the other will watch.
        final String[] anchor = liveAnchor(), viewer = account();
        signIn(viewer);
        Activity main = enterRoom(anchor);
        assertTrue(find(main.getWindow().getDecorView(), LiveAboveView.class).isShown());
        // The pause message is the one the room shows for an anchor who left. A live anchor must
        // not show it.
        assertFalse("a live room is not shown as paused", showsText(main.getWindow().getDecorView(),
                main.getString(R.string.tips_anchor_pause_and_come_back_soon)));
        JsonObject online = post("/live/getRoomOnlineUser.html", "uid", viewer[0], "token", viewer[1], "roomid", anchor[2]);
        // The online list is matched as JSON text, so the viewer's uid must appear as a number
        // field.
        assertTrue("the server counts the viewer in the room", online.toString().contains("\"uid\":" + viewer[0]));
    }

    /** The anchor speaks until the viewer's room socket is registered in the room and the push shows in its chat. */
    boolean anchorSpeaksUntilShown(String[] anchor, LiveAboveView above, String text) throws Exception {
        // The chat's item count before speaking, so only a line added after this point counts.
        int before = above.liveChatRecycler.getAdapter().getItemCount();
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // The anchor speaks again every round. Lines sent before the viewer's socket joins the
            // room are never pushed, so repeating them is how the test waits for the registration.
            post("/live/sendSpeak.html", "uid", anchor[0], "token", anchor[1], "roomid", anchor[2], "message", text, "danmu", "0");
            // Each send is followed by 25 rounds of about 20 ms each, roughly half a second, so up
            // to about 30 sends fit in the 15 seconds.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                deliverServices();
                // Both checks must hold: the count grew and the text is on screen. A line from an
                // earlier send also satisfies it.
                if (above.liveChatRecycler.getAdapter().getItemCount() > before && showsText(above.liveChatRecycler, text)) return true;
                Thread.sleep(20);
            }
        }
        return false;
    }

    @Test
    public void roomChatPushShowsInTheRoomChat() throws Exception {
        final String[] anchor = liveAnchor(), viewer = account();
        signIn(viewer);
        Activity main = enterRoom(anchor);
        LiveAboveView above = find(main.getWindow().getDecorView(), LiveAboveView.class);
        // Each line waits for its own push, so all three are in the chat before layout.
        for (String line : new String[]{"hi all", "welcome", "enjoy"}) {
            assertTrue("the anchor's message is in the room chat", anchorSpeaksUntilShown(anchor, above, line));
        }
        StartTest.layOut(main.getWindow().getDecorView());
        ViewGroup chat = above.liveChatRecycler;
        int shown = 0;
        for (int i = 0; i < chat.getChildCount(); i++) {
            // Only rows wholly inside the chat's height count. A row cut off at the top or bottom
            // does not.
            if (chat.getChildAt(i).getTop() >= 0 && chat.getChildAt(i).getBottom() <= chat.getHeight()) shown++;
        }
        assertTrue("several lines are on screen at once: " + shown, shown >= 3);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void barrageNeedsLevelThree() throws Exception {
        // The trailing comment holds the premise: a new account is below the level the barrage
        // requires.
        final String[] anchor = liveAnchor(), viewer = account(); // a new account is level 1
        signIn(viewer);
        Activity main = enterRoom(anchor);
        View decor = main.getWindow().getDecorView(), toggle = main.findViewById(R.id.iv_toggle);
        // the chat button opens the input row, whose toggle turns barrage on: its white thumb goes to the track's right
        tapOnPhone(decor, R.id.img_chat);
        tapOnPhone(decor, toggle);
        // The toggle is drawn into its own bitmap of its own size to read the thumb's colour.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(toggle.getWidth(), toggle.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        toggle.draw(new android.graphics.Canvas(drawn));
        // The point tested is the centre of a round thumb at the track's right end. For example, a
        // 100 × 40 toggle is read at (80, 20).
        assertEquals("the thumb shows", android.graphics.Color.WHITE, drawn.getPixel(toggle.getWidth() - toggle.getHeight() / 2, toggle.getHeight() / 2));
        ((EditText) main.findViewById(R.id.edt_content)).setText("boo");
        tapOnPhone(decor, R.id.btn_send);
        // The refusal is shown as a toast, and the latest toast's text must be the level message.
        assertEquals(main.getString(R.string.rise_to_grade_cant_send_bullet), ShadowToast.getTextOfLatestToast());
        // The room-message sync is asked with no parameters. The text "boo" must not appear
        // anywhere in its answer.
        assertFalse("nothing was sent", post("/sync/roommsg.html").toString().contains("boo"));
    }

    @Test
    public void gaggedViewerIsRefusedOnceTheGagIsPushed() throws Exception {
        final String[] anchor = liveAnchor(), viewer = account();
        signIn(viewer);
        final Activity main = enterRoom(anchor);
        final LiveAboveView above = find(main.getWindow().getDecorView(), LiveAboveView.class);
        // The chat line proves the socket is in the room, so the gag push sent next can reach it.
        assertTrue(anchorSpeaksUntilShown(anchor, above, "welcome"));
        post("/live/forbidSpeak.html", "uid", anchor[0], "token", anchor[1], "roomid", anchor[2], "toUid", viewer[0]);
        // Each round tries to send again. Until the gag arrives over the socket, the text goes
        // through, and only after it does the banned toast appear.
        await("the gag push (10017) refuses the next text", () -> {
            above.onSend("let me talk", 0);
            shadowOf(Looper.getMainLooper()).idle();
            return main.getString(R.string.you_have_be_banned).equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** From the app's start: a room opened on the hot list offers the server's gifts, and two gifts sent lower the balance by their prices. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void giftsSentInARoomOpenedFromTheHotList() throws Exception {
        final String[] anchor = liveAnchor(), viewer = account();
        final Activity main = enterFromHotList(anchor, viewer);
        // The balance is taken from the session once the room is open, so it is the basis for both
        // gifts.
        final int diamondsBefore = UserSession.getUser().diamond;
        int spent = 0;
        for (int gid : new int[]{20008, 20009}) { // a lobster (10 diamonds), then a pig (20); the panel closes on each gift sent
            // The panel opens once the room's join result has come in.
            await("the gift panel", () -> {
                tapOnPhone(main.getWindow().getDecorView(), R.id.img_gift_or_camera_menu);
                return ShadowDialog.getLatestDialog() instanceof GiftDialog && ShadowDialog.getLatestDialog().isShowing();
            });
            android.app.Dialog panel = ShadowDialog.getLatestDialog();
            GridView grid = (GridView) panel.findViewById(R.id.gv_gifts);
            // Expects the seven gifts the server lists. Another count means the panel did not load
            // the server's catalogue.
            assertEquals("the server's catalogue", 7, grid.getAdapter().getCount());
            final TextView balance = (TextView) panel.findViewById(R.id.tv_diamond_balance);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // The grid is searched by gid rather than by position, so each gift is found
                // wherever it sits.
                GiftHotData.DataEntity gift = (GiftHotData.DataEntity) grid.getAdapter().getItem(i);
                if (gift.gid == gid) {
                    View decor = panel.getWindow().getDecorView();
                    // The panel is laid out before tapping, so the grid's children exist at their
                    // positions.
                    StartTest.layOut(decor);
                    tapOnPhone(decor, grid.getChildAt(i - grid.getFirstVisiblePosition()));
                    tapOnPhone(decor, R.id.tv_send_gift);
                    // spent grows by each gift's price, so after the second gift it holds both
                    // prices.
                    spent += (int) gift.price;
                }
            }
            // The expected balance is the start minus all gifts so far. For example, 100 becomes
            // 90 after the lobster and 70 after the pig.
            final String left = String.valueOf(diamondsBefore - spent);
            // The panel's text and the session must both show the new balance before the next
            // gift, so the second gift starts from a settled balance.
            await("the balance after the gift", () -> balance.getText().toString().equals(left)
                    && left.equals(String.valueOf(UserSession.getUser().diamond)));
        }
        // The total of 30 holds only if the lobster and pig cost 10 and 20, as the comment at the
        // loop says.
        assertEquals(diamondsBefore - 30, UserSession.getUser().diamond);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void grabbingARoomRedPacket() throws Exception {
        final String[] anchor = liveAnchor(), viewer = account();
        // The anchor puts 30 into 3 shares with the message "for you". The answer's bonusid names
        // the packet for grabbing.
        JsonObject sent = post("/gift/sendbonus.html", "uid", anchor[0], "token", anchor[1], "roomId", anchor[2], "num", "30", "count", "3",
                "msg", "for you");
        String[] other = account();
        // Another account grabs first, so the packet's detail later lists two people.
        post("/gift/redbag.html", "uid", other[0], "token", other[1], "roomId", anchor[2], "bagid", sent.get("bonusid").getAsString());
        signIn(viewer);
        Activity main = enterRoom(anchor);
        // The room's red packet dialog, as RoomActiveView opens it for a packet.
        final RoomActiveDialog dialog = new RoomActiveDialog(main, "tester", sent.get("bonusid").getAsInt(), Integer.parseInt(anchor[2]));
        dialog.show();
        final View decor = dialog.getWindow().getDecorView();
        tapOnPhone(decor, R.id.iv_hongbao_can_op);
        // The test expects one share of 10 diamonds for the viewer, shown with the diamond unit
        // string.
        await("the grabbed amount", () -> showsText(decor, "10" + main.getString(R.string.yz_orange_diamond)));
        tapOnPhone(decor, R.id.iv_hongbao_result);
        await("the packet's detail", () -> showsText(decor, "for you"));
        // Both who grabbed it show, each a row of the list on a phone-sized screen.
        StartTest.layOut(decor);
        ViewGroup list = dialog.findViewById(R.id.recycler_view);
        // The other account and the viewer, one row each, with no other row.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            android.graphics.Rect shown = new android.graphics.Rect();
            // Each row must have a visible height of more than zero, so both fit on a phone-sized
            // screen.
            assertTrue("row " + i, list.getChildAt(i).getGlobalVisibleRect(shown) && shown.height() > 0);
        }
        tapOnPhone(decor, R.id.iv_close_detail);
        // The close tap must dismiss the whole dialog.
        assertFalse(dialog.isShowing());
    }

    /** Lets the window's animations end, lays it out and draws it (scrolls end) on a 480x800 px screen and taps the middle of the view there. */
    public static void tapOnPhone(View decor, int id) {
        // The id is looked up in the given window, so it must belong to that window's views.
        tapOnPhone(decor, decor.findViewById(id));
    }

    /** The same, for a view found in the window. */
    public static void tapOnPhone(View decor, View view) {
        tapOnPhone(decor, view, null);
    }

    /** The same, at a point of the view (from its top left corner) instead of its middle. */
    public static void tapOnPhone(View decor, View view, android.graphics.PointF at) {
        // Moving the looper clock by one second lets running animations finish before the view is
        // found.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        StartTest.layOut(decor);
        // Drawing into a 480 × 800 bitmap runs drawing-time work, such as scrolls finishing. The
        // second layout picks up any change that drawing made.
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
        StartTest.layOut(decor);
        android.graphics.Rect shown = new android.graphics.Rect();
        // The target must be at least partly on screen, or there is no point to tap.
        assertTrue("shown on the screen", view.getGlobalVisibleRect(shown) && !shown.isEmpty());
        // Without a point, the tap lands at the centre of the visible part. With one, it is offset
        // from the visible part's top-left corner.
        float x = at == null ? shown.exactCenterX() : shown.left + at.x, y = at == null ? shown.exactCenterY() : shown.top + at.y;
        // An offset past the visible part fails here rather than tapping some other view.
        assertTrue("the point is on the view", shown.contains((int) x, (int) y));
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up share one timestamp, so the gesture reads as a quick tap, not a long press
        // or a drag.
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // a list's row takes its click a moment after the finger is lifted
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void guardListOpensFromTheRoom() throws Exception {
        final String[] anchor = liveAnchor(), viewer = account();
        // Four fans each send one gift. The fourth gift ranks below the top three, so a rank-four
        // row exists.
        for (String gift : new String[]{"20010", "20009", "20008", "20001"}) { // four fans: the fourth is a row below the top three
            String[] fan = account();
            post("/gift/send.html", "uid", fan[0], "token", fan[1], "fid", anchor[0], "gift", gift, "num", "1", "msg", "", "atRoom", "0");
        }
        signIn(viewer);
        final FragmentActivity main = (FragmentActivity) enterRoom(anchor);
        // The list opens once the room's join result has come in.
        await("the guard list", () -> {
            tapOnPhone(main.getWindow().getDecorView(), R.id.tv_zhai_quan_count);
            return main.getSupportFragmentManager().findFragmentByTag("GuirenDialogFragment") != null;
        });
        // The fragment's dialog holds the list, so later searches start at its decor view.
        final View list = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("GuirenDialogFragment")).getDialog()
                .getWindow().getDecorView();
        await("the fan's score on screen", () -> {
            StartTest.layOut(list);
            // Waits for a score "10" on screen, a list with height, and a row of the
            // after-top-three type, all together.
            return showsText(list, "10") && list.findViewById(R.id.plv_rank_list).getHeight() > 0 && find(list, GuirenRank4AfterView.class) != null;
        });
        View row = find(list, GuirenRank4AfterView.class), name = row.findViewById(R.id.ytv_rank_name);
        // Face, name and score must not overlap left to right. A row squeezed into one column
        // fails.
        assertTrue("the fourth fan's row reads across", row.findViewById(R.id.yiv_rank_face).getRight() <= name.getLeft()
                && name.getRight() <= row.findViewById(R.id.ytv_rank_score).getLeft());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void managerMutesAViewerFromTheCardMenu() throws Exception {
        final String[] anchor = liveAnchor(), fan = account();
        // Returns with the fan as the second child of the viewer row, the one tapped below.
        final Activity main = managerSeesTheFanInTheViewerRow(anchor, fan);
        final ViewGroup viewers = (ViewGroup) main.findViewById(R.id.recycler_view_viewer);
        // The card is tapped until it shows the manager button, which only a manager sees.
        View card = tapUntilCard("the fan's card", main.getWindow().getDecorView(), () -> viewers.getChildAt(1), R.id.yztv_manager);
        tapOnPhone(card, R.id.yztv_manager);
        // The manager button opens a popup window, not a dialog, so it is read from the
        // application's shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the card's menu stays open", menu.isShowing());
        assertTrue(showsText(menu.getContentView(), main.getString(R.string.remove_live)));
        // The mute entry is found by its text, and the tap goes to the popup's own root.
        tapOnPhone(menu.getContentView().getRootView(), MyZoneTest.findText(menu.getContentView(), main.getString(R.string.limit_speak)));
        // The fan keeps trying to speak until the server answers -20012, the code the test takes
        // as muted.
        await("the fan is muted", () -> post("/live/sendSpeak.html", "uid", fan[0], "token", fan[1], "roomid", anchor[2],
                "message", "hey", "danmu", "0").get("code").getAsInt() == -20012);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void followAndUnfollowFromTheAnchorsCard() throws Exception {
        final String[] anchor = liveAnchor(), viewer = account();
        signIn(viewer);
        final Activity main = enterRoom(anchor);
        // The anchor's face is found through LiveAboveView.findChildView inside the room's header.
        final View face = find(main.getWindow().getDecorView(), LiveAboveView.class).findChildView(R.id.anchor_view);
        // The card is the one holding the follow button, and the button is taken from it for the
        // toggling below.
        final TextView care = tapUntilCard("the anchor's card", main.getWindow().getDecorView(), () -> face, R.id.care_about_btn).findViewById(R.id.care_about_btn);
        tapOnPhone(care.getRootView(), care);
        // The follow is confirmed only when the button's text changes to the followed string,
        // after the server's answer comes back.
        await("followed", () -> main.getString(R.string.already_cared).equals(care.getText().toString()));
        tapOnPhone(care.getRootView(), care);
        await("unfollowed", () -> main.getString(R.string.follow).equals(care.getText().toString()));
    }

    /** From a room: a viewer who never went live, whom another follows, is followed and unfollowed from his card, which shows his counts; the server stores it. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void followAndUnfollowAViewerWhoNeverWentLive() throws Exception {
        final String[] anchor = liveAnchor(), fan = account(), other = account();
        // The other account follows the fan, and the fan follows back, so the fan's card should
        // show one fan and one followed.
        post("/room/likes.html", "uid", other[0], "token", other[1], "uids", fan[0]);
        post("/room/likes.html", "uid", fan[0], "token", fan[1], "uids", other[0]);
        final Activity main = managerSeesTheFanInTheViewerRow(anchor, fan);
        final TextView care = tapUntilCard("the fan's card", main.getWindow().getDecorView(),
                () -> ((ViewGroup) main.findViewById(R.id.recycler_view_viewer)).getChildAt(1), R.id.care_about_btn).findViewById(R.id.care_about_btn);
        // The other account's follow must not show as the manager's own.
        assertEquals("another's follow is not mine", main.getString(R.string.follow), care.getText().toString());
        assertEquals("fans", "1", ((TextView) care.getRootView().findViewById(R.id.fensi_count_tv)).getText().toString());
        assertEquals("following", "1", ((TextView) care.getRootView().findViewById(R.id.care_count_tv)).getText().toString());
        tapOnPhone(care.getRootView(), care);
        await("followed", () -> main.getString(R.string.already_cared).equals(care.getText().toString()));
        // The likeme list counts the fan's followers on the server: the other account plus the
        // manager makes 2.
        assertEquals("the server stores the follow", 2, post("/room/likeme.html", "user", fan[0]).getAsJsonArray("list").size());
        tapOnPhone(care.getRootView(), care);
        await("unfollowed", () -> main.getString(R.string.follow).equals(care.getText().toString()));
        // After unfollowing, only the other account's follow remains.
        assertEquals(1, post("/room/likeme.html", "user", fan[0]).getAsJsonArray("list").size());
    }

    /** The likes the server counted in the anchor's room. */
    static int likes(String[] anchor) throws Exception {
        // Only the first 100 recommended rooms are searched. A room past them is reported as not
        // listed.
        for (com.google.gson.JsonElement room : post("/room/recommend.html", "PAGE_SIZE", "100").getAsJsonArray("rooms")) {
            if (anchor[2].equals(room.getAsJsonObject().get("roomId").getAsString())) return room.getAsJsonObject().get("likeCount").getAsInt();
        }
        throw new AssertionError("the room is not listed");
    }

    /** From the app's start: each tap on the room gives the anchor a like, which the server counts. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void tapsOnTheRoomGiveLikes() throws Exception {
        final String[] anchor = liveAnchor(), viewer = account();
        final Activity main = enterFromHotList(anchor, viewer);
        // The anchor speaks first, so likes are only counted once the room socket is known to be
        // registered.
        assertTrue(anchorSpeaksUntilShown(anchor, find(main.getWindow().getDecorView(), LiveAboveView.class), "the room socket is on"));
        // Three separate taps on the room's root, each passing through tapOnPhone's waits.
        for (int i = 0; i < 3; i++) tapOnPhone(main.getWindow().getDecorView(), R.id.root_view);
        await("three likes on the server", () -> likes(anchor) == 3);
    }

    /** From the app's start: the room's activity shows how much is still to go; its red packet opens, and opens again from the bar. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void roomActivityShowsItsProgressThenItsRedPacket() throws Exception {
        final String[] anchor = liveAnchor(), viewer = account(), fan = account();
        // The fan joins, so the gifts below come from someone in the room.
        post("/live/joinRoom.html", "uid", fan[0], "token", fan[1], "roomid", anchor[2]);
        final Activity main = enterFromHotList(anchor, viewer);
        final View decor = main.getWindow().getDecorView();
        LiveAboveView above = find(decor, LiveAboveView.class);
        assertTrue(anchorSpeaksUntilShown(anchor, above, "the room socket is on"));
        final TextView still = (TextView) above.findChildView(R.id.tv_act_text);
        // The fan's first gift, sent with atRoom 1 so it counts in this room.
        post("/gift/send.html", "uid", fan[0], "token", fan[1], "fid", anchor[0], "gift", "20009", "num", "1", "atRoom", "1"); // 20 diamonds
        // After the 20-diamond gift the test expects the short label followed by 30, so one more
        // gift of at least 30 completes the activity.
        await("the activity's progress", () -> still.isShown() && (main.getString(R.string.short_how) + 30).equals(still.getText().toString()));
        StartTest.layOut(decor);
        // The label must be at least one line high and as wide as its text, so the figure is not
        // clipped.
        assertTrue("the figure has room to be read", still.getHeight() >= still.getLineHeight() && still.getWidth() >= still.getPaint().measureText(still.getText().toString()));
        // The second gift of 50 passes the remaining 30, which brings up the activity's red packet
        // dialog.
        post("/gift/send.html", "uid", fan[0], "token", fan[1], "fid", anchor[0], "gift", "20010", "num", "1", "atRoom", "1"); // 50 more
        await("the activity's red packet", () -> ShadowDialog.getLatestDialog() instanceof RoomActiveDialog && ShadowDialog.getLatestDialog().isShowing());
        final android.app.Dialog first = ShadowDialog.getLatestDialog();
        // Closing the first dialog frees the screen, so the bar tap below can open a new one.
        tapOnPhone(first.getWindow().getDecorView(), R.id.iv_close_can_op);
        assertFalse(first.isShowing());
        tapOnPhone(decor, R.id.ll_progress_container);
        // The dialog must be a new one, not the first shown again, to prove the bar opens it.
        await("the red packet again, from the bar", () -> ShadowDialog.getLatestDialog() instanceof RoomActiveDialog
                && ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }

    /** In a family's room, the anchor the family recommends (on air elsewhere) is dragged aside; letting go after the drag enters no room, a tap does. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void draggingTheFamilysRecommendedAnchorEntersNoRoom() throws Exception {
        // A second live anchor, on air elsewhere, for the family to recommend.
        liveAnchor();
        final String[] anchor = liveAnchor(), viewer = account();
        // The family offer names this room's anchor. The first argument is passed as the test
        // gives it.
        server.offerFamily(7, "Family", "", anchor[0]);
        signIn(viewer);
        final Activity main = enterRoom(anchor);
        final View decor = main.getWindow().getDecorView(), recommended = main.findViewById(R.id.view_family_recommend);
        // The recommended view appears only after the room loads, so layout is repeated until it
        // is shown.
        await("the recommended anchor", () -> {
            StartTest.layOut(decor);
            return recommended.isShown();
        });
        android.graphics.Rect at = new android.graphics.Rect();
        recommended.getGlobalVisibleRect(at);
        float x = at.exactCenterX(), y = at.exactCenterY();
        long t = android.os.SystemClock.uptimeMillis();
        // The drag is sent by hand: down at the centre, five moves 50 ms apart each 20 px further
        // left and down, then up 100 px away at 300 ms.
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50 * i, android.view.MotionEvent.ACTION_MOVE, x - 20 * i, y + 20 * i, 0));
        }
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, x - 100, y + 100, 0));
        // One second on the looper clock lets any click posted after the up run before checking.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Application app = RuntimeEnvironment.getApplication();
        assertNull("letting go after the drag enters no room", shadowOf(app).getNextStartedActivity());
        tapOnPhone(decor, recommended);
        // A plain tap on the same view starts an activity.
        assertNotNull("a tap enters the recommended anchor's room", shadowOf(app).getNextStartedActivity());
    }

    /** From the app's start: a user with a car drives in, the car carried by the entry's stage to the middle of the screen. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aUserWithACarDrivesIntoTheRoom() throws Exception {
        final String[] anchor = liveAnchor(), viewer = account(), driver = account();
        // The driver picks vehicle 2, which the entry text below names as Car 2.
        post("/zone/changevehicle.html", "uid", driver[0], "token", driver[1], "mid", "2");
        final Activity main = enterFromHotList(anchor, viewer);
        LiveAboveView above = find(main.getWindow().getDecorView(), LiveAboveView.class);
        assertTrue(anchorSpeaksUntilShown(anchor, above, "the room socket is on"));
        // the phone makes the video's surface (Robolectric makes none), so the stream plays; a car's entry plays over the video
        ShadowSurfaceView.FakeSurfaceHolder video = shadowOf(find(main.getWindow().getDecorView(), CustomSurfaceView.class)).getFakeSurfaceHolder();
        // The callbacks are copied first, so a callback that changes the holder's list does not
        // break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(video.getCallbacks())) callback.surfaceCreated(video);
        final View entry = above.findChildView(R.id.view_zuojia_enter);
        final TextView tips = (TextView) entry.findViewById(R.id.tv_enter_tips);
        final ImageView car = (ImageView) entry.findViewById(R.id.iv_enter_motoring);
        // With the choreographer paused, frames only come as the clock moves, so the car is seen
        // on its way and not only at its end.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames come as the clock moves on, so the car is seen on its way
        post("/live/joinRoom.html", "uid", driver[0], "token", driver[1], "roomid", anchor[2]);
        // the entry's text, the car's picture, and the car on the stage driven from the left edge to the middle of the screen
        final int[] at = new int[2];
        // Each round moves the clock 100 ms, lays out and reads the car's screen position.
        await("the car's entry", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            StartTest.layOut(main.getWindow().getDecorView());
            car.getLocationOnScreen(at);
            // The car's centre must be within 8 px of 240, the middle of the 480 px screen.
            return tips.getText().toString().contains("drives in on Car 2") && car.getDrawable() != null && car.isShown()
                    && car.getWidth() > 0 && Math.abs(at[0] + car.getWidth() / 2 - 240) <= 8;
        });
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void anchorGoesLiveFromTheLauncherAndEndsWithSummary() throws Exception {
        final String[] fan = account(), early = account();
        // A fixed phone, with the anchor's room id equal to its uid, as the room calls below use.
        StartTest.register(server, "1", "13600000002", "secret");
        StartTest.forgetAccountsInMemory();
        StartTest.login("13600000002", "secret");
        final String me = UserSession.getCurrentUid();
        server.approveRealName(me);
        // The follow made before the live must not count among the live's follows in the summary.
        post("/room/like.html", "uid", early[0], "token", early[1], "roomId", me); // a follower from before the live
        Application app = RuntimeEnvironment.getApplication();
        // The main screen's "Start live" opens the start screen: no share channel, then start.
        tapOnPhone(open(MainActivity2_.class, new Intent(app, MainActivity2_.class)).getWindow().getDecorView(), R.id.tv_open_house);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareAndStartLiveActivity_.class.getName(), share.getComponent().getClassName());
        final Activity start = open(ShareAndStartLiveActivity_.class, share);
        // The tap on the share channel button leaves no channel picked before the start.
        tapOnPhone(start.getWindow().getDecorView(), R.id.ib_to_facebook);
        tapOnPhone(start.getWindow().getDecorView(), R.id.yztv_start_broadcast_live);
        final Intent[] started = {null};
        await("the broadcast screen", () -> (started[0] = shadowOf(start).getNextStartedActivity()) != null);
        assertEquals(AnchorLiveActivity_.class.getName(), started[0].getComponent().getClassName());
        final AnchorLiveActivity_ live = open(AnchorLiveActivity_.class, started[0]);
        // Until the live starts, a viewer's join is refused. Code 1 means the fan is in the room.
        await("the room is live for viewers", () ->
                post("/live/joinRoom.html", "uid", fan[0], "token", fan[1], "roomid", me).get("code").getAsInt() == 1);
        post("/room/like.html", "uid", fan[0], "token", fan[1], "roomId", me);
        // One second of live, so the duration shown in the summary does not start with 0.
        Thread.sleep(1000); // the live lasts a second
        // The close asks; Cancel keeps the live, Confirm ends it.
        tapOnPhone(live.getWindow().getDecorView(), R.id.iv_close);
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        StartTest.layOut(ask.getWindow().getDecorView());
        assertTrue(showsText(ask.getWindow().getDecorView(), live.getString(R.string.being_live_please_over_live)));
        // Cancel must close the question without ending the live.
        tapOnPhone(ask.getWindow().getDecorView(), R.id.tv_left_button);
        assertFalse(ask.isShowing() || live.isFinishing());
        tapOnPhone(live.getWindow().getDecorView(), R.id.iv_close);
        // The second close asks again, and the right button confirms the end.
        tapOnPhone(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_right_button);
        await("the end summary", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(EndLiveActivity_.class.getName(), started[0].getComponent().getClassName());
        // The summary reads each figure by its word: the fan is still in the room.
        final Activity summary = open(EndLiveActivity_.class, started[0]);
        View end = summary.getWindow().getDecorView();
        StartTest.layOut(end);
        for (int word : new int[]{R.string.over_live_duration, R.string.over_live_bonds, R.string.over_live_viewers, R.string.over_live_follows}) {
            assertTrue(showsText(end, summary.getString(word)));
        }
        TextView viewers = summary.findViewById(R.id.yztv_circusee_num);
        assertTrue(viewers.isShown() && viewers.getWidth() > 0);
        // The fan, who joined and never left, is the single viewer counted.
        assertEquals("1", viewers.getText().toString());
        // Only the fan's follow, made during the live, counts. The earlier follower's does not.
        assertEquals("the follows made during the live", "1", ((TextView) summary.findViewById(R.id.yztv_add_attention)).getText().toString());
        assertFalse("the live's length", ((TextView) summary.findViewById(R.id.yztv_broadcast_live_duration)).getText().toString().startsWith("0"));
        tapOnPhone(end, R.id.yztv_back_room);
        assertTrue("Back closes the summary", summary.isFinishing());
    }

    /** A viewer whose anchor ends the live sees the end screen with the anchor's name; its Back closes it. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void viewerSeesTheLiveEndAndGoesBack() throws Exception {
        final String[] anchor = liveAnchor(), viewer = account();
        signIn(viewer);
        // The room screen is entered and its LiveAboveView found in one step.
        LiveAboveView above = find(enterRoom(anchor).getWindow().getDecorView(), LiveAboveView.class);
        assertTrue(anchorSpeaksUntilShown(anchor, above, "bye all"));
        // The anchor leaving its own room ends the live for viewers.
        post("/live/exitRoom.html", "uid", anchor[0], "token", anchor[1], "roomid", anchor[2]);
        final Intent[] ended = {null};
        // Other started activities are skipped. Only the end screen ends the wait.
        await("the end screen", () -> (ended[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && EndLiveActivity_.class.getName().equals(ended[0].getComponent().getClassName()));
        final Activity end = open(EndLiveActivity_.class, ended[0]);
        StartTest.layOut(end.getWindow().getDecorView());
        // The end screen names the anchor by the name the launcher was given.
        assertTrue(showsText(end.getWindow().getDecorView(), "tester"));
        tapOnPhone(end.getWindow().getDecorView(), R.id.yztv_back);
        assertTrue("Back closes the end screen", end.isFinishing());
    }

    /** The shown text view that holds the text, or null. */
    static TextView textView(View root, String text) {
        // Same walk and test as showsText, but returns the first matching view, so the caller can
        // tap it or read its layout.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The anchor opens a manager's card from the room chat; its manager settings list every manager. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void anchorListsTheRoomManagers() throws Exception {
        final String[] me = account(), first = account(), second = account();
        server.approveRealName(me[0]);
        signIn(me);
        // The start screen opens with no intent, straight from the test, without the main screen.
        final Activity start = open(ShareAndStartLiveActivity_.class, null);
        tapOnPhone(start.getWindow().getDecorView(), R.id.ib_to_facebook);
        tapOnPhone(start.getWindow().getDecorView(), R.id.yztv_start_broadcast_live);
        final Intent[] started = {null};
        await("the broadcast screen", () -> (started[0] = shadowOf(start).getNextStartedActivity()) != null);
        final AnchorLiveActivity_ live = open(AnchorLiveActivity_.class, started[0]);
        // Each manager must be in the live room before the anchor invites it.
        for (String[] manager : new String[][]{first, second}) {
            await("the room is live for viewers", () ->
                    post("/live/joinRoom.html", "uid", manager[0], "token", manager[1], "roomid", me[0]).get("code").getAsInt() == 1);
            post("/live/inviteControl.html", "uid", me[0], "token", me[1], "roomid", me[0], "toUid", manager[0]);
        }
        LiveAboveView above = find(live.getWindow().getDecorView(), LiveAboveView.class);
        // The speaker is the first manager, in the anchor's room, so the chat line carries a
        // manager's name.
        assertTrue(anchorSpeaksUntilShown(new String[]{first[0], first[1], me[0]}, above, "hello anchor"));
        // A tap on the speaker's name in the chat line opens the card.
        TextView line = textView(above.liveChatRecycler, "hello anchor");
        StartTest.layOut(live.getWindow().getDecorView());
        android.text.Spanned text = (android.text.Spanned) line.getText();
        // One character into the line's first clickable span, which holds the speaker's name.
        int name = text.getSpanStart(text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0]) + 1;
        android.text.Layout lines = line.getLayout();
        // The point is the character's horizontal offset plus the text's left padding, and the
        // middle of its line plus the top padding.
        tapOnPhone(live.getWindow().getDecorView(), line, new android.graphics.PointF(line.getTotalPaddingLeft() + lines.getPrimaryHorizontal(name),
                line.getTotalPaddingTop() + (lines.getLineTop(lines.getLineForOffset(name)) + lines.getLineBottom(lines.getLineForOffset(name))) / 2f));
        await("the card", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.yztv_manager) != null);
        tapOnPhone(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.yztv_manager);
        View item = null;
        // The card's menu is its own window, so every window the manager holds is searched for the
        // settings entry.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(live.getWindowManager())).getViews()) {
            if (item == null) item = textView(window, live.getString(R.string.manager_settting));
        }
        assertNotNull("the card's menu is on the screen", item);
        tapOnPhone(item.getRootView(), item);
        // Waits for the manager list to exist in the live screen with both managers as items.
        await("the managers", () -> live.findViewById(R.id.rv_live_managers) != null
                && ((RecyclerView) live.findViewById(R.id.rv_live_managers)).getAdapter().getItemCount() == 2);

        View decor = live.getWindow().getDecorView();
        // The decor is measured and laid out at exactly 480 × 800 px, so the list places its rows
        // on a phone-sized screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        RecyclerView managers = live.findViewById(R.id.rv_live_managers);
        assertEquals(2, managers.getChildCount());
        for (int i = 0; i < 2; i++) {
            android.graphics.Rect shown = new android.graphics.Rect();
            // Each row's toggle must have a visible height, so both rows show their switch on
            // screen.
            assertTrue("row " + i, managers.getChildAt(i).findViewById(R.id.iv_toggle).getGlobalVisibleRect(shown) && shown.height() > 0);
        }
    }

    /** The room's gift panel shows the balance as it opens, and a diamond gift sent from it raises the room's bonds on screen. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void giftPanelShowsTheBalanceAndADiamondGiftRaisesTheBonds() throws Exception {
        final String[] anchor = liveAnchor();
        // A fixed phone, signed in through the login screen so the main screen loads as after a
        // real start.
        StartTest.register(server, "1", "13600002101", "secret");
        StartTest.forgetAccountsInMemory();
        StartTest.login("13600002101", "secret");
        open(MainActivity2_.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2_.class));
        // The main screen's hot list fetches the gift catalogue. Once cached, the panel opens on
        // its first tap.
        await("the main screen's hot list fetches the gift catalogue", () -> HotDataManager.getInstance().getCachedGiftData() != null);
        final Activity main = enterRoom(anchor);
        assertTrue(anchorSpeaksUntilShown(anchor, find(main.getWindow().getDecorView(), LiveAboveView.class), "the room socket is on"));
        final TextView bonds = (TextView) main.findViewById(R.id.tv_zhai_quan_count);
        // The bonds count is 0 before any gift.
        assertEquals("0", bonds.getText().toString());
        tapOnPhone(main.getWindow().getDecorView(), R.id.img_gift_or_camera_menu);
        android.app.Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue("the gift panel opens", panel != null && panel.isShowing());
        View decor = panel.getWindow().getDecorView();
        // The panel's balance must already match the session when it opens, not only after a gift.
        assertEquals(String.valueOf(UserSession.getUser().diamond), ((TextView) panel.findViewById(R.id.tv_diamond_balance)).getText().toString());
        StartTest.layOut(decor);
        GridView grid = (GridView) panel.findViewById(R.id.gv_gifts);
        // The lobster is the second gift in the catalogue, and the tap below relies on that
        // position.
        assertEquals(20008, ((GiftHotData.DataEntity) grid.getAdapter().getItem(1)).gid);
        tapOnPhone(decor, grid.getChildAt(1)); // the lobster: 10 diamonds
        tapOnPhone(decor, R.id.tv_send_gift);
        // The 10-diamond gift raises the room's bonds count to 10.
        await("the room's bonds on screen", () -> bonds.isShown() && "10".equals(bonds.getText().toString()));
    }

    /** A manager's card of a viewer reads whole phrases: the report screen's title and the remove confirmation name the viewer. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void viewersCardNamesTheViewerInTheReportTitleAndTheRemoveConfirmation() throws Exception {
        final String[] anchor = liveAnchor(), fan = account();
        final Activity main = managerSeesTheFanInTheViewerRow(anchor, fan);
        final View screen = main.getWindow().getDecorView();
        final ViewGroup viewers = (ViewGroup) main.findViewById(R.id.recycler_view_viewer);
        // Opens the card and taps its report button. The report screen's title must name the
        // viewer.
        tapOnPhone(tapUntilCard("the fan's card", screen, () -> viewers.getChildAt(1), R.id.report_btn), R.id.report_btn);
        assertEquals("Report tester", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
        // The card is reopened for the manager menu, because the report tap left it.
        tapOnPhone(tapUntilCard("the fan's card again", screen, () -> viewers.getChildAt(1), R.id.yztv_manager), R.id.yztv_manager);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapOnPhone(menu.getRootView(), MyZoneTest.findText(menu, main.getString(R.string.remove_live)));
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StartTest.layOut(ask);
        // The remove confirmation names the viewer in a whole phrase.
        assertTrue(showsText(ask, "tester will be removed"));
    }

    /** A new account that the anchor made a manager enters the room, where the fan already is; its viewer row shows the fan second. */
    private Activity managerSeesTheFanInTheViewerRow(String[] anchor, String[] fan) throws Exception {
        final String[] me = account();
        // The anchor makes the new account a manager before it joins.
        post("/live/inviteControl.html", "uid", anchor[0], "token", anchor[1], "roomid", anchor[2], "toUid", me[0]);
        // The fan joins before the manager, so the fan comes second in the viewer row.
        post("/live/joinRoom.html", "uid", fan[0], "token", fan[1], "roomid", anchor[2], "livingType", "0");
        signIn(me);
        final Activity main = enterRoom(anchor);
        final ViewGroup viewers = (ViewGroup) main.findViewById(R.id.recycler_view_viewer);
        // The row lists the anchor first, then the fan and me as we came in.
        await("the fan in the viewer row", () -> {
            StartTest.layOut(main.getWindow().getDecorView());
            // At least two rows, with the fan's row laid out at a width greater than zero, so it
            // can be tapped.
            return viewers.getChildCount() >= 2 && viewers.getChildAt(1).getWidth() > 0;
        });
        return main;
    }
}
