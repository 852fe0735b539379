package com.twitter.sdk.android.core.internal.a;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
public class d_2 implements Interceptor {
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
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Parameters are re-encoded before signing, so the signature covers the same URL that is
        // actually sent.
        Request requestWithEncodedParams = request.newBuilder().url(a(request.url())).build();

        String authheader = a(requestWithEncodedParams);
        // The header is computed from the encoded request and set on that same request. Signing
        // the unencoded one would produce a mismatched signature.
        request = requestWithEncodedParams.newBuilder().header("Authorization", authheader).build();

        return chain.proceed(request);
    }

    /**
     * Rebuilds the url with every query parameter name and value percent-encoded.
     */
    HttpUrl a(HttpUrl url) {
        HttpUrl.Builder urlBuilder = url.newBuilder().query(null);
        int count = url.querySize();
        for (int i = 0; i < count; i++) {
            // Pairs are re-added in their original order, from index 0 to querySize() - 1. Both the name
            // and the value go through f.c.
            urlBuilder.addEncodedQueryParameter(f.c(url.queryParameterName(i)), f.c(url.queryParameterValue(i)));
        }

        return urlBuilder.build();
    }

    /**
     * Build and cryptographically sign the Authorization header value for OAuth.
     */
    String a(Request request) throws IOException {
        com.twitter.sdk.android.core.internal.oauth.b_2 oauthSigner = new com.twitter.sdk.android.core.internal.oauth.b_2();

        TwitterAuthToken authToken = a.a();

        String method = request.method();
        String url = request.url().toString();
        return oauthSigner.a(b, authToken, null, method, url, b(request));
    }

    Map<String, String> b(Request request) throws IOException {
        Map<String, String> postParams = new HashMap<>();
        // Locale.US keeps the upper-casing independent of the device locale. Any other method gets
        // an empty map.
        if ("POST".equals(request.method().toUpperCase(Locale.US))) {
            RequestBody body = request.body();

            // only form bodies contribute their parameters to the signature
            if (body instanceof FormBody) {
                FormBody form = (FormBody) body;
                for (int i = 0; i < form.size(); i++) {
                    // If a form repeats a name, the later value overwrites the earlier one in the
                    // map. Only one value per name is signed.
                    postParams.put(form.encodedName(i), form.value(i));
                }
            }
        }

        return postParams;
    }
}
