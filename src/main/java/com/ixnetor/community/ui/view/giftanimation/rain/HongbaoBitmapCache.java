/*
 * LRU cache of decoded hongbao frame bitmaps, keyed by asset file name and limited in bytes to a
 * quarter of the maximum heap. getFrame builds a file name from an index and returns the cached
 * bitmap, or decodes it from assets and stores it. getInstance lazily creates a single shared
 * instance.
 */
package com.ixnetor.community.ui.view.giftanimation.rain;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.surface_animation.effect.Logger;
import com.ixnetor.community.util.BitmapUtil;

import java.io.IOException;
import java.io.InputStream;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class HongbaoBitmapCache extends LruCache {
    private static HongbaoBitmapCache instance = null;

    /**
     * Sizes are given in bytes so that they match the byte budget; a 100×100 ARGB_8888 bitmap
     * counts 400 × 100 = 40,000.
     */
    @Override
    protected int sizeOf(Object k, Object v) {
        return bitmapSize((String) k, (Bitmap) v);
    }

    public HongbaoBitmapCache() {
        // For example, a 256 MB heap limit gives a 64 MB budget.
        super((int) (Runtime.getRuntime().maxMemory() / 4));
    }

    protected int bitmapSize(String key, Bitmap bm) {
        return bm.getRowBytes() * bm.getHeight();
    }

    @Override
    public void trimToSize(int maxSize) {
        super.trimToSize(maxSize);
        Logger.info("resize=================================>");
    }

    public static HongbaoBitmapCache getInstance() {
        if (instance == null) {
            instance = new HongbaoBitmapCache();
        }
        return instance;
    }


    /**
     * Index 2 maps to "hongbao2.png", which serves as both the cache key and the asset name.
     */
    public Bitmap getFrame(int Index) {
        String fileName = "hongbao" + Index + ".png";
        Bitmap bitmap = (Bitmap) this.get(fileName);
        if (bitmap == null) {
            bitmap = loadAsset(fileName);
            this.put(fileName, bitmap);
        }

        return bitmap;
    }

    private Bitmap loadAsset(String fileName) {
        return decodeAsset(fileName, Bitmap.Config.ARGB_8888);
    }

    /**
     * Reads from the room_hong_bao asset folder and decodes through BitmapUtil with 320; an
     * IOException is printed and null is returned, and the stream is closed in every case.
     */
    private Bitmap decodeAsset(String fileName, Bitmap.Config config) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = YzApplication.context.getAssets().open("gift_effect/room_hong_bao/" + fileName);
            bitmap = BitmapUtil.decodeSampledStream(YzApplication.context.getResources(), in, 320);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
