// Stand-in for Twitter Kit (GuestSessionProvider, shrunk to f): hands out the current guest session
// (a()) and replaces an expired one (a(expired)). No guest-token service is reached: a session
// handed back for refresh is kept as the current one.
package com.twitter.sdk.android.core;

public class f {
    private e current;

    public f(e session) {
        current = session;
    }

    public synchronized e a() {
        return current;
    }

    public synchronized e a(e expired) {
        if (expired != null) {
            current = expired;
        }
        return current;
    }
}
