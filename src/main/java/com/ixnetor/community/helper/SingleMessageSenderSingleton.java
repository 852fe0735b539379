/*
 * Holds a single lazily created SingleMessageSender bound to the application context. The first
 * getInstance call builds it while the AndroidAnnotations view-change notifier is detached, then
 * restores that notifier. Later calls return the same object and ignore their context argument.
 */
package com.ixnetor.community.helper;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingleMessageSenderSingleton extends SingleMessageSender {
	private Context context;

	private static SingleMessageSenderSingleton instance = null;

	private SingleMessageSenderSingleton(Context context) {
		this.context = context;
	}

	public static SingleMessageSenderSingleton getInstance(Context context) {
		if (instance == null) {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			// The application context is kept instead of the caller's, so an activity passed in is
			// not held by the static instance.
			instance = new SingleMessageSenderSingleton(context.getApplicationContext());
			instance.init();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}

	private void init() {
	}
}
