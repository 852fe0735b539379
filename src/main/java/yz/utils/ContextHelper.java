/*
 * Holds an application Context statically and turns resource names into ids with getIdentifier,
 * each getter using one resource type such as drawable, id, layout, raw or string. getIdentifier
 * returns 0 when no resource matches, and callers receive that 0 as the id.
 */
package yz.utils;

import android.app.Activity;
import android.content.Context;

import app.network.NetworkChangeReceiver;

public class ContextHelper {
	private static ContextHelper instance;
	private static Context context;
	private static NetworkChangeReceiver mReceiver;

	public static int getAnim(String anim) {
		return context.getResources().getIdentifier(anim, "anim", context.getPackageName());
	}

	public static int getColor(String color) {
		return context.getResources().getIdentifier(color, "color", context.getPackageName());
	}

	/**
	 * Returns null until init has run.
	 */
	public static Context getContext() {
		return context;
	}

	public static int getDrawable(String drawable) {
		return context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
	}

	public static int getId(String id) {
		return context.getResources().getIdentifier(id, "id", context.getPackageName());
	}

	public static int getLayout(String layout) {
		return context.getResources().getIdentifier(layout, "layout", context.getPackageName());
	}

	public static int getSound(String sound) {
		return context.getResources().getIdentifier(sound, "raw", context.getPackageName());
	}

	public static int getString(String string) {
		return context.getResources().getIdentifier(string, "string", context.getPackageName());
	}

	public static int getStyle(String style) {
		return context.getResources().getIdentifier(style, "style", context.getPackageName());
	}

	public static ContextHelper init(Activity context) {
		// The application context is held, and CrashClass receives it too. Must run
		// before any getter and before CardTypeUtil loads.
		ContextHelper.context = context.getApplicationContext();
		CrashClass.getInstance().init(ContextHelper.context.getApplicationContext());
		// The instance is made once, but each init call still replaces the stored context.
		if (instance == null)
			instance = new ContextHelper();
		return instance;
	}
}
