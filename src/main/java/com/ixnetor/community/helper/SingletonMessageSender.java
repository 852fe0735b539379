/*
 * Supplies one shared MessageSender, created lazily and holding the application context rather
 * than the context passed in.
 */
package com.ixnetor.community.helper;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingletonMessageSender extends MessageSender {

    private static SingletonMessageSender instance;

    private Context context;

    private SingletonMessageSender(Context context) {
        this.context = context;
    }

    public static SingletonMessageSender getInstance(Context context) {
        if (instance == null) {
            // The current OnViewChangedNotifier is swapped for null during construction and then
            // restored, so building the instance never registers with whatever notifier is active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new SingletonMessageSender(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init() {
    }

}
