/*
 * Decodes a bitmap from the assets of the surface view's context and rescales it with 320 dpi as
 * the baseline density. The scale matrix is computed once, on the first call that finds a context,
 * and reused afterwards.
 */
package com.ixnetor.community.surface_animation.effect;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.ixnetor.community.surface_animation.base.WorldSurfaceView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 手动加载Bitmap，支持多分辨率
 */
public class BitmapLoader {
    private static Matrix scaleMatrix;

    public static Bitmap loadBitmap(String image) {
        if (WorldSurfaceView.getSurfaceContext() != null) {
            if (scaleMatrix == null) {
                // A 480 dpi screen gives 1.5, so a 100 px asset becomes 150 px; at exactly 320 dpi
                // no matrix is made and the decoded bitmap is returned unchanged.
                float scale = WorldSurfaceView.getSurfaceContext().getResources()
                        .getDisplayMetrics().densityDpi / 320.f;
                if (scale != 1) {
                    scaleMatrix = new Matrix();
                    scaleMatrix.postScale(scale, scale);
                }
            }
            AssetManager assets = WorldSurfaceView.getSurfaceContext().getAssets();
            InputStream inputStream = null;
            Bitmap result = null;
            try {
                inputStream = assets.open(image);
                Bitmap temp = BitmapFactory.decodeStream(inputStream);
                if (scaleMatrix != null) {
                    result = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), scaleMatrix, true);
                } else {
                    result = temp;
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                // The stream is closed whether decoding succeeded or not.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // Null when the asset can't be opened or read; with no surface context, null is
            // returned without touching assets.
            return result;
        }
        return null;
    }

}
