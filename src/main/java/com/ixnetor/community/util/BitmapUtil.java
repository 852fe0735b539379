/*
 * Decodes image files and streams at reduced sample sizes, turns them upright by their EXIF
 * rotation, and scales, rounds, blurs and writes bitmaps to files. compressFile chains these
 * steps: decodeSampledBitmap picks a power-of-two sample through sampleSize, readRotation and
 * rotateBitmap turn the result upright, and a JPEG is written to the cache directory. Several
 * public methods only forward to another one under a different name. All methods are static and
 * keep no state between calls.
 */
package com.ixnetor.community.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixnetor.community.YzApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding, scaling, blurring, rotating and compressing.
 */
public class BitmapUtil {

    /**
     * The file path behind a content or file uri (the path of a file uri, the MediaStore data
     * column of a content uri), or the uri text when neither gives one.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file uri already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the content resolver for the MediaStore data column and reads only the first
            // row.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return path;
                }
            }
        } catch (Exception e) {
            // A failed query is logged, and the method falls through to the fallback below.
            Logger.logException("BitmapUtil", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns the uri's path part when it has one, else the whole uri text.
        return uri.getPath() != null ? uri.getPath() : uri.toString();
    }

    public static String getPath(Activity activity, Uri uri) {
        return getPathFromUri(activity, uri);
    }

    /**
     * Writes the image as a JPEG of the given quality to a new file in the cache directory and
     * returns that file's path; the source file is left as it is.
     */
    public static String compressFile(File file, int quality) throws FileNotFoundException {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        // Decodes at least 1080 x 1920 where the image allows, then rotates. For a 4320 x 7680
        // photo the sample is 4, giving 1080 x 1920.
        Bitmap bitmap = rotateBitmap(decodeSampledBitmap(file.getPath(), 1080, 1920), readRotation(file.getPath()));
        // Null when the file could not be decoded.
        if (bitmap == null) {
            throw new FileNotFoundException("not an image: " + file.getPath());
        }
        // The name joins the current time with the source name, so the source file is never
        // written to.
        File target = new File(YzApplication.context.getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + file.getName());
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return target.getPath();
    }

    public static String compress(File file, int quality) throws FileNotFoundException {
        return compressFile(file, quality);
    }

    public static String compressImage(File file, int quality) throws FileNotFoundException {
        return compressFile(file, quality);
    }

    /**
     * Writes bitmap to dir/fileName; false when the bitmap is null or writing fails.
     */
    public static boolean compressToFile(Bitmap.CompressFormat format, Bitmap bitmap, String fileName, String dir, int quality) {
        if (bitmap == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.isDirectory()) {
            // Creates any missing parent folders before the file is opened.
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, fileName));
            // Returns what Bitmap.compress reports.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Logger.logException("BitmapUtil", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return drawableToBitmap(drawable, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap drawableToBitmap(Drawable drawable, Bitmap.Config config) {
        // A BitmapDrawable hands back its own bitmap, not a new one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, which the next method raises to 1.
        return drawableToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
    }

    /**
     * Draws the drawable into a new bitmap of width x height (at least 1 x 1).
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), config);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are saved so the drawable can be stretched over the canvas and then put back
        // where it was drawn before.
        Rect bounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    /**
     * A copy of bitmap with rounded corners of the given radius in pixels.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap, int cornerRadius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle acts as a mask. SRC_IN then keeps the bitmap's pixels only inside
        // it.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * A blurred copy of bitmap: a horizontal then a vertical box blur with the given radius.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // With a radius of 0 or less the pixels are copied unchanged.
        if (radius > 0) {
            int[] temp = new int[pixels.length];
            // The horizontal pass writes into temp and the vertical pass writes back into pixels,
            // which together give a square box average.
            boxBlur(pixels, temp, width, height, radius, true);
            boxBlur(temp, pixels, width, height, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Runs a sliding window over each row or column, keeping running sums of the four channels.
     * Each output pixel is the average over positions i - radius to i + radius, clipped to the
     * line. With radius 1 on a line of 3 pixels, the outputs are avg(p0,p1), avg(p0,p1,p2) and
     * avg(p1,p2).
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            // Starting at -radius loads the first pixels into the window before the first output
            // at i = 0.
            for (int i = -radius; i < length + radius; i++) {
                int add = i + radius;
                if (i + radius < length && add >= 0) {
                    int p = in[horizontal ? line * width + add : add * width + line];
                    // Unsigned shift for alpha, so a high alpha does not turn negative. Sums are
                    // longs, which leaves room for large radii.
                    a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
                    count++;
                }
                int remove = i - radius - 1;
                if (remove >= 0 && remove < length) {
                    int p = in[horizontal ? line * width + remove : remove * width + line];
                    a -= p >>> 24; r -= (p >> 16) & 0xFF; g -= (p >> 8) & 0xFF; b -= p & 0xFF;
                    count--;
                }
                // Iterations past the line's end only remove pixels and write nothing.
                if (i >= 0 && i < length && count > 0) {
                    out[horizontal ? line * width + i : i * width + line] =
                            (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                }
            }
        }
    }

    /**
     * Decodes the file at a power-of-two sample size that keeps it at least width x height, or
     * null when it is no image.
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading pixels. The second
        // decode then uses the chosen sample.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        return decodeSampledBitmap(path, width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap decodeThumbnail(String path, int width, int height) {
        return decodeSampledBitmap(path, width, height);
    }

    /**
     * Decodes the file sampled, then scales it down to fit within width x height keeping its
     * aspect ratio.
     */
    public static Bitmap decodeScaledBitmap(String path, int width, int height) {
        Bitmap bitmap = decodeSampledBitmap(path, width, height);
        if (bitmap == null) {
            return null;
        }
        // Scale to fit within the box. Decoded 2000 x 1500 into 1000 x 1000 gives min(0.5, 0.667)
        // = 0.5, or 1000 x 750.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Images already inside the box are returned as decoded, never enlarged.
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Decodes the file sampled to width x height, for images drawn for the given density (dpi),
     * scaled to the screen's density.
     */
    public static Bitmap decodeBitmap(Resources resources, String path, int width, int height, Bitmap.Config config, int density) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        // The decoder scales by target over source density after sampling, so 320 on a 480 dpi
        // screen enlarges 1.5 times.
        options.inDensity = density;
        options.inTargetDensity = resources.getDisplayMetrics().densityDpi;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes a stream of an image drawn for the given density (dpi), scaled to the screen's
     * density.
     */
    public static Bitmap decodeStream(Resources resources, InputStream in, int density) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = density;
        options.inTargetDensity = resources.getDisplayMetrics().densityDpi;
        return BitmapFactory.decodeStream(in, null, options);
    }

    public static Bitmap decodeSampled(Resources resources, InputStream in, int density) {
        return decodeStream(resources, in, density);
    }

    public static Bitmap decodeSampledStream(Resources resources, InputStream in, int density) {
        return decodeStream(resources, in, density);
    }

    /**
     * Doubles the sample while halving again still leaves both sides at or above the target. A
     * 4000 x 3000 image with a 1080 x 1920 target stays at 1, because 3000 / 2 is below 1920.
     */
    private static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sample = 1;
        while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The rotation in degrees (0, 90, 180, 270) that the file's EXIF orientation asks for.
     */
    public static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flips, transposes, a missing tag and unknown values all count as 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file also counts as 0 degrees.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Null and multiples of 360 return the same bitmap object without a copy.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Makes a new filtered bitmap. For 90 and 270 degrees its width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
