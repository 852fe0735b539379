/*
 * Supplies one process-wide bitmap cache keyed by string, built on first request under
 * double-checked locking over a volatile field; API level 12 and up get BitmapLruCache, given one
 * eighth of the maximum heap (cast to int before dividing), and older levels get SoftBitmapCache.
 */
package com.ixnetor.community.helper;

import android.graphics.Bitmap;
import android.os.Build;

public abstract class BitmapCache {
    private static volatile BitmapCache instance;

    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    if (Build.VERSION.SDK_INT >= 12)
                        instance = new BitmapLruCache((int) Runtime.getRuntime().maxMemory() / 8);
                    else
                        instance = new SoftBitmapCache();
                }
            }
        }
        return instance;
    }

    public abstract Bitmap getBitmap(String key);

    public abstract void putBitmap(String key, Bitmap value);
}
