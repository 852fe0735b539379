// Stand-in for the Android-AppDaemon keep-alive library (its Daemon class, shrunk to b_2):
// a(context, serviceClass, interval) starts the given service; no watcher process is forked.
package com.coolerfall.daemon;

import android.content.Context;
import android.content.Intent;

public class b_2 {
    public static void a(Context context, Class<?> serviceClass, int intervalSeconds) {
        context.startService(new Intent(context, serviceClass));
    }
}
