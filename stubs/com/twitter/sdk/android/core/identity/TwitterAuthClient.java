// Stand-in for Twitter Kit (TwitterAuthClient): no login screen. authorize signs in at once with a
// session built from this device (a stable user id, and a token and secret made from it and the
// app's consumer key), makes it the active session and reports it on the main thread.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.security.MessageDigest;

public class TwitterAuthClient {
    private static final int REQUEST_CODE = 140;

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] d = sha1("twitter:" + (device != null ? device : activity.getPackageName()));
        long userId = 0;
        for (int i = 0; i < 7; i++) {
            userId = (userId << 8) | (d[i] & 0xff);
        }
        String key = TwitterCore.getInstance().getAuthConfig().getConsumerKey();
        String token = userId + "-" + hex(sha1("token:" + userId + ":" + key));
        String secret = hex(sha1("secret:" + userId + ":" + key));
        final TwitterSession session = new TwitterSession(new TwitterAuthToken(token, secret), userId,
                "user" + Long.toString(userId, 36).substring(0, 6));
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success(new Result<>(session, null));
            }
        });
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static byte[] sha1(String s) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] d) {
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
