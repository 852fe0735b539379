/*
 * Passes the bitmap, ARGB_8888 and outfile to an external builder chain, then forwards its success
 * flag to CompressCallback. A failure is logged as an error before the callback runs.
 */
package com.ixnetor.community.helper.chatmedia;

import android.graphics.Bitmap;
import android.util.Log;

public class BitmapCompressor {
    public static void compress(final Bitmap bitmap,String outfile,final CompressCallback callback){
        com.zxy.a.a_2.b_2 options = new com.zxy.a.a_2.b_2();
        options.a = Bitmap.Config.ARGB_8888;
        options.g = outfile;
        options.e = true;
        com.zxy.a.a_2.a().a(bitmap).a().a(options).a(new com.zxy.a.b.g() {
            @Override
            public void a(boolean isSuccess, String outfile) {
                if(!isSuccess){
                    Log.e("TinyCompress", "compress fail !");
                }
                callback.onCompressed(isSuccess);
            }
        });

    }
}
