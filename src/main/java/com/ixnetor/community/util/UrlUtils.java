/*
 * Checks whether a string looks percent-encoded and, if it does, decodes it with URLDecoder as
 * UTF-8, escaping a lone percent sign with a backslash. safeChars holds the allowed characters,
 * and decodeIfSafe decodes only when isSafeEncodedString accepts the input.
 */
package com.ixnetor.community.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.BitSet;

public class UrlUtils {
    static BitSet safeChars = new BitSet(256);

    static {
        for (int i = 'a'; i <= 'z'; i++) {
            safeChars.set(i);
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            safeChars.set(i);
        }
        for (int i = '0'; i <= '9'; i++) {
            safeChars.set(i);
        }

        // Space is in the set, but isSafeEncodedString rejects whitespace first, so a space never
        // passes.
        safeChars.set(' ');
        safeChars.set('-'); // mark
        safeChars.set('_'); // mark
        safeChars.set('.'); // mark
        safeChars.set('*'); // mark
        safeChars.set('+');
        safeChars.set('%');
    }

    /**
     * 判断编码串是否安全
     */
    public final static boolean isSafeEncodedString(String string) {
        if (string == null || "".equals(string.trim())) {
            return false;
        }
        boolean isSafe = true;
        boolean haveEncode = false;
        final char[] arr = string.toCharArray();
        for (final char c : arr) {
            if (Character.isWhitespace(c)) {
                return false;
            }
            // BitSet.get returns false beyond its size, so any char above 255 is rejected.
            if (!safeChars.get(c)) {
                return false;
            }
            if (c == '%') {
                haveEncode = true;
            }
        }
        // At least one '%' is required: "a%20b" passes, while "abc" and "a/b%2F" do not.
        if (!haveEncode) {
            isSafe = false;
        }
        return isSafe;
    }

    /**
     * 只做%解码
     */
    public final static String decodePercent(String string) {
        String url = null;
        try {
            if ("%".equals(string) || string.contains("%%")) {
                url = "\\" + string;
            } else {
                // URLDecoder also turns '+' into a space, and it throws IllegalArgumentException
                // on a bad escape such as "%zz", which isSafeEncodedString still accepts.
                url = URLDecoder.decode(string, "utf-8");
                if ("%".equals(url)) {
                    // "%25" decodes to "%", which is returned as "\%".
                    url = "\\%";
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return url;
    }

    public static String decodeIfSafe(String value) {
        if (isSafeEncodedString(value)) {
            value = decodePercent(value);
        }
        return value;
    }

    public static String stripQueryParams(String url) {
        // "a?b=1" gives "a"; a url without '?' is returned unchanged.
        return url.indexOf("?")!=-1?url.substring(0,url.indexOf("?")):url;
    }
}
