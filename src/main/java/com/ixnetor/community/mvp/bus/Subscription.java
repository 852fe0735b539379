package com.ixnetor.community.mvp.bus;

import rx.c.b_2;

/**
 * @类名:Subscription
 */

public class Subscription {
    /**
     * Pairs a callback with the mode chosen when it was registered.
     */
    b_2 callback;
    ThreadMode threadMode;

    public Subscription(b_2 callback, ThreadMode threadMode) {
        this.callback = callback;
        this.threadMode = threadMode;
    }
}
