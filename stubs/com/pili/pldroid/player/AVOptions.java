// Stand-in for the Qiniu PLDroid player's options (AVOptions): a plain key/value holder.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    public static final String KEY_GET_AV_FRAME_TIMEOUT = "get-av-frame-timeout";
    public static final String KEY_PROBESIZE = "probesize";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_DELAY_OPTIMIZATION = "delay-optimization";
    public static final String KEY_START_ON_PREPARED = "start-on-prepared";
    public static final String KEY_MEDIACODEC = "mediacodec";

    public static final int MEDIA_CODEC_SW_DECODE = 0;
    public static final int MEDIA_CODEC_HW_DECODE = 1;
    public static final int MEDIA_CODEC_AUTO = 2;

    /**
     * Values are only stored, and only PLMediaPlayer reads one of them (start-on-prepared); the
     * real player applies its options.
     */
    private final Map<String, Integer> values = new HashMap<>();

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    int getInteger(String key, int def) {
        Integer v = values.get(key);
        return v == null ? def : v;
    }
}
