package com.ixnetor.community.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnetor.community.HomeTestSupport;
import com.ixnetor.community.LiveRoomTest;
import com.ixnetor.community.R;
import com.ixnetor.community.ServerSeededApplication;
import com.ixnetor.community.StartTest;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.RoomInfoEntity;
import com.ixnetor.community.ui.activity.MainActivity2_;
import com.ixnetor.community.ui.adapter.NearbyAnchorAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's lists: live rooms from the replacement server in the hot list and the Nearby tab,
 * a room opened from them, and the Followed tab of someone who follows nobody.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class)
public class HotHouseFragmentTest {

    @Test
    public void hotListShowsLiveRoomAndOpensIt() throws Exception {
        ApiServer server = ServerSeededApplication.server();
        HomeTestSupport.signIn(server, "13780000001");
        final int room = HomeTestSupport.goLive();
        HomeTestSupport.signIn(server, "13780000002");

        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HotHouseFragment()).commitNow();
        final ListView list = ((PullToRefreshListView) host.findViewById(R.id.lv_hot_list)).getRefreshableView();
        HomeTestSupport.await("hot rooms", () -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() >= 1);
        ListAdapter rooms = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        java.util.List<Integer> opened = new java.util.ArrayList<>();
        for (int i = 0; i < rooms.getCount(); i++) {
            android.view.View item = rooms.getView(i, null, list);
            assertEquals("tester", ((TextView) item.findViewById(R.id.room_name)).getText().toString());
            item.findViewById(R.id.item_layout).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(MainActivity2_.class.getName(), next.getComponent().getClassName());
            opened.add(((RoomInfoEntity) next.getParcelableExtra("extra_room_id")).getRoomId());
        }
        assertTrue(opened.toString(), opened.contains(room));
    }

    /** The main screen's tab of this title, once it is shown on a phone-sized screen. */
    private static View openTab(Activity main, String title) throws Exception {
        View decor = main.getWindow().getDecorView();
        HomeTestSupport.await("the tab " + title, () -> LiveRoomTest.findTextView(decor, title) != null);
        LiveRoomTest.findTextView(decor, title).performClick();
        return decor;
    }

    @Test
    public void nearbyTabShowsLiveAnchorsAndOpensOne() throws Exception {
        ApiServer server = ServerSeededApplication.server();
        HomeTestSupport.signIn(server, "13780000003");
        HomeTestSupport.goLive();
        HomeTestSupport.signIn(server, "13780000004");
        Activity main = Robolectric.buildActivity(MainActivity2_.class).setup().get();
        final View decor = openTab(main, "Nearby");
        final GridView[] grid = {null};
        HomeTestSupport.await("a nearby anchor on screen", () -> {
            StartTest.layOut(decor);
            grid[0] = nearbyGrid(decor);
            return grid[0] != null && grid[0].getChildCount() > 0;
        });
        View cell = grid[0].getChildAt(0);
        assertTrue(cell.findViewById(R.id.item_anchor_name_tv).isShown());
        cell.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity2_.class.getName(), next.getComponent().getClassName());
        assertTrue("a live room", ((RoomInfoEntity) next.getParcelableExtra("extra_room_id")).getRoomId() > 0);
    }

    private static GridView nearbyGrid(View v) {
        if (v instanceof GridView && ((GridView) v).getAdapter() instanceof NearbyAnchorAdapter && v.isShown()) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView found = nearbyGrid(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void followedTabOfSomeoneFollowingNobodyOffersAnchors() throws Exception {
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13780000005");
        Activity main = Robolectric.buildActivity(MainActivity2_.class).setup().get();
        final View decor = openTab(main, "Followed");
        HomeTestSupport.await("the recommended anchors", () -> {
            StartTest.layOut(decor);
            View follow = decor.findViewById(R.id.care_btn);
            return follow != null && follow.isShown() && follow.getHeight() > 0;
        });
    }
}
