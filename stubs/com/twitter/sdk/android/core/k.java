// Stand-in for Twitter Kit (Session, shrunk to k): a session and its auth token (a() = getAuthToken).
package com.twitter.sdk.android.core;

public class k<T> {
    private final T authToken;

    public k(T authToken) {
        this.authToken = authToken;
    }

    public T a() {
        return authToken;
    }
}
