package com.ixnetor.community.ui.activity.zone;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixnetor.community.HomeTestSupport;
import com.ixnetor.community.R;
import com.ixnetor.community.ServerSeededApplication;
import com.ixnetor.community.entity.eventbus.UpdateAccountEvent;
import com.ixnetor.community.ui.activity.MainActivity2_;
import com.ixnetor.community.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * My zone, opened from the main screen's left menu: loaded from the replacement server, and the
 * header keeps gold and diamonds apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class)
public class MyZoneTest {

    @Test
    public void myZoneShowsServerProfileAndSeparateBalances() throws Exception {
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13790000001");
        Activity main = Robolectric.buildActivity(MainActivity2_.class).setup().get();
        main.findViewById(R.id.ll_my_zone).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyZoneHomePageFragmeActivity_.class.getName(), next.getComponent().getClassName());
        final MyZoneHomePageFragmeActivity screen = Robolectric.buildActivity(MyZoneHomePageFragmeActivity_.class, next).setup().get();
        HomeTestSupport.await("zone", () -> screen.findViewById(R.id.zone_user_name_tv) != null
                && "tester".equals(((TextView) screen.findViewById(R.id.zone_user_name_tv)).getText().toString()));

        UserSession.getUser().gold = 7;
        UserSession.getUser().diamond = 42;
        EventBus.getDefault().post(new UpdateAccountEvent(603));
        assertEquals("42", ((TextView) screen.findViewById(R.id.zone_diamond_count)).getText().toString());
        assertEquals("7", ((TextView) screen.findViewById(R.id.zone_zhaibi_count)).getText().toString());
    }
}
