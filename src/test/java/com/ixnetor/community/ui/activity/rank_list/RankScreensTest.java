/*
 * Checks the rank screens against the server's data and their layout on a 480x800 screen. Rows are
 * taken from the ListView's laid-out children when their on-screen rectangles are compared, and
 * from the adapter's getView when only their content is checked. The family test builds its
 * ranking from real gifts. Four accounts sign in, the last one sends the gifts, and two families
 * are offered on the server before the main screen opens.
 */
package com.ixnetor.community.ui.activity.rank_list;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.HomeTestSupport;
import com.ixnetor.community.LiveRoomTest;
import com.ixnetor.community.R;
import com.ixnetor.community.ServerSeededApplication;
import com.ixnetor.community.StartTest;
import com.ixnetor.community.entity.netbean.SendGiftResp;
import com.ixnetor.community.entity.ranklist.RankListEntity;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.activity.MainActivity2;
import com.ixnetor.community.ui.activity.MainActivity2_;
import com.ixnetor.community.ui.activity.zone.MyZoneTest;
import com.ixnetor.community.ui.adapter.RankListAdapter3;
import com.ixnetor.community.ui.view.rank_list.Rank4AfterView;
import com.ixnetor.community.ui.view.rank_list.RankTop3ItemView;
import com.ixnetor.community.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rank lists fetched from the replacement server and shown by the rank screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class)
public class RankScreensTest {
    private final ApiServer server = ServerSeededApplication.server();

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void onlineRankShowsServerUsersUnderDurationHeading() throws Exception {
        // Three accounts are registered and a fourth signed in, so the online rank has at least
        // four rows: enough for a top-three row and one after them.
        for (String phone : new String[]{"13710000001", "13710000007", "13710000008"}) HomeTestSupport.register(server, phone);
        HomeTestSupport.signIn(server, "13710000002");
        OnLineRankActivity screen = Robolectric.buildActivity(OnLineRankActivity.class).setup().get();
        final ListView list = screen.findViewById(R.id.lv_rank_list);
        HomeTestSupport.await("rank rows", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
        // On a phone-sized screen a top-three row and a row after them read across: ringed face, name, score.
        StartTest.layOut(screen.getWindow().getDecorView());
        // Child 0 is a top-three row, which puts its score in ytv_right_num_text; child 3 is the
        // first row after them, which uses ytv_real_people_num.
        for (int i : new int[]{0, 3}) {
            View row = list.getChildAt(i);
            Rect ring = shown(row.findViewById(R.id.rich_bg_with_icon)), name = shown(row.findViewById(R.id.ytv_rank_name));
            Rect score = shown(row.findViewById(i == 0 ? R.id.ytv_right_num_text : R.id.ytv_real_people_num));
            // ring.right <= name.left and name.right <= score.left mean the three sit left to
            // right without overlapping.
            assertTrue("row " + i + " reads across", ring.right <= name.left && name.right <= score.left);
        }

        // getView with a null convertView builds a fresh row, so its content is checked apart from
        // what the list laid out.
        RankTop3ItemView first = (RankTop3ItemView) list.getAdapter().getView(0, null, list);
        assertEquals("tester", ((TextView) first.findViewById(R.id.ytv_rank_name)).getText().toString());
        assertEquals(screen.getString(R.string.on_line_duration), ((TextView) first.findViewById(R.id.ytv_right_tip_text)).getText().toString());
        // Only the first row carries the duration heading; row 1 has the tip view, but it is not
        // visible.
        assertFalse(list.getAdapter().getView(1, null, list).findViewById(R.id.ytv_right_tip_text).getVisibility() == View.VISIBLE);
    }

    /** From the main screen: Ranks, Family, the first family's face; its page lists its members by charm. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void familiesTheOperatorSetRankByTheirMembersCharmAndShowTheirDetail() throws Exception {
        // Each signIn leaves that account signed in, so after these four calls the gifts below are
        // sent by the account with 13710000006, which belongs to neither family.
        String boss = signIn("13710000003"), member = signIn("13710000004"), other = signIn("13710000005");
        signIn("13710000006");
        gift(member, 20009); // 20 charm
        gift(other, 20001); // 1 charm
        // Both families are offered before the main screen opens, so the family list it fetches
        // already holds them.
        server.offerFamily(902, "Blue Owls", "Night owls", other);
        server.offerFamily(901, "Red Foxes", "We sing at nine", boss, member);
        final MainActivity2 main = Robolectric.buildActivity(MainActivity2_.class).setup().get();
        View screen = main.getWindow().getDecorView();
        // The Ranks tab comes first, then the tab labelled "Family", found by its text through
        // MyZoneTest.findText.
        LiveRoomTest.tapOnPhone(screen, screen.findViewById(R.id.tv_tab_rank_list));
        LiveRoomTest.tapOnPhone(screen, MyZoneTest.findText(screen, "Family"));
        HomeTestSupport.await("the first family", () -> main.findViewById(R.id.ytv_family_name) != null
                && "Red Foxes".equals(((TextView) main.findViewById(R.id.ytv_family_name)).getText().toString()));
        assertEquals("Host: tester", ((TextView) main.findViewById(R.id.ytv_family_boss_name)).getText().toString());
        LiveRoomTest.tapOnPhone(screen, main.findViewById(R.id.cv_face));
        // Tapping the face starts FamilyDetailActivity_, which is built from that same intent so
        // it opens on the tapped family.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FamilyDetailActivity_.class.getName(), next.getComponent().getClassName());
        final FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity_.class, next).setup().get();
        final ListView members = detail.findViewById(R.id.lv_rank_list);
        // Exactly two members are expected: the host and the member offered with family 901.
        HomeTestSupport.await("the family's members", () -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        // The detail screen shows the family's description in the view with id tv_rank_list_empty.
        assertEquals("We sing at nine", ((TextView) detail.findViewById(R.id.tv_rank_list_empty)).getText().toString());
        assertEquals("Red Foxes", ((TextView) detail.findViewById(R.id.tv_rank_list_title)).getText().toString());
        // on the screen, the member with 20 charm first, then the host with none
        StartTest.layOut(detail.getWindow().getDecorView());
        // place runs from 1 to 2 and child place-1 is its row: row 0 must show "1" with score
        // "20", and row 1 must show "2" with "0".
        for (int place = 1; place <= 2; place++) {
            View row = members.getChildAt(place - 1);
            assertEquals(String.valueOf(place), ((TextView) row.findViewById(R.id.ytv_rank_top_num)).getText().toString());
            assertEquals(place == 1 ? "20" : "0", ((TextView) row.findViewById(R.id.ytv_rank_score)).getText().toString());
            Rect face = shown(row.findViewById(R.id.rich_bg_with_icon)), name = shown(row.findViewById(R.id.ytv_rank_name));
            assertTrue("row " + place + " reads across", face.right <= name.left);
        }
    }

    /** Where the laid-out view shows on the screen. */
    private static Rect shown(View view) {
        Rect r = new Rect();
        // Fails the test at once when the view is off screen or has no area, so callers always get
        // a rectangle they can compare.
        assertTrue(view.getGlobalVisibleRect(r) && !r.isEmpty());
        return r;
    }

    /**
     * Returns the uid the session holds right after signing in, which is the uid of the account
     * with that phone.
     */
    private static String signIn(String phone) throws Exception {
        HomeTestSupport.signIn(ServerSeededApplication.server(), phone);
        return UserSession.getCurrentUid();
    }

    /** The signed-in user sends one gift to the user, as the gift panel sends it. */
    private static void gift(String to, int gid) throws Exception {
        // The array lets the anonymous callback set the flag, which turns true only when the
        // result reports httpRequestSuccess; a failed send leaves the await below waiting.
        final boolean[] sent = {false};
        ApiRequests.sendGift(to, gid, 1, "", 0, 0, 0, new MainThreadCallback<SendGiftResp>() {
            @Override
            public void mainThreadOnSuccess(SendGiftResp result) {
                sent[0] = result.httpRequestSuccess();
            }
        });
        HomeTestSupport.await("the gift", () -> sent[0]);
    }

    @Test
    public void myRankRowsMarkOnlyOwnPlaceAndNoMedal() throws Exception {
        // No sign-in and no server data are involved: the rows come from three hand-made entities
        // at places 6, 7 and 8.
        MyRankActivitiy screen = Robolectric.buildActivity(MyRankActivitiy_.class).setup().get();
        List<RankListEntity> near = new ArrayList<>();
        for (int place = 6; place <= 8; place++) {
            RankListEntity entity = new RankListEntity();
            entity.rankId = place;
            entity.nickname = "user" + place;
            entity.face = "";
            near.add(entity);
        }
        ListView list = screen.findViewById(R.id.lv_rank_list);
        // The adapter is given 7, and row index 1 holds rankId 7, so the loop expects orange place
        // text on that row alone.
        ListAdapter adapter = new RankListAdapter3<>(screen, near, true, 7);

        int orange = screen.getResources().getColor(R.color.orange_text_color);
        for (int i = 0; i < near.size(); i++) {
            Rank4AfterView row = (Rank4AfterView) adapter.getView(i, null, list);
            TextView place = row.findViewById(R.id.ytv_rank_top_num);
            assertEquals("row " + i, i == 1, place.getCurrentTextColor() == orange);
            // No row, whether the own place or not, shows the left medal icon at these places.
            assertFalse(row.findViewById(R.id.yiv_rank_left_icon).getVisibility() == View.VISIBLE);
        }
    }
}
