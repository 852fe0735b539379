// Stand-in for Twitter Kit (Twitter): initialize(context) reads the app's consumer key and secret from
// its resources (strings twitter_consumer_key / twitter_consumer_secret, when present).
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        TwitterCore.getInstance().authConfig = new TwitterAuthConfig(string(app, "twitter_consumer_key"),
                string(app, "twitter_consumer_secret"));
    }

    private static String string(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
