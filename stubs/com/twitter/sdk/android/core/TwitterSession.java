// Stand-in for Twitter Kit (TwitterSession): a signed-in user's session.
package com.twitter.sdk.android.core;

/**
 * Holds a token, user id and user name; unlike Twitter Kit's TwitterSession, which compares
 * sessions by token, user id and user name, this stub keeps Object identity for equals and
 * hashCode.
 */
public class TwitterSession extends k<TwitterAuthToken> {
    private final long userId;
    private final String userName;

    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        super(authToken);
        this.userId = userId;
        this.userName = userName;
    }

    public TwitterAuthToken getAuthToken() {
        return a();
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
