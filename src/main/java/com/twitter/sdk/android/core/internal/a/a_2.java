package com.twitter.sdk.android.core.internal.a;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

import java.io.IOException;

/**
 * Interceptor used to apply guest headers to HTTP client requests when making unauthenticated API calls.
 */
public class a_2 implements Interceptor {

    final com.twitter.sdk.android.core.f a;

    /**
     * @param sessionManager session provider for accessing GuestSession, and ultimately a guest token
     */
    public a_2(com.twitter.sdk.android.core.f sessionManager) {
        this.a = sessionManager;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // A missing session or a session with no token sends the request on unchanged, with no
        // guest headers.
        com.twitter.sdk.android.core.e session = a.a();
        GuestAuthToken authToken = session == null ? null : session.a();
        if (authToken != null) {
            Request.Builder builder = request.newBuilder();
            a(builder, authToken);
            return chain.proceed(builder.build());
        }
        return chain.proceed(request);
    }

    /**
     * Add header fields needed to make unauthenticated guest calls.
     */
    static void a(Request.Builder builder, GuestAuthToken authToken) {
        // The Authorization value is the two token parts joined by a single space.
        String authorization = authToken.c() + " " + authToken.d();
        builder.header("Authorization", authorization);
        // Both headers are needed for a guest call. c_2 reads these same two names back from a
        // failed request.
        builder.header("x-guest-token", authToken.a());
    }
}
