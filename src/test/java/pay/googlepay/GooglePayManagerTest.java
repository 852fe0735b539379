/*
 * Runs GooglePayManager through init and a purchase on a Robolectric activity. init should call
 * the init listener exactly once and pass no owned purchase to the consume listener.
 * launchPurchase should then report failure with a message and never a finished purchase. The
 * singleton is disposed after each test so its state does not carry over.
 */
package pay.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import pay.googlepay.util.Purchase;

/** Google Play billing is a stand-in that answers unpaid: the purchase ends in failure, unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GooglePayManagerTest {

    /**
     * Built per test instance, so each test gets its own started activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        GooglePayManager.getInstance().dispose();
    }

    @Test
    public void purchaseAfterSetupEndsUnpaid() {
        // One-element arrays let the anonymous listeners store results that the test reads
        // afterwards.
        final int[] inits = {0};
        final Purchase[] owned = {null};
        GooglePayManager.getInstance().init(activity, "key", new InitListener() {
            @Override
            public void initIabHelperFinish() {
                inits[0]++;
            }
        }, new ConsumeListener() {
            @Override
            public void conSumePurchaseFromGoogle(Purchase itemInfo) {
                owned[0] = itemInfo;
            }
        });
        // The main looper is idled before each check, so listener calls posted to it have already
        // run.
        ShadowLooper.idleMainLooper();
        assertEquals(1, inits[0]);
        assertNull(owned[0]);

        final Purchase[] bought = {null};
        final String[] failure = {null};
        GooglePayManager.getInstance().launchPurchase(activity, "diamond_60", "order-1", new PurchaseListener() {
            @Override
            public void purchaseFinished(Purchase itemInfo) {
                bought[0] = itemInfo;
            }

            @Override
            public void purchaseFailed(String message) {
                failure[0] = message;
            }
        });
        ShadowLooper.idleMainLooper();
        assertNull(bought[0]);
        assertNotNull(failure[0]);
    }
}
