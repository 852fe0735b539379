package com.ixnetor.community.ui.activity;

import android.view.View;
import android.widget.ListView;

import com.ixnetor.community.HomeTestSupport;
import com.ixnetor.community.R;
import com.ixnetor.community.ServerSeededApplication;
import com.ixnetor.community.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The coin tasks of the replacement server: a finished task's award is claimed from its row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class)
public class AcquireCoinActivityTest {

    @Test
    public void claimingFinishedTaskAddsItsCoins() throws Exception {
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13720000001");
        final int goldBefore = UserSession.getUser().gold;
        final AcquireCoinActivity screen = Robolectric.buildActivity(AcquireCoinActivity_.class).setup().get();
        HomeTestSupport.await("task list", () -> screen.getTaskList().size() == 3);
        final ListView list = screen.findViewById(R.id.lv_task_list);
        HomeTestSupport.await("task rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // The first task (sign in today, 50 coins) is finished; the second (send a gift) is not.
        View unfinished = list.getAdapter().getView(1, null, list);
        assertFalse(unfinished.findViewById(R.id.tv_list_share_btn).isEnabled());
        View finished = list.getAdapter().getView(0, null, list);
        assertTrue(finished.findViewById(R.id.tv_list_share_btn).isEnabled());
        finished.findViewById(R.id.tv_list_share_btn).performClick();

        HomeTestSupport.await("award", () -> screen.isGetCoin);
        assertEquals(goldBefore + 50, UserSession.getUser().gold);
        HomeTestSupport.await("claimed task shown done", () -> !list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_list_share_btn).isEnabled());
    }
}
