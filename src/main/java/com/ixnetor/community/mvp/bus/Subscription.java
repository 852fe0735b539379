/*
 * Pairs a registered callback with the ThreadMode that decides where EventBus.post invokes it.
 */
package com.ixnetor.community.mvp.bus;

import rx.functions.Action1;

/**
 * @类名:Subscription
 */

public class Subscription {
    Action1 callback;
    ThreadMode threadMode;

    public Subscription(Action1 callback, ThreadMode threadMode) {
        this.callback = callback;
        this.threadMode = threadMode;
    }
}
