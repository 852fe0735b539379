// Stand-in for the Tiny image compressor (Tiny, shrunk to com.zxy.a.a_2): a().a(bitmap).a()
// .a(options).a(callback) writes the bitmap to options.g (PNG for a .png name, JPEG otherwise) on a
// background thread and reports the outcome on the main thread.
package com.zxy.a;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.zxy.a.b.g;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** Source: the bitmap to compress. */
    public c_2 a(Bitmap bitmap) {
        return new c_2(bitmap);
    }

    /** File compress options. */
    public static class b_2 {
        /** Bitmap config of the output. */
        public Bitmap.Config a = Bitmap.Config.ARGB_8888;
        /** Keep the source's sampling (no down-scaling); this stand-in never scales. */
        public boolean e;
        /** Output file path. */
        public String g;
    }

    /** Bitmap source. */
    public static class c_2 {
        private final Bitmap bitmap;

        c_2(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** Compress to a file. */
        public d_2 a() {
            return new d_2(bitmap);
        }
    }

    /** File compression request. */
    public static class d_2 {
        private final Bitmap bitmap;
        private b_2 options = new b_2();

        d_2(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public d_2 a(b_2 options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void a(final g callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String out = write();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.a(out != null, out);
                            }
                        }
                    });
                }
            }, "tiny-compress").start();
        }

        private String write() {
            if (bitmap == null || options.g == null) {
                return null;
            }
            File file = new File(options.g);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            Bitmap src = bitmap;
            if (options.a != null && bitmap.getConfig() != options.a) {
                src = bitmap.copy(options.a, false);
                if (src == null) {
                    src = bitmap;
                }
            }
            boolean png = options.g.toLowerCase().endsWith(".png");
            OutputStream os = null;
            try {
                os = new FileOutputStream(file);
                boolean ok = src.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, os);
                os.flush();
                return ok ? file.getAbsolutePath() : null;
            } catch (Exception e) {
                return null;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
