/*
 * Keeps one lazily created SystemNotifier instance bound to the application context. getInstance
 * clears the AndroidAnnotations view-change notifier while it builds and initialises the instance,
 * then restores the previous one, so construction runs with no notifier in effect.
 */
package com.ixnetor.community.helper.notification;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemNotifierSingleton extends SystemNotifier {

    private static SystemNotifierSingleton instance = null;
    private Context context;

    private SystemNotifierSingleton(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unused")
    public static SystemNotifierSingleton getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored, so the singleton outlives any Activity that first
            // requested it without holding it.
            instance = new SystemNotifierSingleton(context
                    .getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousScope);
        }
        return instance;
    }

    private void init() {
    }


}
