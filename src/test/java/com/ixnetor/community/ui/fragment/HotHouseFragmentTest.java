/*
 * Drives the home page's room lists under Robolectric against the ApiServer from
 * ServerSeededApplication. Anchors go live either through HomeTestSupport or through liveOverHttp,
 * which posts form requests with post and decodes each reply from Base64, then URL encoding, into
 * JSON. Each test adds HotHouseFragment to a bare BaseActivity or opens the main screen, finds
 * tabs and grids with openTab and grid, and polls with HomeTestSupport.await while laying views
 * out again on each poll. Opening a room is checked through the intent queued for MainActivity2_
 * and its RoomInfoEntity extra. Tests that add server state with lasting effects, such as many
 * live rooms or a banner, remove that state again before they end.
 */
package com.ixnetor.community.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnetor.community.HomeTestSupport;
import com.ixnetor.community.LiveRoomTest;
import com.ixnetor.community.R;
import com.ixnetor.community.ServerSeededApplication;
import com.ixnetor.community.StartTest;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.RoomInfoEntity;
import com.ixnetor.community.ui.activity.AcquireCoinActivity_;
import com.ixnetor.community.ui.activity.MainActivity2_;
import com.ixnetor.community.ui.activity.zone.MyZoneTest;
import com.ixnetor.community.ui.adapter.AnchorRecommendAdapter;
import com.ixnetor.community.ui.adapter.NearbyAnchorAdapter;
import com.ixnetor.community.ui.adapter.NewestAnchorAdapter;
import com.ixnetor.community.util.Base64Codec;
import com.ixnetor.community.util.UserSession;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's lists: live rooms from the replacement server in the hot list and the Nearby tab,
 * a room opened from them, and the Followed tab of someone who follows nobody.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class, qualifiers = "w480dp-h800dp")
public class HotHouseFragmentTest {

    /**
     * The rooms of other tests may be live on the shared server too, so the list is only required
     * to hold at least one room, and the new room must be among those opened.
     */
    @Test
    public void hotListShowsLiveRoomAndOpensIt() throws Exception {
        ApiServer server = ServerSeededApplication.server();
        HomeTestSupport.signIn(server, "13780000001");
        final int room = HomeTestSupport.goLive();
        HomeTestSupport.signIn(server, "13780000002");

        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its list view can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HotHouseFragment()).commitNow();
        final ListView list = ((PullToRefreshListView) host.findViewById(R.id.lv_hot_list)).getRefreshableView();
        // The real adapter sits behind the ListView's header wrapper, so the wait lasts until the
        // wrapper exists and wraps at least one room.
        HomeTestSupport.await("hot rooms", () -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() >= 1);
        ListAdapter rooms = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        java.util.List<Integer> opened = new java.util.ArrayList<>();
        StartTest.layOut(host.getWindow().getDecorView());
        // Each row is scrolled into view and laid out before it is read. The child index subtracts
        // the first visible position because ListView only holds on-screen rows as children.
        for (int i = 0; i < rooms.getCount(); i++) {
            list.setSelection(list.getHeaderViewsCount() + i); // scrolled to the row
            StartTest.layOut(host.getWindow().getDecorView());
            View item = list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
            // Every room shown must read the name "tester".
            assertEquals("tester", ((TextView) item.findViewById(R.id.room_name)).getText().toString());
            MyZoneTest.tap(host, item.findViewById(R.id.item_layout));
            // The tap only queues an intent. Its target and its RoomInfoEntity extra are read from
            // the shadow activity.
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(MainActivity2_.class.getName(), next.getComponent().getClassName());
            opened.add(((RoomInfoEntity) next.getParcelableExtra("extra_room_id")).getRoomId());
        }
        // The ids of all opened rooms are printed when the check fails.
        assertTrue(opened.toString(), opened.contains(room));
    }

    @Test
    public void aTapOnThePageClosesTheMenuAfterAMenuScreen() throws Exception {
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13780000012");
        HomeTestSupport.goLive();
        Activity main = HomeTestSupport.openMainScreen("13780000013");
        // the face opens the menu, Tasks opens from it and the back key closes it
        Activity tasks = Robolectric.buildActivity(AcquireCoinActivity_.class, HomeTestSupport.openFromMenu(main, R.id.ll_my_task)).setup().get();
        tasks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tasks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(tasks.isFinishing());
        // a touch on the slid-away page closes the menu; a room's row opens the room again
        final View decor = main.getWindow().getDecorView();
        // Taps the fragment container on the phone-sized screen. That tap must close the sliding
        // menu, since the main screen was left with it open.
        LiveRoomTest.tapOnPhone(decor, R.id.fl_fragment_container);
        assertFalse(((SlidingMenu) main.findViewById(R.id.slidingmenulayout)).isMenuShowing());
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_hot_list)).getRefreshableView();
        // Layout runs on each poll until the list holds a child beyond its header views, that is,
        // a real room row.
        HomeTestSupport.await("a room's row", () -> {
            StartTest.layOut(decor);
            return list.getChildCount() > list.getHeaderViewsCount();
        });
        // The first row after the headers must open a room screen.
        LiveRoomTest.tapOnPhone(decor, list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.item_layout));
        assertEquals(MainActivity2_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The main screen's tab of this title, once it is shown on a phone-sized screen. */
    private static View openTab(Activity main, String title) throws Exception {
        View decor = main.getWindow().getDecorView();
        HomeTestSupport.await("the tab " + title, () -> MyZoneTest.findText(decor, title) != null);
        MyZoneTest.tap(main, MyZoneTest.findText(decor, title));
        return decor;
    }

    @Test
    public void nearbyTabShowsLiveAnchorsAndOpensOne() throws Exception {
        // The Nearby tab is expected to list the anchor through a NearbyAnchorAdapter grid.
        tabShowsLiveAnchorsAndOpensOne("Nearby", NearbyAnchorAdapter.class, "13780000003", "13780000004");
    }

    @Test
    public void newTabShowsLiveAnchorsAndOpensOne() throws Exception {
        // The same checks on the New tab, which uses a NewestAnchorAdapter grid and its own pair
        // of accounts.
        tabShowsLiveAnchorsAndOpensOne("New", NewestAnchorAdapter.class, "13780000009", "13780000010");
    }

    /** A live anchor shows on the tab's grid, three cells a row, the face above the name; tapping the cell opens the room. */
    private static void tabShowsLiveAnchorsAndOpensOne(String tab, Class<?> adapter, String anchor, String viewer) throws Exception {
        ApiServer server = ServerSeededApplication.server();
        HomeTestSupport.signIn(server, anchor);
        HomeTestSupport.goLive();
        HomeTestSupport.signIn(server, viewer);
        Activity main = Robolectric.buildActivity(MainActivity2_.class).setup().get();
        final View decor = openTab(main, tab);
        // A one-element array, so that the polling lambda can hand the found grid back to the
        // test.
        final GridView[] grid = {null};
        HomeTestSupport.await("an anchor on the " + tab + " tab", () -> {
            // The grid appears only after the tab's data arrives, so the views are laid out and
            // searched again on every poll.
            StartTest.layOut(decor);
            grid[0] = grid(decor, adapter);
            return grid[0] != null && grid[0].getChildCount() > 0;
        });
        View cell = grid[0].getChildAt(0), name = cell.findViewById(R.id.item_anchor_name_tv);
        int[] face = new int[2], text = new int[2];
        cell.findViewById(R.id.item_imageview).getLocationInWindow(face);
        name.getLocationInWindow(text);
        assertTrue(name.isShown() && name.getHeight() > 0);
        // Window coordinates are compared: the face's top plus its height must not pass the name's
        // top.
        assertTrue("the face above the name", face[1] + cell.findViewById(R.id.item_imageview).getHeight() <= text[1]);
        // Three cells of the first cell's width must fit in the grid's width.
        assertTrue("three cells a row", cell.getWidth() * 3 <= grid[0].getWidth());
        MyZoneTest.tap(main, cell);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity2_.class.getName(), next.getComponent().getClassName());
        // Any positive room id counts as a live room.
        assertTrue("a live room", ((RoomInfoEntity) next.getParcelableExtra("extra_room_id")).getRoomId() > 0);
    }

    /**
     * A depth-first search that returns the first shown GridView whose adapter is an instance of
     * the given class, or null when there is none.
     */
    private static GridView grid(View v, Class<?> adapter) {
        // Checking isShown skips grids of tabs that exist in the view tree but are hidden.
        if (v instanceof GridView && adapter.isInstance(((GridView) v).getAdapter()) && v.isShown()) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) v).getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void followedTabOfSomeoneFollowingNobodyOffersAnchors() throws Exception {
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13780000011");
        HomeTestSupport.goLive();
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13780000005");
        Activity main = Robolectric.buildActivity(MainActivity2_.class).setup().get();
        final View decor = openTab(main, "Followed");
        // Waits until both the follow button and a non-empty grid of recommended anchors are laid
        // out and visible.
        HomeTestSupport.await("the recommended anchors", () -> {
            StartTest.layOut(decor);
            View follow = decor.findViewById(R.id.care_btn);
            return follow != null && follow.isShown() && follow.getHeight() > 0 && grid(decor, AnchorRecommendAdapter.class) != null
                    && grid(decor, AnchorRecommendAdapter.class).getChildCount() > 0;
        });
        // following the anchors offered (all chosen) lists their room on the tab
        View tab = (View) decor.findViewById(R.id.care_btn).getParent();
        while (tab.getId() != R.id.home_page_hot_base_fragment_container) tab = (View) tab.getParent();
        final View page = (View) tab.getParent();
        // One tap follows the anchors offered. The page must then show the anchor's room under the
        // name "tester".
        MyZoneTest.tap(main, decor.findViewById(R.id.care_btn));
        HomeTestSupport.await("the followed anchor's room", () -> {
            StartTest.layOut(decor);
            View name = page.findViewById(R.id.room_name);
            return name != null && name.isShown() && "tester".equals(((TextView) name).getText().toString());
        });
    }

    /** On the Followed tab, a followed room whose live has ended reads "Last live" with that day's date, one never live "Never live". */
    @Test
    public void followedRoomsReadTheirLastLive() throws Exception {
        ApiServer server = ServerSeededApplication.server();
        String[] ended = liveOverHttp(server, "13780000014");
        post(server, "/live/exitRoom.html", "uid", ended[0], "token", ended[1], "roomid", ended[2]);
        HomeTestSupport.register(server, "13780000015");
        // Logging in over HTTP returns the uid of the account that never went live, without
        // changing the app's session.
        String never = post(server, "/user/login.html", "countrycode", "1", "phone", "13780000015", "pwd", "secret").get("uid").getAsString();
        HomeTestSupport.signIn(server, "13780000016");
        // The viewer follows both accounts in one request, with their uids separated by a comma.
        post(server, "/room/likes.html", "uid", UserSession.getCurrentUid(), "token", UserSession.getToken(), "uids", ended[0] + "," + never);
        Activity main = Robolectric.buildActivity(MainActivity2_.class).setup().get();
        final View decor = openTab(main, "Followed");
        // Today's date is formatted in the device's default time zone as year.month.day, for
        // example 2024.03.05, because the ended live happened during this test.
        String today = new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date());
        // All three texts must be on screen: the last-live label, today's date and the never-live
        // label.
        HomeTestSupport.await("the rooms' last lives", () -> {
            StartTest.layOut(decor);
            View last = MyZoneTest.findText(decor, main.getString(R.string.last_live));
            View date = MyZoneTest.findText(decor, today);
            return last != null && last.isShown() && date != null && date.isShown() && MyZoneTest.findText(decor, main.getString(R.string.no_live)) != null
                    && MyZoneTest.findText(decor, main.getString(R.string.no_live)).isShown();
        });
    }

    @Test
    public void scrollingToTheEndShowsTheNextPageOfRooms() throws Exception {
        ApiServer server = ServerSeededApplication.server();
        java.util.List<String[]> anchors = new java.util.ArrayList<>();
        // Fifty-one anchors are made live, one more than a page holds. Phones are "1377100" plus a
        // zero-padded four-digit index, so index 7 gives "13771000007".
        for (int i = 0; i < 51; i++) {
            anchors.add(liveOverHttp(server, "1377100" + String.format("%04d", i)));
        }
        HomeTestSupport.signIn(server, "13780000006");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final HotHouseFragment hot = new HotHouseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        final ListView list = ((PullToRefreshListView) host.findViewById(R.id.lv_hot_list)).getRefreshableView();
        // Waits on the fragment's own rooms list rather than on the views.
        HomeTestSupport.await("the first page", () -> hot.rooms.size() > 0);
        // The first page must hold exactly 50 rooms.
        assertEquals("a page holds 50 rooms", 50, hot.rooms.size());
        // the user goes to the list's end and drags it slowly there
        View root = host.getWindow().getDecorView();
        StartTest.layOut(root);
        // The list scrolls to its last row, and the next touches drag it 40 pixels up over 4000
        // milliseconds.
        list.setSelection(list.getCount() - 1);
        StartTest.layOut(root);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_MOVE, 240, 360, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 240, 360, 0));
        // with that page still on its way, the user goes back to the top and pulls the list down
        final PullToRefreshListView pull = (PullToRefreshListView) host.findViewById(R.id.lv_hot_list);
        // Goes back to the top while the next page may still be loading.
        list.setSelection(0);
        StartTest.layOut(root);
        // The pull runs down, move to 150, move to 500, then up at 500, which drags the list 400
        // pixels past its top.
        int[] y = {100, 150, 500, 500}, action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Event times follow on after the drag, 50 milliseconds apart.
        for (int i = 0; i < 4; i++) pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 4100 + 50 * i, action[i], 240, y[i], 0));
        // Both the added page and the end of the refresh indicator are required, so the pull must
        // not leave the spinner running.
        HomeTestSupport.await("the next page, and the pull's indicator ended", () -> hot.rooms.size() > 50 && !pull.isRefreshing());
        // The anchors' lives are ended over HTTP. Otherwise their 51 rooms would fill the first
        // page that the other tests read.
        for (String[] a : anchors) { // their lives end, so the other tests' rooms are on the first page again
            post(server, "/live/exitRoom.html", "uid", a[0], "token", a[1], "roomid", a[2]);
        }
    }

    @Test
    public void bannersTheOperatorSetShowAtopTheHotList() throws Exception {
        ApiServer server = ServerSeededApplication.server();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 30 by 10 image encoded as PNG in memory becomes the banner's picture.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(30, 10, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        // The banner is valid from a minute ago for an hour, so it is current whenever the test
        // runs.
        server.offerBanner(3, "http://127.0.0.1/", png.toByteArray(), System.currentTimeMillis() - 60000, System.currentTimeMillis() + 3600000);
        try {
            HomeTestSupport.signIn(server, "13780000007");
            // The hot list needs a live room, because an empty list shows only its empty view.
            HomeTestSupport.goLive(); // a list with a room on air (an empty list shows its empty view alone)
            HomeTestSupport.signIn(server, "13780000008");
            final BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
            // the hot list fetches the banners (and their pictures) and shows them on the app's first start
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HotHouseFragment()).commitNow();
            // The first start fetches the banners and their pictures from the server.
            awaitBanner(host);
            // the app's next start, from the banners kept: a new process, whose image loader holds no pictures yet
            Glide.get(host).clearMemory();
            // A second host and a new fragment play the app's next start.
            final BaseActivity next = Robolectric.buildActivity(BaseActivity.class).setup().get();
            next.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HotHouseFragment()).commitNow();
            awaitBanner(next);
        } finally {
            // The banner is removed even when an assertion fails, so the other tests' hot lists
            // stay without it.
            server.clearBanners();
        }
    }

    /**
     * Lays the screen out on each poll until a banner picture is shown with a drawable and the
     * banner pager holds exactly one page.
     */
    private static void awaitBanner(final Activity screen) throws Exception {
        HomeTestSupport.await("the banner's picture", () -> {
            StartTest.layOut(screen.getWindow().getDecorView());
            android.widget.ImageView picture = screen.findViewById(R.id.banner_item_pic_iv);
            return picture != null && picture.isShown() && picture.getDrawable() != null
                    && ((ViewPager) screen.findViewById(R.id.adver_viewpager)).getAdapter().getCount() == 1;
        });
    }

    /** An anchor live in the room, made over plain HTTP: registered, approved by the operator, the live created and started; {uid, token, roomId}. */
    static String[] liveOverHttp(ApiServer server, String phone) throws Exception {
        HomeTestSupport.register(server, phone);
        JsonObject me = post(server, "/user/login.html", "countrycode", "1", "phone", phone, "pwd", "secret");
        // The room id slot is filled once the room is created.
        String[] a = {me.get("uid").getAsString(), me.get("token").getAsString(), null};
        server.approveRealName(a[0]);
        JsonObject live = post(server, "/room/createnew.html", "uid", a[0], "token", a[1]);
        a[2] = live.get("roomId").getAsString();
        post(server, "/live/liveStarted.html", "uid", a[0], "token", a[1], "roomid", a[2], "vdoid", live.get("vdoid").getAsString());
        return a;
    }

    /**
     * Sends a form POST to the server's local HTTP port. kv holds alternating keys and values, so
     * an odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    static JsonObject post(ApiServer server, String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        // A new OkHttpClient is used for each call, and try-with-resources closes the response.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.httpPort() + path)
                .post(form.build()).build()).execute()) {
            // The body is decoded from Base64 with Base64Codec, then URL-decoded as UTF-8, and
            // then parsed. A body that is not a JSON object makes getAsJsonObject throw.
            return new JsonParser().parse(URLDecoder.decode(Base64Codec.decodeString(r.body().string()), "utf-8")).getAsJsonObject();
        }
    }
}
