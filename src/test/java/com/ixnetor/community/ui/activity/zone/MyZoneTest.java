/*
 * Exercises my zone, opened through the main screen's menu after signing in on the test's
 * ApiServer. Several tests set up state with two accounts. One signs in to get its uid, another
 * signs in and sends gifts through ApiRequests.sendGift, and HomeTestSupport.login switches back
 * before the zone opens. tap scrolls a screen with slow upward swipes until the target view shows
 * whole, then touches it. Other helpers find views by text and check where they sit on a 480x800
 * screen. weekPasses reaches into the server's private fields by reflection to age kept gifts.
 */
package com.ixnetor.community.ui.activity.zone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.HomeTestSupport;
import com.ixnetor.community.LiveRoomTest;
import com.ixnetor.community.R;
import com.ixnetor.community.ServerSeededApplication;
import com.ixnetor.community.StartTest;
import com.ixnetor.community.entity.eventbus.UpdateAccountEvent;
import com.ixnetor.community.entity.netbean.SendGiftResp;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.activity.MainActivity2_;
import com.ixnetor.community.ui.activity.rank_list.OnLineLevelRankActivity_;
import com.ixnetor.community.ui.activity.ZuojiaWareHouseActivity;
import com.ixnetor.community.ui.activity.ZuojiaWareHouseActivity_;
import com.ixnetor.community.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My zone, opened from the main screen's left menu: loaded from the replacement server, the
 * header keeps gold and diamonds apart, and the gift row opens the gift warehouse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class, qualifiers = "w480dp-h800dp")
public class MyZoneTest {

    /** Opens my zone the way a person does: the main screen's menu, its "my zone" row. */
    static MyZoneHomePageFragmeActivity openFromMenu() throws Exception {
        // Built with no intent, the main screen opens as on launch; HomeTestSupport.openFromMenu
        // taps the menu row and hands back the intent it started.
        Activity main = Robolectric.buildActivity(MainActivity2_.class).setup().get();
        Intent next = HomeTestSupport.openFromMenu(main, R.id.ll_my_zone);
        assertEquals(MyZoneHomePageFragmeActivity_.class.getName(), next.getComponent().getClassName());
        final MyZoneHomePageFragmeActivity screen = Robolectric.buildActivity(MyZoneHomePageFragmeActivity_.class, next).setup().get();
        // The zone loads from the server, so the wait is on the user name turning to "tester", not
        // only on the view existing.
        HomeTestSupport.await("zone", () -> screen.findViewById(R.id.zone_user_name_tv) != null
                && "tester".equals(((TextView) screen.findViewById(R.id.zone_user_name_tv)).getText().toString()));
        return screen;
    }

    /** A touch at the view's centre on the screen's 480x800 window, once slow upward swipes brought the view whole onto it. */
    public static void tap(Activity screen, View view) {
        View decor = screen.getWindow().getDecorView();
        Rect r = new Rect();
        // The loop makes up to five swipes and stops once the view's visible rectangle is as tall
        // as the view itself, that is, no part is cut off at the top or bottom.
        for (int i = 0; i < 5 && !(shown(decor, view, r) && r.height() == view.getHeight()); i++) {
            long t = android.os.SystemClock.uptimeMillis();
            decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 240, 600, 0));
            // Moves run at y 560, 520 and so on down to 320, each stamped (600 - y) * 4 ms after
            // the down: 160 ms at y 560 up to 1120 ms at y 320. The up lands at y 300 at 1700 ms,
            // a 300 px drag over 1.7 s.
            for (int y = 560; y >= 300; y -= 40) {
                decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + (600 - y) * 4, android.view.MotionEvent.ACTION_MOVE, 240, y, 0));
            }
            decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1700, android.view.MotionEvent.ACTION_UP, 240, 300, 0));
            // A second of main-looper time lets the scroll settle before the next check lays out
            // again.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        // The tap is made after the loop, whether it ended on a whole view or after its fifth
        // swipe.
        LiveRoomTest.tapOnPhone(decor, view);
    }

    /**
     * The decor is laid out first so getGlobalVisibleRect reflects the scroll just made; r is
     * filled for the caller to read.
     */
    private static boolean shown(View decor, View view, Rect r) {
        StartTest.layOut(decor);
        return view.getGlobalVisibleRect(r);
    }

    /**
     * Searches depth first for an exact text match; the first match in child order wins, and null
     * comes back when no TextView under root has that text.
     */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void myZoneShowsServerProfileAndSeparateBalances() throws Exception {
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13790000001");
        MyZoneHomePageFragmeActivity screen = openFromMenu();

        // gold is expected in zone_zhaibi_count and diamond in zone_diamond_count; the distinct
        // values 7 and 42 show the two are not swapped.
        UserSession.getUser().gold = 7;
        UserSession.getUser().diamond = 42;
        EventBus.getDefault().post(new UpdateAccountEvent(603));
        assertEquals("42", ((TextView) screen.findViewById(R.id.zone_diamond_count)).getText().toString());
        assertEquals("7", ((TextView) screen.findViewById(R.id.zone_zhaibi_count)).getText().toString());
    }

    @Test
    public void chosenCarShowsInMyZone() throws Exception {
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13790000010");
        MyZoneHomePageFragmeActivity zone = openFromMenu();
        tap(zone, zone.findViewById(R.id.ll_zone_motoring));
        Intent next = shadowOf(zone).getNextStartedActivity();
        assertEquals(ZuojiaWareHouseActivity_.class.getName(), next.getComponent().getClassName());
        ZuojiaWareHouseActivity garage = Robolectric.buildActivity(ZuojiaWareHouseActivity_.class, next).setup().get();
        final RecyclerView cars = garage.findViewById(R.id.rv_zuojia);
        HomeTestSupport.await("the cars", () -> {
            View root = garage.getWindow().getDecorView();
            // Each poll measures and lays out at 480x800, because the RecyclerView creates its
            // item views only through layout.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            return cars.getChildCount() == 3;
        });
        assertEquals("200 diamonds", ((TextView) cars.getChildAt(1).findViewById(R.id.ytv_price)).getText().toString());
        // Choosing the second car in the garage is expected to update the zone screen, still alive
        // behind it, to show "Car 2".
        tap(garage, cars.getChildAt(1));
        final TextView shown = zone.findViewById(R.id.ytv_zone_motoring_name);
        HomeTestSupport.await("the chosen car in my zone", () -> "Car 2".equals(shown.getText().toString()));
    }

    @Test
    public void giftRowOpensWarehouseWithGiftsReceived() throws Exception {
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13790000002");
        // The receiver's uid is taken while it is signed in, since the next sign-in replaces the
        // session's user.
        String receiver = UserSession.getCurrentUid();
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13790000003");
        final boolean[] sent = {false};
        // Two of gift 20008 go to the receiver, and the warehouse is expected to show them as one
        // grid entry.
        ApiRequests.sendGift(receiver, 20008, 2, "", 0, 0, 0, new MainThreadCallback<SendGiftResp>() {
            @Override
            public void mainThreadOnSuccess(SendGiftResp result) {
                sent[0] = result.httpRequestSuccess();
            }
        });
        HomeTestSupport.await("gift sent", () -> sent[0]);
        // login switches the session back to the receiver, so the zone opens on the receiver's
        // gifts.
        HomeTestSupport.login("13790000002");

        MyZoneHomePageFragmeActivity zone = openFromMenu();
        tap(zone, findText(zone.findViewById(R.id.zone_gift_box_layout), zone.getString(R.string.sell)));
        // The warehouse is started for a result, so its intent is read with
        // getNextStartedActivityForResult.
        Intent next = shadowOf(zone).getNextStartedActivityForResult().intent;
        assertEquals(ZoneGiftWareHouseActivity_.class.getName(), next.getComponent().getClassName());
        ZoneGiftWareHouseActivity warehouse = Robolectric.buildActivity(ZoneGiftWareHouseActivity_.class, next).setup().get();
        final GridView gifts = warehouse.findViewById(R.id.gv_zone_gift_warehouse_list);
        HomeTestSupport.await("gifts kept", () -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 1);
    }

    /** A zone with no honour title still has its room number's copy button and its guards' list. */
    @Test
    public void zoneWithoutHonourCopiesRoomNumberAndOpensGuards() throws Exception {
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13790000020");
        final MyZoneHomePageFragmeActivity zone = openFromMenu();
        tap(zone, zone.findViewById(R.id.copy_btn));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) zone.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the room number text shown on the right of
        // ya_number_item.
        assertEquals(((com.ixnetor.community.ui.view.RoomDetailMainItem) zone.findViewById(R.id.ya_number_item)).getRightTitle().getText().toString(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The guards' list opens from the first child of the charm row's content layout, and its
        // fragment is found by the tag "GuirenDialogFragment".
        tap(zone, ((ViewGroup) zone.findViewById(R.id.zone_charm_count_item).findViewById(R.id.custom_contentview_layout)).getChildAt(0));
        HomeTestSupport.await("the guards' list", () -> zone.getSupportFragmentManager().findFragmentByTag("GuirenDialogFragment") != null);
    }

    static void sendGift(String to) throws Exception {
        final boolean[] sent = {false};
        ApiRequests.sendGift(to, 20008, 1, "", 0, 0, 0, new MainThreadCallback<SendGiftResp>() {
            @Override
            public void mainThreadOnSuccess(SendGiftResp result) {
                sent[0] = result.httpRequestSuccess();
            }
        });
        // Waits until the server reports that the send succeeded; a failed send leaves the wait
        // running.
        HomeTestSupport.await("gift sent", () -> sent[0]);
    }

    /** Lays a window out on the test's 480x800 px (mdpi) screen, as StartProgram.shot does. */
    static void layOutOnPhone(android.view.Window window) {
        View decor = window.getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    /** Where the laid-out view shows on the screen; null where it doesn't. */
    static Rect shown(View view) {
        Rect r = new Rect();
        // Unlike RankScreensTest's shown, this returns null instead of failing, so each caller
        // decides what a missing view means.
        return view.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0 ? r : null;
    }

    @Test
    public void secondHonorTitleIsPickedAndConfirmed() throws Exception {
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13790000004");
        // friend is the account with 13790000004 and me the one with 13790000005: each sends one
        // gift to the other, and the zone opens for 13790000005.
        String friend = UserSession.getCurrentUid();
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13790000005");
        sendGift(friend);
        String me = UserSession.getCurrentUid();
        HomeTestSupport.login("13790000004");
        sendGift(me);
        HomeTestSupport.login("13790000005");

        MyZoneHomePageFragmeActivity zone = openFromMenu();
        // my_honor_name opens the title dialog; the wait is for a "Rich" entry in it, which can
        // appear after the dialog shows.
        tap(zone, zone.findViewById(R.id.my_honor_name));
        HomeTestSupport.await("titles", () -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rich") != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View rich = findText(dialog.getWindow().getDecorView(), "Rich");
        // The dialog window is laid out before the check that "Rich" is actually on screen.
        layOutOnPhone(dialog.getWindow());
        assertNotNull(shown(rich));
        View row = rich;
        while (!(row instanceof com.ixnetor.community.ui.view.ZoneHonorNameItem)) row = (View) row.getParent();
        LiveRoomTest.tapOnPhone(dialog.getWindow().getDecorView(), row);
        View confirm = dialog.findViewById(R.id.bt_confirm);
        assertEquals(zone.getString(R.string.confirm), ((TextView) confirm).getText().toString());
        LiveRoomTest.tapOnPhone(dialog.getWindow().getDecorView(), confirm);
        // Scoping the lookup to my_honor_name picks that row's right_text_content.
        final TextView title = zone.findViewById(R.id.my_honor_name).findViewById(R.id.right_text_content);
        HomeTestSupport.await("title changed", () -> "Rich".equals(title.getText().toString()));
    }

    @Test
    public void honorTitleDialogTellsAUserWithoutTitlesSo() throws Exception {
        // This account has neither sent nor received a gift here, and the dialog is expected to
        // say it has no titles.
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13790000011");
        MyZoneHomePageFragmeActivity zone = openFromMenu();
        tap(zone, zone.findViewById(R.id.my_honor_name));
        final String none = zone.getString(R.string.no_honor_name);
        HomeTestSupport.await("the dialog", () -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), none) != null);
        layOutOnPhone(ShadowDialog.getLatestDialog().getWindow());
        assertNotNull(shown(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), none)));
    }

    @Test
    public void levelRankRowsReadAcross() throws Exception {
        // One registered account plus the signed-in one make at least two rows.
        HomeTestSupport.register(ServerSeededApplication.server(), "13790000006");
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13790000007");
        MyZoneHomePageFragmeActivity zone = openFromMenu();
        tap(zone, zone.findViewById(R.id.level_layout));
        Intent next = shadowOf(zone).getNextStartedActivity();
        assertEquals(OnLineLevelRankActivity_.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(OnLineLevelRankActivity_.class, next).setup().get();
        final ListView list = screen.findViewById(R.id.lv_rank_list);
        HomeTestSupport.await("rank rows", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        layOutOnPhone(screen.getWindow());
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            Rect ring = shown(row.findViewById(R.id.rank_richbg_with_iconview));
            Rect name = shown(row.findViewById(R.id.user_name));
            Rect level = shown(row.findViewById(R.id.current_level_tv));
            // Besides the left-to-right order, the top/bottom pairs require the name to overlap
            // both level and ring vertically, so all three share one line.
            assertTrue("row " + i + " reads across", ring.right <= name.left && name.right <= level.left
                    && name.top < level.bottom && level.top < name.bottom && name.top < ring.bottom && ring.top < name.bottom);
        }
    }

    /** A week goes by on the server for the gifts the user keeps: they expire (ApiServer.GIFT_KEEP_MS). */
    @SuppressWarnings("unchecked")
    static void weekPasses(String uid) throws Exception {
        // users is a private map keyed by uid as a Long, and each user's giftsKept holds long[]
        // entries.
        java.lang.reflect.Field users = ApiServer.class.getDeclaredField("users");
        users.setAccessible(true);
        Object user = ((java.util.Map<Long, Object>) users.get(ServerSeededApplication.server())).get(Long.parseLong(uid));
        java.lang.reflect.Field kept = user.getClass().getDeclaredField("giftsKept");
        kept.setAccessible(true);
        // Moves the third value of each kept gift back eight days: 8 × 86,400,000 = 691,200,000
        // ms.
        for (long[] gift : (java.util.List<long[]>) kept.get(user)) gift[2] -= 8 * 86400000L;
    }

    @Test
    public void expiredGiftsAreSoldForTheirDiamonds() throws Exception {
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13790000008");
        String receiver = UserSession.getCurrentUid();
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13790000009");
        sendGift(receiver);
        HomeTestSupport.login("13790000008");
        // The gift is aged after it was sent and before the zone loads, so the warehouse reads it
        // as expired.
        weekPasses(receiver);

        MyZoneHomePageFragmeActivity zone = openFromMenu();
        tap(zone, findText(zone.findViewById(R.id.zone_gift_box_layout), zone.getString(R.string.sell)));
        Intent next = shadowOf(zone).getNextStartedActivityForResult().intent;
        final ZoneGiftWareHouseActivity warehouse = Robolectric.buildActivity(ZoneGiftWareHouseActivity_.class, next).setup().get();
        // The overdue tab switches the grid, so the poll below looks the grid up again on each
        // pass.
        tap(warehouse, warehouse.findViewById(R.id.tv_gift_overdue_tab));
        HomeTestSupport.await("expired gifts", () -> {
            GridView gifts = warehouse.findViewById(R.id.gv_zone_gift_warehouse_list);
            return gifts != null && gifts.getAdapter() != null && gifts.getAdapter().getCount() == 1;
        });
        tap(warehouse, warehouse.findViewById(R.id.tv_gift_sell_btn));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sell dialog states the diamonds to be gained, and confirming is expected to credit
        // them, as the toast reports.
        assertNotNull(findText(dialog, "Sell expired gifts 10.0 Diamonds"));
        LiveRoomTest.tapOnPhone(dialog, findText(dialog, warehouse.getString(R.string.confirm)));
        HomeTestSupport.await("sold", () -> "Sold, diamonds gained: 10".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
