package com.twitter.sdk.android.core.internal.a;

import c.aa;
import c.ac;
import c.u;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

import java.io.IOException;

/**
 * Interceptor used to apply guest headers to HTTP client requests when making unauthenticated API calls.
 */
public class a_2 implements u {

    final com.twitter.sdk.android.core.f a;

    /**
     * @param sessionManager session provider for accessing GuestSession, and ultimately a guest token
     */
    public a_2(com.twitter.sdk.android.core.f sessionManager) {
        this.a = sessionManager;
    }

    @Override
    public ac a(u.a_2 chain) throws IOException {
        aa request = chain.a();
        // A missing session or a session with no token sends the request on unchanged, with no
        // guest headers.
        com.twitter.sdk.android.core.e session = a.a();
        GuestAuthToken authToken = session == null ? null : session.a();
        if (authToken != null) {
            aa.a_2 builder = request.e();
            a(builder, authToken);
            return chain.a(builder.b());
        }
        return chain.a(request);
    }

    /**
     * Add header fields needed to make unauthenticated guest calls.
     */
    static void a(aa.a_2 builder, GuestAuthToken authToken) {
        // The Authorization value is the two token parts joined by a single space.
        String authorization = authToken.c() + " " + authToken.d();
        builder.a("Authorization", authorization);
        // Both headers are needed for a guest call. c_2 reads these same two names back from a
        // failed request.
        builder.a("x-guest-token", authToken.a());
    }
}
