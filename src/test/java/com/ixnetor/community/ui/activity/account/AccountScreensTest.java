/*
 * Checks two account screens against the signed-in user held in UserSession. My diamonds redraws
 * from the session's diamond count when an UpdateAccountEvent is posted, and its recharge button
 * starts BuyDiamondActivity_. My income refuses an exchange with a toast and leaves the count as
 * it was.
 */
package com.ixnetor.community.ui.activity.account;

import android.content.Intent;
import android.widget.TextView;

import com.ixnetor.community.HomeTestSupport;
import com.ixnetor.community.LiveRoomTest;
import com.ixnetor.community.R;
import com.ixnetor.community.ServerSeededApplication;
import com.ixnetor.community.entity.eventbus.UpdateAccountEvent;
import com.ixnetor.community.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My diamonds and my income, signed in on the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class, qualifiers = "w480dp-h800dp")
public class AccountScreensTest {

    @Test
    public void myDiamondsFollowTheAccountAndOpenRecharge() throws Exception {
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13770000001");
        MyDiamondActivity screen = Robolectric.buildActivity(MyDiamondActivity_.class).setup().get();
        // The session count is changed first and the event posted after, so the assertion shows
        // that the screen rereads the session when the event arrives, not only when it was
        // created.
        UserSession.getUser().diamond = 42;
        EventBus.getDefault().post(new UpdateAccountEvent(600));
        assertEquals(true, textsOf(screen.findViewById(R.id.zghv_my_diamond)).contains("42"));

        LiveRoomTest.tapOnPhone(screen.getWindow().getDecorView(), R.id.btn_my_diamond_recharge);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BuyDiamondActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void exchangeWithoutIncomeIsRefusedAndKeepsDiamonds() throws Exception {
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13770000002");
        final int diamondsBefore = UserSession.getUser().diamond;
        MyIncomeActivity screen = Robolectric.buildActivity(MyIncomeActivity_.class).setup().get();
        LiveRoomTest.tapOnPhone(screen.getWindow().getDecorView(), R.id.exchange_item_10);
        // The toast comes after the exchange request returns, so its text is polled for before the
        // exact message is compared.
        HomeTestSupport.await("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("not enough to exchange", ShadowToast.getTextOfLatestToast());
        assertEquals(diamondsBefore, UserSession.getUser().diamond);
    }

    /**
     * Gathers the text of every TextView under v, depth first, each followed by '|'; a view
     * holding "42" beside one holding "diamonds" gives "42|diamonds|".
     */
    private static String textsOf(android.view.View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.append(textsOf(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
