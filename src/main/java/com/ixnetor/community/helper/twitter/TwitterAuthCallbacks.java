/*
 * Carries a login result (the session plus the fetched user) and a callback whose two methods do
 * nothing by default, so callers override only the one they need.
 */
package com.ixnetor.community.helper.twitter;

import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class TwitterAuthCallbacks {
    public static class AuthResult2 {
        public TwitterSession session;
        public User user;
    }

    public static abstract class AuthCallback {
        public void onAuthResult(AuthResult2 authResult, boolean success) {
        }

        public void onShareResult(boolean result) {
        }
    }

}
