// Stand-in for Twitter Kit (GuestSession, shrunk to e): a session with a guest token.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

public class e extends k<GuestAuthToken> {
    public e(GuestAuthToken authToken) {
        super(authToken);
    }
}
