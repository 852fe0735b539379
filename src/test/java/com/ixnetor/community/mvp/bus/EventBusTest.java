/*
 * Checks EventBus delivery by event class and thread mode on the shared singleton. Two String
 * subscribers and one Integer subscriber are registered, a String is posted, and a list records
 * who ran and when. The plainly registered subscriber has run by the time post returns, while the
 * MainThread subscriber runs only after the paused main looper is idled. The Integer subscriber
 * never runs for a String. After all three are unregistered, a second post reaches nobody, even
 * after idling.
 */
package com.ixnetor.community.mvp.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Events reach the subscribers of their exact class, each on the thread its mode names.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    @Test
    public void postReachesSubscribersOnTheirThreadsUntilUnregistered() {
        final List<String> got = new ArrayList<>();
        Action1<String> onPostThread = new Action1<String>() {
            @Override
            public void call(String s) {
                got.add("post:" + s);
            }
        };
        Action1<String> onMainThread = new Action1<String>() {
            @Override
            public void call(String s) {
                got.add("main:" + s);
            }
        };
        Action1<Integer> onNumber = new Action1<Integer>() {
            @Override
            public void call(Integer n) {
                got.add("number:" + n);
            }
        };
        EventBus bus = EventBus.getInstance();
        bus.register(onPostThread);
        // MainThread mode defers the call to the main looper, which Robolectric holds until it is
        // idled.
        bus.registerWithMode(onMainThread, ThreadMode.MainThread);
        bus.register(onNumber);

        bus.post("a");
        // At this point only the post-thread subscriber has run, and the Integer subscriber has
        // not run, because delivery matches the exact event class.
        assertEquals("[post:a]", got.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[post:a, main:a]", got.toString());

        // All three are removed because the bus is a singleton; a leftover subscriber would
        // receive posts from later tests.
        bus.unregister(onPostThread);
        bus.unregister(onMainThread);
        bus.unregister(onNumber);
        bus.post("b");
        shadowOf(Looper.getMainLooper()).idle();
        // The list is unchanged after idling, so nothing was queued for the unregistered
        // main-thread subscriber either.
        assertEquals("[post:a, main:a]", got.toString());
    }
}
