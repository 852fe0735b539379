// Stand-in for the Qiniu PLDroid media streaming SDK (StreamingEnv): init(context) is all the
// app calls; this stand-in streams nothing, so there is nothing to load.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {
    public static void init(Context context) {
    }
}
