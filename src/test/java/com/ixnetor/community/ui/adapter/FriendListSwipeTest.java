/*
 * Exercises FriendListAdapter inside a StickyExpandableListView that is hosted by a bare Activity
 * and laid out by hand at 720 pixels wide. showList builds one group of two friends, expands it
 * and lays the list out. The tests then feed synthetic touch events through touch and check scroll
 * offsets, the visibility of the action rows and the pinned header. The swipe listener records
 * only close callbacks, in closed, which the swipe test compares in full.
 */
package com.ixnetor.community.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.SetBean;
import com.ixnetor.community.entity.yzcontacts.SetFriend;
import com.ixnetor.community.ui.fragment.MainZhaiYouFragment;
import com.ixnetor.community.ui.view.StickyExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The friends tab's list: rows park their menu past the right edge, a swipe opens it, and the
 * menu's right button shows the row's familiarity actions.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendListSwipeTest {

    /**
     * Rebuilt before each test by showList, so every test starts from a fresh, laid-out list.
     */
    private Activity activity;
    private StickyExpandableListView listView;
    /**
     * One "close" entry is added for each onSwipeClose call.
     */
    private final List<String> closed = new ArrayList<>();

    /**
     * Each friend's setId is "2", the same as the group's set id. The face image is left empty.
     */
    private static Friend friend(String uid, String name) {
        Friend friend = new Friend();
        friend.uid = uid;
        friend.nickName = name;
        friend.faceImg = "";
        friend.setId = "2";
        return friend;
    }

    @Before
    public void showList() {
        // Points the app's static context at the test application before any adapter code runs.
        YzApplication.context = org.robolectric.RuntimeEnvironment.getApplication();
        // A plain Activity hosts the list, so the adapter's behavior is tested apart from the
        // friends fragment.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new StickyExpandableListView(activity);
        activity.setContentView(listView);
        SetFriend set = new SetFriend();
        set.setBean = new SetBean();
        set.setBean.setId = "2";
        set.setBean.setName = "Friends";
        // Two children in a single group, so list rows 1 and 2 are the two friends under the group
        // row at 0.
        set.friends = new ArrayList<>(Arrays.asList(friend("1", "Ann"), friend("2", "Bob")));
        FriendListAdapter adapter = new FriendListAdapter(activity, listView);
        // Left swipes are ignored. Only closes are recorded.
        adapter.setOnSwipeListener(new MainZhaiYouFragment.SwipeListener() {
            @Override
            public void onLeftSwipe(String name, String uid) {
            }

            @Override
            public void onSwipeClose() {
                closed.add("close");
            }
        });
        adapter.setData(Arrays.asList(set));
        listView.setAdapter(adapter);
        // Children are laid out only for an expanded group, so the rows the tests read would not
        // exist without this call.
        listView.expandGroup(0);
        layout(1200);
    }

    private void layout(int height) {
        // Three measure and layout passes, each followed by draining the main looper, so that work
        // posted during layout has run and its results are laid out again.
        for (int i = 0; i < 3; i++) {
            listView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            listView.layout(0, 0, 720, height);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Every event of one gesture must share the down time so the view treats them as one stream.
     * Each event is recycled after dispatch.
     */
    private void touch(int action, float x, float y, long down) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        listView.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void swipeOpensTheRowMenuAndItsButtonShowsTheActions() {
        // Index 1 is the first friend's row, since index 0 is the group row.
        View row = listView.getChildAt(1);
        View menu = row.findViewById(R.id.right_view);
        int width = menu.getWidth();
        assertTrue(width > 0);
        // The menu is parked just out of sight: its right margin is minus its own width.
        assertEquals(-width, ((RelativeLayout.LayoutParams) menu.getLayoutParams()).rightMargin);

        // Touches go through the vertical middle of the row.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 600, y, down);
        // A swipe to the left in 20-pixel steps from x=580 until the finger has passed 40 pixels
        // beyond the menu's width. With a width of 200, the moves run from 580 down to 360, and
        // the finger lifts at 360.
        for (int x = 580; x >= 600 - width - 40; x -= 20) {
            touch(MotionEvent.ACTION_MOVE, x, y, down);
        }
        touch(MotionEvent.ACTION_UP, 600 - width - 40, y, down);
        // After the swipe the row must be scrolled by exactly the menu's width, which shows the
        // whole menu.
        assertEquals(width, row.getScrollX());

        // a tap at the middle of the menu's right button
        android.graphics.Rect button = new android.graphics.Rect();
        row.findViewById(R.id.bt_child_swipe_right).getDrawingRect(button);
        // The button's drawing rectangle is converted from its own coordinates into the list's
        // coordinates, so the tap lands on its center.
        listView.offsetDescendantRectToMyCoords(row.findViewById(R.id.bt_child_swipe_right), button);
        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, button.exactCenterX(), button.exactCenterY(), down);
        touch(MotionEvent.ACTION_UP, button.exactCenterX(), button.exactCenterY(), down);
        // The list is laid out again so that the rows reflect the state the tap changed.
        layout(1200);
        // The tap closes the swipe exactly once.
        assertEquals(Arrays.asList("close"), closed);
        // Only the tapped row shows its action layout. The other friend's row keeps its action
        // layout hidden.
        assertEquals(View.VISIBLE, listView.getChildAt(1).findViewById(R.id.layout_action).getVisibility());
        assertEquals(View.GONE, listView.getChildAt(2).findViewById(R.id.layout_action).getVisibility());
    }

    @Test
    public void groupOfTheRowsAtTheTopIsPinnedAsTheHeader() {
        // Inflated without a parent and handed to the list, which fills and draws it as the pinned
        // header.
        View header = activity.getLayoutInflater().inflate(R.layout.view_friends_list_sticky_header, null);
        listView.setHeaderView(header);
        // Puts the group's second child at the top, so the header must describe the group of the
        // top rows.
        listView.setSelectedChild(0, 1, true);
        // A 100-pixel-high list, drawn once into a matching bitmap, so that the header's texts are
        // filled in as they are while drawing.
        layout(100);
        listView.draw(new Canvas(Bitmap.createBitmap(720, 100, Bitmap.Config.ARGB_8888)));
        assertEquals("Friends", ((TextView) header.findViewById(R.id.tv_title)).getText().toString());
        // The count view must read "#2" for this group.
        assertEquals("#2", ((TextView) header.findViewById(R.id.count_view)).getText().toString());
    }
}
