// Stand-in for MobTools' resource helper (R, shrunk to com.mob.tools.b.g): a(context, name)
// returns the app's cache folder path, the folder ShareSDK keeps its files in.
package com.mob.tools.b;

import android.content.Context;

public class g {
    public static String a(Context context, String subDir) {
        java.io.File dir = context.getCacheDir();
        if (subDir != null) {
            dir = new java.io.File(dir, subDir);
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
