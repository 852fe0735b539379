/*
 * Looks up strings and colours through the static YzApplication.context, so it works only once
 * that context has been set.
 */
package com.ixnetor.community.util;

import android.support.v4.content.ContextCompat;

import com.ixnetor.community.YzApplication;

/**
 * The application's strings and colours by resource id.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return YzApplication.context.getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(YzApplication.context, resId);
    }
}
