package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share tasks: the share goes through ShareManager to the WeChat Moments or QQ Zone stand-in
 * (which reports it done when the platform's app is installed), and the finished share claims its
 * award. Reached from the launcher, by touches on a 480x800 screen: login, the home page's face, the menu's
 * coin tasks, their Share tab, a row's share button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class, qualifiers = "w480dp-h800dp")
public class AcquireCoinShareTest {

    @Test
    public void shareChosenOnTheShareTabAwardsItsGold() throws Exception {
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo client = new PackageInfo();
            client.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(client);
        }
        Activity main = HomeTestSupport.openMainScreen("13760000001");
        final int goldBefore = UserSession.getUser().gold;
        Intent next = HomeTestSupport.openFromMenu(main, R.id.ll_my_task);
        final AcquireCoinActivity screen = Robolectric.buildActivity(AcquireCoinActivity_.class, next).setup().get();
        final View decor = screen.getWindow().getDecorView();
        LiveRoomTest.tapOnPhone(decor, R.id.tv_coin_share_tab);
        HomeTestSupport.await("the share list's rows on the screen", () -> {
            StartTest.layOut(decor);
            return screen.findViewById(R.id.lv_share_list) != null && ((ListView) screen.findViewById(R.id.lv_share_list)).getChildCount() == 3;
        });
        final ListView list = screen.findViewById(R.id.lv_share_list);

        // The second row shares to WeChat Moments.
        assertEquals("Share to Moments", ((TextView) list.getChildAt(1).findViewById(R.id.tv_list_share_name)).getText().toString());
        LiveRoomTest.tapOnPhone(decor, list.getChildAt(1).findViewById(R.id.tv_list_share_btn));
        HomeTestSupport.await("award", () -> UserSession.getUser().gold == goldBefore + 50);
        HomeTestSupport.await("task shown done", () -> {
            StartTest.layOut(decor);
            return !list.getChildAt(1).findViewById(R.id.tv_list_share_btn).isEnabled();
        });

        // The first row shares to QQ Zone.
        LiveRoomTest.tapOnPhone(decor, list.getChildAt(0).findViewById(R.id.tv_list_share_btn));
        HomeTestSupport.await("second award", () -> UserSession.getUser().gold == goldBefore + 100);
    }
}
