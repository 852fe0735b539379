// Stand-in for Twitter Kit (tweetcomposer.TweetUploadService): no API server; a tweet with a user
// token and text is taken as posted and UPLOAD_SUCCESS is broadcast (with a tweet id made here) in
// this app's package; a request without them gets UPLOAD_FAILURE.
package com.twitter.sdk.android.tweetcomposer;

import android.app.IntentService;
import android.content.Intent;

public class TweetUploadService extends IntentService {
    public static final String UPLOAD_SUCCESS = "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS";
    public static final String UPLOAD_FAILURE = "com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE";
    public static final String EXTRA_TWEET_ID = "EXTRA_TWEET_ID";
    static final String EXTRA_USER_TOKEN = "EXTRA_USER_TOKEN";
    static final String EXTRA_TWEET_TEXT = "EXTRA_TWEET_TEXT";

    public TweetUploadService() {
        super("TweetUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean ok = intent != null && intent.getSerializableExtra(EXTRA_USER_TOKEN) != null
                && intent.getStringExtra(EXTRA_TWEET_TEXT) != null;
        Intent result = new Intent(ok ? UPLOAD_SUCCESS : UPLOAD_FAILURE);
        result.setPackage(getPackageName());
        if (ok) {
            result.putExtra(EXTRA_TWEET_ID, System.currentTimeMillis());
        }
        sendBroadcast(result);
    }
}
