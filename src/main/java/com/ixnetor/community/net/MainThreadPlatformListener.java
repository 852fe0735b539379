package com.ixnetor.community.net;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * A share/sign-in platform listener whose results arrive on the main thread, where the login
 * code touches views.
 */
public abstract class MainThreadPlatformListener implements PlatformActionListener {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void mainThreadOnComplete(Platform platform, int action, HashMap<String, Object> res);

    public abstract void mainThreadOnError(Platform platform, int action, Throwable t);

    public abstract void mainThreadOnCancel(Platform platform, int action);

    @Override
    public void onComplete(final Platform platform, final int action, final HashMap<String, Object> res) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mainThreadOnComplete(platform, action, res);
            }
        });
    }

    @Override
    public void onError(final Platform platform, final int action, final Throwable t) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mainThreadOnError(platform, action, t);
            }
        });
    }

    @Override
    public void onCancel(final Platform platform, final int action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mainThreadOnCancel(platform, action);
            }
        });
    }
}
