/*
 * Caches the content view's size in static fields and reads the status bar height through
 * reflection.
 */
package com.ixnetor.community.surface_animation.effect;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 屏幕相关的辅助函数
 */
public class ScreenUtil {
    private static int screenWidth;
    private static int screenHeight;

    public static void initScreenSize(Activity activity) {
        View mainView = activity.findViewById(android.R.id.content);
        screenWidth = mainView.getWidth();
        screenHeight = mainView.getHeight();
    }

    public static int getScreenWidth(Activity activity) {
        // A zero size is retried on the next call, so calling before the content view is laid out
        // returns 0 without fixing it in place.
        if (screenWidth == 0) {
            initScreenSize(activity);
        }
        return screenWidth;
    }

    public static int getScreenHeight(Activity activity) {
        if (screenHeight == 0) {
            initScreenSize(activity);
        }
        return screenHeight;
    }

    //获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Looks up the platform's internal dimen id for the status bar height; any failure,
            // such as a missing class or field, leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return statusBarHeight;
    }
}
