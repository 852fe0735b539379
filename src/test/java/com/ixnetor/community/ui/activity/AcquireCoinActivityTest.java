/*
 * Drives the coin-task screen by touch. HomeTestSupport opens the main screen for a test account,
 * and the menu's task item gives the intent that starts AcquireCoinActivity_. The test waits,
 * laying out the window on each poll, until the task list shows three rows. It checks that only
 * the finished first row's button is enabled and taps it. It then waits for the screen's isGetCoin
 * flag, checks that the user's gold rose by 50, and waits until that row's button is disabled.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ixnetor.community.HomeTestSupport;
import com.ixnetor.community.LiveRoomTest;
import com.ixnetor.community.R;
import com.ixnetor.community.ServerSeededApplication;
import com.ixnetor.community.StartTest;
import com.ixnetor.community.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The coin tasks of the replacement server: a finished task's award is claimed from its row (touches on a 480x800 screen). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class, qualifiers = "w480dp-h800dp")
public class AcquireCoinActivityTest {

    @Test
    public void claimingFinishedTaskAddsItsCoins() throws Exception {
        Activity main = HomeTestSupport.openMainScreen("13720000001");
        // Read before the screen opens, so the award is measured against the balance the session
        // held at sign-in.
        final int goldBefore = UserSession.getUser().gold;
        final AcquireCoinActivity screen = Robolectric.buildActivity(AcquireCoinActivity_.class,
                HomeTestSupport.openFromMenu(main, R.id.ll_my_task)).setup().get();
        final View decor = screen.getWindow().getDecorView();
        // A ListView creates its child rows only during layout, so each poll lays out the window
        // again before counting rows.
        HomeTestSupport.await("task rows", () -> {
            StartTest.layOut(decor);
            return screen.findViewById(R.id.lv_task_list) != null && ((ListView) screen.findViewById(R.id.lv_task_list)).getChildCount() == 3;
        });
        final ListView list = screen.findViewById(R.id.lv_task_list);

        // The first task (sign in today, 50 coins) is finished; the second (send a gift) is not.
        assertFalse(list.getChildAt(1).findViewById(R.id.tv_list_share_btn).isEnabled());
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_list_share_btn).isEnabled());
        LiveRoomTest.tapOnPhone(decor, list.getChildAt(0).findViewById(R.id.tv_list_share_btn));

        // The screen's isGetCoin flag marks that the claim has completed; the gold check waits for
        // it.
        HomeTestSupport.await("award", () -> screen.isGetCoin);
        // 50 is the award of the first task, the one tapped.
        assertEquals(goldBefore + 50, UserSession.getUser().gold);
        // Laid out again on each poll so that the tapped row is rebound and its button shows the
        // claimed state.
        HomeTestSupport.await("claimed task shown done", () -> {
            StartTest.layOut(decor);
            return !list.getChildAt(0).findViewById(R.id.tv_list_share_btn).isEnabled();
        });
    }
}
