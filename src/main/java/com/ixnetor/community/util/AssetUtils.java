/*
 * Prefixes a relative path to form an Android asset file URL.
 */
package com.ixnetor.community.util;

public class AssetUtils {
    public static String toAssetUrl(String link) {
        return "file:///android_asset/" + link;
    }
}
