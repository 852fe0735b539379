package com.ixnetor.community.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.twitter.sdk.android.tweetcomposer.TweetUploadService;

/**
 * Receives the result of a tweet upload (TweetUploadService UPLOAD_SUCCESS / UPLOAD_FAILURE) and
 * hands it to the share waiting for it.
 */
public class MyResultReceiver extends BroadcastReceiver {
    private static ShareResultListener shareResultListener;

    public interface ShareResultListener {
        void onSuccess();

        void onFailure();
    }

    public static void setShareResultListener(ShareResultListener listener) {
        shareResultListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ShareResultListener listener = shareResultListener;
        if (listener == null || intent == null) {
            return;
        }
        // Each share is told once.
        if (TweetUploadService.UPLOAD_SUCCESS.equals(intent.getAction())) {
            shareResultListener = null;
            listener.onSuccess();
        } else if (TweetUploadService.UPLOAD_FAILURE.equals(intent.getAction())) {
            shareResultListener = null;
            listener.onFailure();
        }
    }
}
