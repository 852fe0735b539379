// Stand-in for Twitter Kit (internal.oauth OAuth1aHeaders, shrunk to b_2): a(config, token, callback,
// method, url, postParams) builds a signed OAuth 1.0a Authorization header (HMAC-SHA1, RFC 5849):
// the signature covers the method, the URL without its query, and the oauth, query and form
// parameters, sorted.
package com.twitter.sdk.android.core.internal.oauth;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.internal.a.f;

import java.net.URI;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

public class b_2 {
    private static final SecureRandom RANDOM = new SecureRandom();

    public String a(TwitterAuthConfig config, TwitterAuthToken token, String callback, String method,
                    String url, Map<String, String> postParams) {
        TreeMap<String, String> oauth = new TreeMap<>();
        if (callback != null) {
            oauth.put("oauth_callback", callback);
        }
        oauth.put("oauth_consumer_key", config.getConsumerKey());
        oauth.put("oauth_nonce", Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime()));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        oauth.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
        if (token != null && token.token != null) {
            oauth.put("oauth_token", token.token);
        }
        oauth.put("oauth_version", "1.0");

        URI uri = URI.create(url);
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            pairs.add(f.c(e.getKey()) + "=" + f.c(e.getValue()));
        }
        String query = uri.getRawQuery();
        if (query != null && !query.isEmpty()) {
            for (String part : query.split("&")) {
                int eq = part.indexOf('=');
                String name = eq < 0 ? part : part.substring(0, eq);
                String value = eq < 0 ? "" : part.substring(eq + 1);
                pairs.add(f.c(decode(name)) + "=" + f.c(decode(value)));
            }
        }
        if (postParams != null) {
            for (Map.Entry<String, String> e : postParams.entrySet()) {
                pairs.add(f.c(e.getKey()) + "=" + f.c(e.getValue()));
            }
        }
        Collections.sort(pairs);
        StringBuilder params = new StringBuilder();
        for (String p : pairs) {
            if (params.length() > 0) {
                params.append('&');
            }
            params.append(p);
        }
        String baseUrl = uri.getScheme().toLowerCase() + "://" + uri.getHost().toLowerCase()
                + (uri.getPort() == -1 ? "" : ":" + uri.getPort()) + (uri.getRawPath() == null ? "" : uri.getRawPath());
        String base = method.toUpperCase() + "&" + f.c(baseUrl) + "&" + f.c(params.toString());
        String key = f.c(config.getConsumerSecret()) + "&" + f.c(token == null ? null : token.secret);
        oauth.put("oauth_signature", sign(key, base));

        StringBuilder header = new StringBuilder("OAuth ");
        boolean first = true;
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            if (!first) {
                header.append(", ");
            }
            first = false;
            header.append(f.c(e.getKey())).append("=\"").append(f.c(e.getValue())).append('"');
        }
        return header.toString();
    }

    private static String decode(String s) {
        try {
            return java.net.URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String sign(String key, String base) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
