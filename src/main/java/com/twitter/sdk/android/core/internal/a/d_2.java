package com.twitter.sdk.android.core.internal.a;

import c.aa;
import c.ab;
import c.ac;
import c.q;
import c.t;
import c.u;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.k;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Interceptor used to apply OAuth headers to HTTP client requests.
 */
public class d_2 implements u {
    final k<? extends TwitterAuthToken> a;
    final TwitterAuthConfig b;

    /**
     * @param sessionProvider session provider for accessing TwitterSession and TwitterAuthToken
     * @param authConfig auth config (consumer key and secret) for signing requests
     */
    public d_2(k<? extends TwitterAuthToken> sessionProvider, TwitterAuthConfig authConfig) {
        this.a = sessionProvider;
        this.b = authConfig;
    }

    /**
     * Add OAuth header fields to the request and perform percent encoding
     * on the request query parameters.
     */
    @Override
    public ac a(u.a_2 chain) throws IOException {
        aa request = chain.a();
        // Parameters are re-encoded before signing, so the signature covers the same URL that is
        // actually sent.
        aa requestWithEncodedParams = request.e().a(a(request.a())).b();

        String authheader = a(requestWithEncodedParams);
        // The header is computed from the encoded request and set on that same request. Signing
        // the unencoded one would produce a mismatched signature.
        request = requestWithEncodedParams.e().a("Authorization", authheader).b();

        return chain.a(request);
    }

    /**
     * Rebuilds the url with every query parameter name and value percent-encoded.
     */
    t a(t url) {
        t.a_2 urlBuilder = url.p().e(null);
        int count = url.m();
        for (int i = 0; i < count; i++) {
            // Pairs are re-added in their original order, from index 0 to m() - 1. Both the name
            // and the value go through f.c.
            urlBuilder.b(f.c(url.a(i)), f.c(url.b(i)));
        }

        return urlBuilder.c();
    }

    /**
     * Build and cryptographically sign the Authorization header value for OAuth.
     */
    String a(aa request) throws IOException {
        com.twitter.sdk.android.core.internal.oauth.b_2 oauthSigner = new com.twitter.sdk.android.core.internal.oauth.b_2();

        TwitterAuthToken authToken = a.a();

        String method = request.b();
        String url = request.a().toString();
        return oauthSigner.a(b, authToken, null, method, url, b(request));
    }

    Map<String, String> b(aa request) throws IOException {
        Map<String, String> postParams = new HashMap<>();
        // Locale.US keeps the upper-casing independent of the device locale. Any other method gets
        // an empty map.
        if ("POST".equals(request.b().toUpperCase(Locale.US))) {
            ab body = request.d();

            // only form bodies contribute their parameters to the signature
            if (body instanceof q) {
                q form = (q) body;
                for (int i = 0; i < form.c(); i++) {
                    // If a form repeats a name, the later value overwrites the earlier one in the
                    // map. Only one value per name is signed.
                    postParams.put(form.a(i), form.c(i));
                }
            }
        }

        return postParams;
    }
}
