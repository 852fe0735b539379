/*
 * Tests how ResultCallback and MainThreadCallback move results onto the main thread. The first
 * test hands over a cached value with deliver, then calls onFinish and onSuccess from a separate
 * thread in HttpClient's order. It checks that only the cached result ran at once and that the
 * rest ran in order on the main looper once it was idled. The second test checks that onFailure
 * ends in mainThreadOnFail.
 */
package com.ixnetor.community.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainThreadCallbackTest {

    @Test
    public void resultFromANetworkThreadReachesOnResultOnTheMainLooper() throws Exception {
        final List<String> calls = new ArrayList<>();
        final Thread[] resultThread = new Thread[1];
        final ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                resultThread[0] = Thread.currentThread();
                calls.add("result:" + result + ":" + isDelivered());
            }

            @Override
            public void mainThreadOnFinish() {
                calls.add("finish");
            }
        };
        // deliver runs onResult at once, on the calling thread, with isDelivered true; this is the
        // single entry counted after the join.
        callback.deliver("cached");
        Thread network = new Thread(new Runnable() {
            @Override
            public void run() {
                // HttpClient's order on a reply: onFinish before onSuccess.
                callback.onFinish();
                callback.onSuccess("fresh");
            }
        });
        network.start();
        // Joining ensures that both background calls have returned, so a count of 1 proves that
        // they only posted their work.
        network.join();
        assertEquals(1, calls.size());
        ShadowLooper.idleMainLooper();
        // The finish callback runs before the fresh result, matching the call order, and
        // isDelivered is false for the network result.
        assertEquals("[result:cached:true, finish, result:fresh:false]", calls.toString());
        // onResult for the fresh value runs on the main looper's thread, not the network thread.
        assertSame(Looper.getMainLooper().getThread(), resultThread[0]);
        // The delivered flag does not stay set after the network result.
        assertFalse(callback.isDelivered());
    }

    @Test
    public void failureReachesMainThreadOnFail() {
        final boolean[] failed = new boolean[1];
        MainThreadCallback<String> callback = new MainThreadCallback<String>() {
            @Override
            public void mainThreadOnFail() {
                failed[0] = true;
            }
        };
        // Called directly on the test thread; the looper is idled before the check, so a posted
        // delivery also counts.
        callback.onFailure(new Exception("down"));
        ShadowLooper.idleMainLooper();
        assertTrue(failed[0]);
    }
}
