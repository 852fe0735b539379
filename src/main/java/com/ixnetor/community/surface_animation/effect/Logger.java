/*
 * Two static helpers that write info-level Android log lines under fixed tags.
 */
package com.ixnetor.community.surface_animation.effect;

import android.util.Log;

/**
 * 视效引擎的日志系统
 */
public class Logger {
    public static void info(String msg) {
        Log.i("呵呵", msg);
    }

    public static void debug(String msg) {
        Log.i("anim_debug", msg);
    }
}
