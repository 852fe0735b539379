package yz.utils;

import android.content.Context;

/**
 * Logs an uncaught exception of the game to the game log, then hands it to the handler that was
 * there before.
 */
public class CrashClass implements Thread.UncaughtExceptionHandler {
	private static CrashClass instance;
	private Thread.UncaughtExceptionHandler previous;

	public static synchronized CrashClass getInstance() {
		if (instance == null) {
			instance = new CrashClass();
		}
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			previous = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		GameLog.log("crash in " + thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
