package com.ixnetor.community.ui.fragment;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnetor.community.HomeTestSupport;
import com.ixnetor.community.R;
import com.ixnetor.community.ServerSeededApplication;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.RoomInfoEntity;
import com.ixnetor.community.ui.activity.MainActivity2_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hot list of the home page: live rooms from the replacement server, and a room opened from it. */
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
}
