// Stand-in for Twitter Kit (SessionManager): the active session, kept in memory.
package com.twitter.sdk.android.core;

public class SessionManager<T extends k> {
    private volatile T active;

    public T getActiveSession() {
        return active;
    }

    public void setActiveSession(T session) {
        active = session;
    }
}
