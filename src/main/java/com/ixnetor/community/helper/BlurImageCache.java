/*
 * Serves bitmaps keyed by full file path from the shared BitmapCache, loading a missing one from
 * the temporary message-picture directory and caching it under its full path.
 */
package com.ixnetor.community.helper;

import android.graphics.Bitmap;

import com.ixnetor.community.util.DirectoryUtil;
import com.ixnetor.community.util.DirectoryUtil.PubDirType;
import com.ixnetor.community.util.Logger;

/**
 * 高斯模糊图片的cache
 */
public class BlurImageCache {
    private BitmapCache        cache;
    /**
     * volatile pairs with the double-checked lock in getInstance, so another thread cannot see a
     * partly built instance.
     */
    private static volatile BlurImageCache instance;

    private BlurImageCache() {
        cache = BitmapCache.getInstance();
    }

    public static BlurImageCache getInstance() {
        if (instance == null) {
            synchronized (BlurImageCache.class) {
                if (instance == null) {
                    instance = new BlurImageCache();
                }
            }
        }
        return instance;
    }

    public void putBitmap(String url, Bitmap bitmap) {
        cache.putBitmap(url, bitmap);
    }

    public Bitmap getBlurBitmap(String filePath) {
        Bitmap bitmap = null;
        if (filePath == null) {
            return null;
        }
        // The cache key is the full path, but only the last path segment is read from disk, e.g.
        // "/x/y/a.jpg" loads "a.jpg". A failed load is not cached, so the next call tries the disk
        // again.
        if (cache.getBitmap(filePath) == null) {
            Logger.logInfo("BlurImageCache--->> fileName:" + filePath.substring(filePath.lastIndexOf("/") + 1));
            bitmap = DirectoryUtil.loadBitmap(PubDirType.PUB_DIR_MSG_PIC_TEMP,
                    filePath.substring(filePath.lastIndexOf("/") + 1));
            if (bitmap != null) {
                putBitmap(filePath, bitmap);
            }
        } else {
            bitmap = cache.getBitmap(filePath);
        }
        return bitmap;
    }
}
