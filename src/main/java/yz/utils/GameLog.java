package yz.utils;

import android.util.Log;

/**
 * Debug log of the card game.
 */
public class GameLog {
	public static void log(String msg) {
		Log.d("CardGame", String.valueOf(msg));
	}
}
