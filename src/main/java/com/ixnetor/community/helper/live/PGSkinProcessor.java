/*
 * Wraps the skin prettify engine for NV21 video frames. setSourcePath and setSize only store
 * values; processFrame pushes them to the engine (all at once when applyArgs is true, plus any
 * single pending setting), feeds the frame as bytes or texture and runs the engine, and
 * getFrameData or getOutputTexture then read the result. Static flags let a debugging session save
 * one frame before or after processing as an image on external storage.
 */
package com.ixnetor.community.helper.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import us.pinguo.pgskinprettifyengine.PGSkinPrettifyEngine;

public class PGSkinProcessor {

    // 置为 true 时，下一帧处理前/后的画面会保存到 /sdcard/（调试用）
    public static boolean saveBeforeRequested = false;
    public static boolean saveAfterRequested = false;
    public static boolean debugEnabled = false;

    /**
     * Writes to a fixed file name chosen by before, so each capture replaces the previous one; a
     * null bitmap does nothing and IO failures are only printed.
     */
    public static void saveBitmap(boolean before, Bitmap bitmap) {
        if (bitmap != null) {
            File file = new File("/sdcard/", before ? "test_before.jpg" : "test_after.jpg");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveYuvFrame(boolean before, byte[] frameData, int width, int height) {
        if (frameData == null) {
            return;
        }

        // The buffer is read as NV21 of exactly width by height pixels, so both must match the
        // frame that produced it.
        YuvImage yuvImage = new YuvImage(frameData, ImageFormat.NV21,
                width, height, null);

        if (yuvImage != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();


            // The round trip through JPEG at quality 80 is how the NV21 data becomes a Bitmap
            // here.
            yuvImage.compressToJpeg(new Rect(0, 0,
                    width, height), 80, baos);

            byte[] rawImage = baos.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
            Matrix m = new Matrix();
            // The image is rotated 270 degrees before saving, so a 640x480 frame is saved as
            // 480x640.
            m.postRotate(270);
            Bitmap bb = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

            saveBitmap(before, bb);


            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private Context context;
    private us.pinguo.prettifyengine.b_2 engine;
    /**
     * Set from the beauty config's effect name and sent to the engine, with the init flag, on
     * every full parameter apply.
     */
    private String sourcePath;
    /**
     * Frame size sent with every frame and every full apply; setSize must run before the first
     * processFrame, otherwise both stay 0.
     */
    private int width;
    private int height;
    private final String tag = "PGSkinUtils";

    public PGSkinProcessor(Context context) {
        this.context = context;
        engine = new us.pinguo.prettifyengine.b_2(context);
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    /**
     * Sends every stored setting to the engine in one go: source path with isInit, frame size,
     * NV21 pixel format, smooth/whiten/ruddy levels, beauty level and the contrast soften
     * algorithm.
     */
    private void applyParameters(boolean isInit) {
        engine.a(sourcePath, isInit);
        engine.a(width, height);
        engine.a(PGSkinPrettifyEngine.PG_PixelFormat.PG_Pixel_NV21);
        engine.a(smoothLevel, whitenLevel, ruddyLevel);
        engine.a(beautyLevel);
        engine.a(PGSkinPrettifyEngine.PG_SoftenAlgorithm.PG_SoftenAlgorithmContrast);
    }


    private PGSkinPrettifyEngine.PG_SoftenAlgorithm softenAlgorithm;

    /**
     * Settings go to the engine before the frame is fed, so a full apply or pending change already
     * affects the frame being processed.
     */
    public void processFrame(byte[] data, int texture, boolean applyArgs, boolean isInit) {
        if (applyArgs) {
            applyParameters(isInit);
        }

        // Each pending flag sends one stored value once and then clears itself, so a change made
        // between frames reaches the engine before the next frame and is not re-sent after it.
        if (pendingSource) {
            engine.a(lutPath);
            pendingSource = false;
        }
        if (pendingQuality) {
            engine.b(sharpenLevel);
            pendingQuality = false;
        }
        if (pendingLevel) {
            engine.a(beautyLevel);
            pendingLevel = false;
        }

        if (pendingIntensity) {
            engine.a(smoothLevel, whitenLevel, ruddyLevel);
            pendingIntensity = false;
        }
        if (pendingAlgorithm) {
            engine.a(softenAlgorithm);
            pendingAlgorithm = false;
        }
        // Byte data takes precedence; the texture is used only when data is null and its id is
        // positive, and with neither, no new input is fed before the engine runs.
        if (data != null) {
            engine.a(data, width, height);
        } else if (texture > 0) {
            engine.a(texture, width, height);
        }
        // The before capture must come ahead of the engine run and the after capture behind it;
        // each request flag is one-shot, so one request saves one frame.
        maybeSave(true, data, width, height);
        engine.a();
        maybeSave(false, null, width, height);

    }

    private void maybeSave(boolean before, byte[] data, int w, int h) {
        if (before) {
            if (saveBeforeRequested) {
                saveBeforeRequested = false;
                saveYuvFrame(true, data, w, h);

            }
        } else {
            if (saveAfterRequested) {
                saveAfterRequested = false;
                // Passes the 270-degree right-rotate orientation to the engine before reading back
                // the processed frame for the after capture.
                engine.a(PGSkinPrettifyEngine.PG_Orientation.PG_OrientationRightRotate270);
                saveYuvFrame(false, getFrameData(), w, h);
            }
        }

    }

    /**
     * Mark a single setting to re-send on the next processFrame without a full applyParameters.
     */
    private boolean pendingLevel;
    private boolean pendingIntensity;
    private boolean pendingSource;
    private boolean pendingQuality;
    private boolean pendingAlgorithm;

    /**
     * Defaults sent by applyParameters until changed: whiten 0.5, smooth 0.4, ruddy 0.7 and beauty
     * 70; sharpen 100 is sent only when pendingQuality is set.
     */
    private float whitenLevel = 0.5f;
    private float smoothLevel = 0.4f;
    private float ruddyLevel = 0.7f;


    private int beautyLevel = 70;

    private String lutPath = "";

    private int sharpenLevel = 100;


    /**
     * Picks the engine's output buffer by Android version (one call on API 23 and above, another
     * below) and copies it whole: clear() moves the position to 0 and the limit to capacity
     * without erasing data, so all capacity bytes are read even if an earlier read advanced the
     * position. Returns null when the engine gives no buffer.
     */
    public byte[] getFrameData() {
        ByteBuffer buffer;
        if (Build.VERSION.SDK_INT >= 23) {
            buffer = engine.b();
        } else {
            buffer = engine.c();
        }
        if (buffer == null) {
            return null;
        } else {
            buffer.clear();
            byte[] data = new byte[buffer.capacity()];
            buffer.get(data, 0, data.length);
            return data;
        }
    }

    public int getOutputTexture() {
        return engine.d();
    }
}
