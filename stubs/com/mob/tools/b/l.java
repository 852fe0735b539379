// Stand-in for MobTools' UIHandler (shrunk to com.mob.tools.b.l): a(msg, callback) hands the
// message to the callback on the main thread.
package com.mob.tools.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class l {
    public static boolean a(final Message msg, final Handler.Callback callback) {
        return new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        });
    }
}
