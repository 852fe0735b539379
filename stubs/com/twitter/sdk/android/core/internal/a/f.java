// Stand-in for Twitter Kit (internal network UrlUtils, shrunk to internal.a.f): c(s) percent-encodes a
// string the way OAuth 1.0a asks (RFC 3986 unreserved characters stay, everything else is %XX of
// its UTF-8 bytes); null gives "".
package com.twitter.sdk.android.core.internal.a;

import java.io.UnsupportedEncodingException;

public class f {
    public static String c(String s) {
        if (s == null) {
            return "";
        }
        byte[] bytes;
        try {
            bytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            int c = b & 0xff;
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '.' || c == '_' || c == '~') {
                sb.append((char) c);
            } else {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            }
        }
        return sb.toString();
    }
}
