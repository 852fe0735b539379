package com.ixnetor.community.util;

public class UrlUtils2 {

    /**
     * Keeps everything before the first "?", e.g. "a/b?x=1" gives "a/b". A URL without "?" is
     * returned unchanged.
     */
    public static String stripQueryParams(String url) {
        return url.indexOf("?")!=-1?url.substring(0,url.indexOf("?")):url;
    }
}
