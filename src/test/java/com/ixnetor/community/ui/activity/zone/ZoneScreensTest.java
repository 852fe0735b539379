/*
 * Drives the zone's own screens under Robolectric against the ApiServer from
 * ServerSeededApplication, signing users in through HomeTestSupport and tapping views through
 * MyZoneTest. Tests that check broadcasts register the instance with the default EventBus around a
 * save, so the two onEvent handlers append to events, and then compare that whole list. Requests
 * sent straight through ApiRequests pair reply() with await. reply() clears the shared slot and
 * returns a callback that fills it, and await polls that slot. Java evaluates reply() as an
 * argument before the request method runs, so the slot is always cleared before the request goes
 * out.
 */
package com.ixnetor.community.ui.activity.zone;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.HomeTestSupport;
import com.ixnetor.community.R;
import com.ixnetor.community.ServerSeededApplication;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.eventbus.ChangeFriendEvent;
import com.ixnetor.community.entity.eventbus.EditInfoEvent;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.activity.ReportActivity;
import com.ixnetor.community.ui.activity.ReportActivity_;
import com.ixnetor.community.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The zone's own screens against the replacement server, touched on a 480x800 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class, qualifiers = "w480dp-h800dp")
public class ZoneScreensTest {
    /**
     * Every test shares the one server the application seeded. Each test signs in with its own
     * phone number so that its users do not collide with those of other tests.
     */
    private final ApiServer server = ServerSeededApplication.server();
    /**
     * Filled only while the instance is registered with EventBus. The assertions compare it as an
     * ordered list, so an extra or reordered event fails the test.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Records only the event's type number, which the first test matches against the expected
     * sequence.
     */
    public void onEvent(EditInfoEvent event) {
        events.add(event.eventType);
    }

    /**
     * Records the type and the remark name joined by a colon, so an event of type 501 carrying
     * "Bob" becomes "501:Bob".
     */
    public void onEvent(ChangeFriendEvent event) {
        events.add(event.eventType + ":" + event.getRemarkName());
    }

    @Test
    public void editInfoSavesProfileAndTellsChangedItems() throws Exception {
        // The edit screen starts from the signed-in user's profile, which the test expects to read
        // "tester" as its nickname.
        HomeTestSupport.signIn(server, "13750000001");
        // Registered before the screen is built so that events posted during the save are caught.
        EventBus.getDefault().register(this);
        final MyZoneEditInfoActivity screen = Robolectric.buildActivity(MyZoneEditInfoActivity_.class).setup().get();
        assertEquals("tester", ((EditText) screen.findViewById(R.id.et_edit_nickname)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_edit_nickname)).setText("Nina");
        ((EditText) screen.findViewById(R.id.et_edit_city)).setText("Lyon");
        // The tap triggers the save, which runs asynchronously. The screen finishing is the only
        // sign the test waits on.
        MyZoneTest.tap(screen, screen.findViewById(R.id.btn_edit_info_save));

        // Unregistering only after the screen finishes keeps every event from the save and stops
        // later posts from reaching the list.
        HomeTestSupport.await("saved", screen::isFinishing);
        EventBus.getDefault().unregister(this);
        // The session's user object must carry both edited fields once the save completes.
        assertEquals("Nina", UserSession.getUser().nickname);
        assertEquals("Lyon", UserSession.getUser().addr);
        // Exactly two events are expected, 201 then 203, after the nickname and the city were
        // changed.
        assertEquals(Arrays.<Object>asList(201, 203), events);
    }

    @Test
    public void remarkNameOfFriendIsSavedAndHandedOn() throws Exception {
        // Two accounts are created in turn, and the uid of each is kept. Signing in as the second
        // makes it the sender of the friend request.
        HomeTestSupport.signIn(server, "13750000002");
        final String me = UserSession.getCurrentUid();
        HomeTestSupport.signIn(server, "13750000003");
        final String friend = UserSession.getCurrentUid();
        // The request's return value is ignored by await. Only the callback that reply() built
        // decides when the wait ends.
        await(ApiRequests.sendFriendApply(me, "0", "hello", reply()));
        // Switches the session back to the first account, which then answers the request from the
        // second with "1". The test relies on this answer to make them friends before the remark
        // screen opens.
        HomeTestSupport.login("13750000002");
        await(ApiRequests.handleFriendApply(friend, "1", "", "", reply()));

        EventBus.getDefault().register(this);
        // The remark screen is opened for the friend's uid through the generated intent builder.
        final EditAcquaintanceOrGroupActivity screen = Robolectric.buildActivity(EditAcquaintanceOrGroupActivity_.class,
                EditAcquaintanceOrGroupActivity_.intent(RuntimeEnvironment.getApplication()).userId(friend).get()).setup().get();
        ((EditText) screen.findViewById(R.id.et_edit_remark_name)).setText("Bob");
        // The test relies on saving posting one ChangeFriendEvent that carries the new remark.
        MyZoneTest.tap(screen, screen.findViewById(R.id.btn_edit_remark_save));

        HomeTestSupport.await("saved", screen::isFinishing);
        EventBus.getDefault().unregister(this);
        // The list must hold exactly one entry, made from the event type and the remark typed in.
        assertEquals(Arrays.<Object>asList("501:Bob"), events);
    }

    /**
     * A one-element array, so that the anonymous callback and the lambda in await can both write
     * and read it.
     */
    private final Object[] reply = {null};

    /**
     * Resets the slot first. Otherwise await would see the previous request's result and return at
     * once.
     */
    private MainThreadCallback<ServerResult> reply() {
        reply[0] = null;
        // Only success fills the slot. On any other outcome the slot stays null and await keeps
        // polling until HomeTestSupport.await gives up.
        return new MainThreadCallback<ServerResult>() {
            @Override
            public void mainThreadOnSuccess(ServerResult result) {
                reply[0] = result;
            }
        };
    }

    /** Waits for the reply() callback of a request and checks the server took it. */
    private void await(Object request) throws Exception {
        // Polls until the callback has stored a result.
        HomeTestSupport.await("reply", () -> reply[0] != null);
        // Reaching the success callback is not enough: the result itself must report that the HTTP
        // request succeeded.
        assertEquals(true, ((ServerResult) reply[0]).httpRequestSuccess());
    }

    @Test
    public void reportNeedsReasonThenIsSent() throws Exception {
        HomeTestSupport.signIn(server, "13750000004");
        // Reports an id one below the signed-in user's. The title passed in must show unchanged in
        // the title view.
        final ReportActivity screen = Robolectric.buildActivity(ReportActivity_.class, ReportActivity_.intent(RuntimeEnvironment.getApplication())
                .title("Report tester").userId(UserSession.getCurrentUidInt() - 1).get()).setup().get();
        assertEquals("Report tester", ((TextView) screen.findViewById(R.id.tv_report_title)).getText().toString());
        // Submitting before any reason is chosen must only show the choose-reason toast and leave
        // the screen open.
        MyZoneTest.tap(screen, screen.findViewById(R.id.btn_report_submit));
        HomeTestSupport.await("reason asked", () -> screen.getString(R.string.report_choose_reason).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // Choosing the abuse reason first lets the same submit go through. The screen then
        // finishes and shows the success toast.
        MyZoneTest.tap(screen, screen.findViewById(R.id.rb_report_reason_abuse));
        MyZoneTest.tap(screen, screen.findViewById(R.id.btn_report_submit));
        HomeTestSupport.await("sent", () -> screen.isFinishing()
                && screen.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void previewOpensOnChosenPhotoAndCountsPages() throws Exception {
        // Three photos are used so that the page counter has a first, a middle and a last page to
        // show.
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg", "http://127.0.0.1/c.jpg"));
        // Position 1 is zero-based, so the preview opens on the second photo.
        ZonePreViewAct screen = Robolectric.buildActivity(ZonePreViewAct_.class, ZonePreViewAct_.intent(RuntimeEnvironment.getApplication())
                .imageList(photos).position(1).get()).setup().get();
        TextView index = screen.findViewById(R.id.tv_zone_preview_index);
        // The counter reads the page number plus one over the list size, so page 1 of 3 reads
        // "2/3".
        assertEquals("2/3", index.getText().toString());
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_zone_preview)).setCurrentItem(2);
        // Moving the pager to page 2 must update the counter to "3/3" without any extra layout
        // pass.
        assertEquals("3/3", index.getText().toString());
    }

    /** A user who never went live is followed from his zone; the title's right word opens the block / report dialog. */
    @Test
    public void followAndUnfollowFromAZone() throws Exception {
        // The first account owns the zone, and the second, signed in last, is the visitor who
        // follows it.
        HomeTestSupport.signIn(server, "13750000007");
        final String anchor = UserSession.getCurrentUid();
        HomeTestSupport.signIn(server, "13750000008");
        final OtherZonePageFragmentActivity zone = Robolectric.buildActivity(OtherZonePageFragmentActivity_.class,
                OtherZonePageFragmentActivity_.intent(RuntimeEnvironment.getApplication()).uid(anchor).get()).setup().get();
        // The zone loads asynchronously, so the test waits until the follow text exists and reads
        // the not-followed string.
        HomeTestSupport.await("the zone", () -> zone.findViewById(R.id.tv_care) != null
                && zone.getString(R.string.care).equals(((TextView) zone.findViewById(R.id.tv_care)).getText().toString()));
        final TextView care = zone.findViewById(R.id.tv_care);
        // Taps go to the follow bar that holds the text, not to the text view.
        final View bar = (View) care.getParent(); // the follow bar (the header has its own care_about)
        // Each tap toggles the state: the first must switch the text to the followed string, and
        // the second must switch it back.
        MyZoneTest.tap(zone, bar);
        HomeTestSupport.await("followed", () -> zone.getString(R.string.already_cared).equals(care.getText().toString()));
        MyZoneTest.tap(zone, bar);
        HomeTestSupport.await("unfollowed", () -> zone.getString(R.string.care).equals(care.getText().toString()));
        // The title bar's right view must carry the "more" text. Tapping it must open a dialog
        // that offers reporting.
        TextView more = (TextView) ((com.ixnetor.community.ui.view.YZTitleBar) zone.findViewById(R.id.zone_title_bar)).getRightView();
        assertEquals(zone.getString(R.string.bar_zone_more), more.getText().toString());
        // A phone-style tap on the decor view at the text's position, rather than a direct click
        // on the view.
        com.ixnetor.community.LiveRoomTest.tapOnPhone(zone.getWindow().getDecorView(), more);
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(dialog.isShown() && MyZoneTest.findText(dialog, zone.getString(R.string.report)) != null);
    }

    @Test
    public void fansAndFollowedRoomsComeFromServer() throws Exception {
        // The first account goes live, and the second likes its room. After that, the first has
        // one fan and the second follows one room.
        HomeTestSupport.signIn(server, "13750000005");
        final String anchor = UserSession.getCurrentUid();
        final int room = HomeTestSupport.goLive();

        HomeTestSupport.signIn(server, "13750000006");
        // The like is sent as the second account, which is still the signed-in user.
        await(ApiRequests.likeRoom(String.valueOf(room), reply()));

        final OtherZonePageFragmentActivity his = Robolectric.buildActivity(OtherZonePageFragmentActivity_.class,
                OtherZonePageFragmentActivity_.intent(RuntimeEnvironment.getApplication()).uid(anchor).get()).setup().get();
        // The fan count sits in the zone_time_layout block and must read "1" once the server's
        // reply has arrived.
        HomeTestSupport.await("his fans", () -> his.findViewById(R.id.zone_time_layout) != null
                && "1".equals(((TextView) his.findViewById(R.id.zone_time_layout).findViewById(R.id.fensi_count)).getText().toString()));
        MyZoneTest.tap(his, his.findViewById(R.id.zone_time_layout).findViewById(R.id.zhaiyou_layout));
        // The tap only queues an intent. The fans screen is built from that started intent.
        ZoneFenSIListActivity fans = Robolectric.buildActivity(ZoneFenSIListActivity_.class, shadowOf(his).getNextStartedActivity()).setup().get();
        final ListView fanList = fans.findViewById(R.id.lv_zone_list);
        // Exactly one fan row is expected, whose nickname reads "tester".
        HomeTestSupport.await("fans", () -> fanList.getAdapter().getCount() == 1);
        assertEquals("tester", ((TextView) fanList.getAdapter().getView(0, null, fanList).findViewById(R.id.tv_zone_fans_nickname)).getText().toString());

        // The signed-in viewer's own zone, opened from the menu, must count one followed room.
        final MyZoneHomePageFragmeActivity mine = MyZoneTest.openFromMenu();
        final View counts = mine.findViewById(R.id.zone_time_layout);
        HomeTestSupport.await("my followed rooms", () -> "1".equals(((TextView) counts.findViewById(R.id.care_about)).getText().toString()));
        MyZoneTest.tap(mine, counts.findViewById(R.id.care_about_layout));
        ZoneCareRoomFragmentContainerActivity rooms = Robolectric.buildActivity(ZoneCareRoomFragmentContainerActivity_.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // The followed-rooms list is a pull-to-refresh list whose inner ListView wraps the rooms'
        // adapter in a HeaderViewListAdapter. Every step is checked for null until the wrapped
        // adapter holds exactly one room.
        HomeTestSupport.await("followed rooms", () -> {
            ListView list = rooms.findViewById(R.id.lv_hot_list) == null ? null
                    : (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) rooms.findViewById(R.id.lv_hot_list)).getRefreshableView();
            return list != null && list.getAdapter() instanceof HeaderViewListAdapter
                    && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null
                    && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1;
        });
    }
}
