package com.ixnetor.community.ui.activity;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.HomeTestSupport;
import com.ixnetor.community.R;
import com.ixnetor.community.ServerSeededApplication;
import com.ixnetor.community.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share tasks: the share goes through ShareManager to the WeChat Moments or QQ Zone stand-in
 * (which reports it done when the platform's app is installed), and the finished share claims its
 * award.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class)
public class AcquireCoinShareTest {

    @Test
    public void finishedShareClaimsItsAward() throws Exception {
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo client = new PackageInfo();
            client.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(client);
        }
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13760000001");
        final int goldBefore = UserSession.getUser().gold;
        final AcquireCoinActivity screen = Robolectric.buildActivity(AcquireCoinActivity_.class).setup().get();
        screen.findViewById(R.id.tv_coin_share_tab).performClick();
        HomeTestSupport.await("share list", () -> screen.findViewById(R.id.lv_share_list) != null
                && ((ListView) screen.findViewById(R.id.lv_share_list)).getAdapter() != null
                && ((ListView) screen.findViewById(R.id.lv_share_list)).getAdapter().getCount() == 3);
        final ListView list = screen.findViewById(R.id.lv_share_list);

        // The second task shares to WeChat Moments.
        View moments = list.getAdapter().getView(1, null, list);
        assertEquals("Share to Moments", ((TextView) moments.findViewById(R.id.tv_list_share_name)).getText().toString());
        moments.findViewById(R.id.tv_list_share_btn).performClick();

        HomeTestSupport.await("award", () -> UserSession.getUser().gold == goldBefore + 50);
        HomeTestSupport.await("task shown done", () -> !list.getAdapter().getView(1, null, list).findViewById(R.id.tv_list_share_btn).isEnabled());

        // The first task shares to QQ Zone.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_list_share_btn).performClick();
        HomeTestSupport.await("second award", () -> UserSession.getUser().gold == goldBefore + 100);
        assertFalse(list.getAdapter().getView(1, null, list).findViewById(R.id.tv_list_share_btn).isEnabled());
    }
}
