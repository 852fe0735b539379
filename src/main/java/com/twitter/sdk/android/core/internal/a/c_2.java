package com.twitter.sdk.android.core.internal.a;

import c.aa;
import c.ac;
import c.ae;
import c.s;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

import java.io.IOException;

/**
 * Authenticator for backfilling missing guest tokens and returning a request to retry.
 */
public class c_2 implements c.b_2 {

    final com.twitter.sdk.android.core.f a;

    /**
     * @param sessionManager session provider for accessing GuestSession, and ultimately a guest token
     */
    public c_2(com.twitter.sdk.android.core.f sessionManager) {
        this.a = sessionManager;
    }

    @Override
    public aa a(ae route, ac response) throws IOException {
        return a(response);
    }

    /**
     * Check for guest token headers and store if available. Return a new
     * Request if token is found and we haven't exceeded the number of retries.
     */
    aa a(ac response) {
        // A retry is built only for the first response in a chain. Any earlier response means no
        // retry.
        if (c(response)) {
            // The session is rebuilt from the failed request's own headers, possibly null. The
            // retry uses whatever session a.a returns for it.
            com.twitter.sdk.android.core.e guestSession = a.a(b(response));
            GuestAuthToken guestAuthToken = guestSession == null ? null : guestSession.a();
            if (guestAuthToken != null) {
                return a(response.a(), guestAuthToken);
            }
        }

        // Null means no retry request is produced.
        return null;
    }

    /**
     * Reads the guest headers of the response's request to reconstruct a guest session.
     */
    com.twitter.sdk.android.core.e b(ac response) {
        s headers = response.a().c();

        String authorization = headers.a("Authorization");
        String guestToken = headers.a("x-guest-token");

        if (authorization != null && guestToken != null) {
            // replace is case-sensitive and removes every "bearer " occurrence, not only a leading
            // one. For example, "bearer abc" becomes "abc".
            GuestAuthToken guestAuthToken = new GuestAuthToken("bearer", authorization.replace("bearer ", ""), guestToken);
            return new com.twitter.sdk.android.core.e(guestAuthToken);
        }

        return null;
    }

    aa a(aa request, GuestAuthToken token) {
        aa.a_2 builder = request.e();
        a_2.a(builder, token);
        return builder.b();
    }

    /**
     * Allows a retry only when the response has no prior response.
     */
    boolean c(ac response) {
        // Counting starts at 1 for this response and adds one per prior response. One prior
        // response gives 2, which fails the check.
        int count = 1;
        while ((response = response.h()) != null) {
            count++;
        }
        return count < 2;
    }
}
