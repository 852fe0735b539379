/*
 * Taps the first recharge price and follows the pay-state line until it shows the failure text,
 * then checks that the session's diamond count has not moved.
 */
package com.ixnetor.community.ui.activity.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixnetor.community.HomeTestSupport;
import com.ixnetor.community.StartTest;
import com.ixnetor.community.LiveRoomTest;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recharge: a price from the server's list makes an order on the server and goes to Google Play
 * billing, whose stand-in answers unpaid, so the screen ends on the failure and no diamond is added.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class, qualifiers = "w480dp-h800dp")
public class BuyDiamondActivityTest {

    @Test
    public void rechargeMakesOrderAndEndsUnpaid() throws Exception {
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13740000001");
        // A Google account is added to the shadow AccountManager so the billing step finds an
        // account on the device.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("tester@example.com", "com.google"));
        final int diamondsBefore = UserSession.getUser().diamond;
        final BuyDiamondActivity screen = Robolectric.buildActivity(BuyDiamondActivity_.class).setup().get();
        final RecyclerView prices = screen.findViewById(R.id.rv_recharge);
        // The price rows come from the server, so the list is polled until all three are laid out
        // as children.
        HomeTestSupport.await("price list", () -> prices.getChildCount() == 3);

        LiveRoomTest.tapOnPhone(screen.getWindow().getDecorView(), prices.getChildAt(0));
        final TextView state = screen.findViewById(R.id.tv_pay_state);
        final String failed = screen.getString(R.string.recharge_fail);
        // Either text ends this first wait, since the billing answer can replace the order-made
        // text before a poll sees it.
        HomeTestSupport.await("order made", () -> state.getText().toString().startsWith(screen.getString(R.string.recharge_order_made))
                || state.getText().toString().startsWith(failed));
        HomeTestSupport.await("billing answer", () -> state.getText().toString().startsWith(failed));
        // The state text is the failure message, so a wrong final state is reported together with
        // what the screen showed.
        assertTrue(state.getText().toString(), state.getText().toString().startsWith(failed));
        assertEquals(diamondsBefore, UserSession.getUser().diamond);
    }
}
