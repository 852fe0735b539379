package com.twitter.sdk.android.core.internal.a;

import okhttp3.Authenticator;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

import java.io.IOException;

/**
 * Authenticator for backfilling missing guest tokens and returning a request to retry.
 */
public class c_2 implements Authenticator {

    final com.twitter.sdk.android.core.f a;

    /**
     * @param sessionManager session provider for accessing GuestSession, and ultimately a guest token
     */
    public c_2(com.twitter.sdk.android.core.f sessionManager) {
        this.a = sessionManager;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        return a(response);
    }

    /**
     * Check for guest token headers and store if available. Return a new
     * Request if token is found and we haven't exceeded the number of retries.
     */
    Request a(Response response) {
        // A retry is built only for the first response in a chain. Any earlier response means no
        // retry.
        if (c(response)) {
            // The session is rebuilt from the failed request's own headers, possibly null. The
            // retry uses whatever session a.a returns for it.
            com.twitter.sdk.android.core.e guestSession = a.a(b(response));
            GuestAuthToken guestAuthToken = guestSession == null ? null : guestSession.a();
            if (guestAuthToken != null) {
                return a(response.request(), guestAuthToken);
            }
        }

        // Null means no retry request is produced.
        return null;
    }

    /**
     * Reads the guest headers of the response's request to reconstruct a guest session.
     */
    com.twitter.sdk.android.core.e b(Response response) {
        Headers headers = response.request().headers();

        String authorization = headers.get("Authorization");
        String guestToken = headers.get("x-guest-token");

        if (authorization != null && guestToken != null) {
            // replace is case-sensitive and removes every "bearer " occurrence, not only a leading
            // one. For example, "bearer abc" becomes "abc".
            GuestAuthToken guestAuthToken = new GuestAuthToken("bearer", authorization.replace("bearer ", ""), guestToken);
            return new com.twitter.sdk.android.core.e(guestAuthToken);
        }

        return null;
    }

    Request a(Request request, GuestAuthToken token) {
        Request.Builder builder = request.newBuilder();
        a_2.a(builder, token);
        return builder.build();
    }

    /**
     * Allows a retry only when the response has no prior response.
     */
    boolean c(Response response) {
        // Counting starts at 1 for this response and adds one per prior response. One prior
        // response gives 2, which fails the check.
        int count = 1;
        while ((response = response.priorResponse()) != null) {
            count++;
        }
        return count < 2;
    }
}
