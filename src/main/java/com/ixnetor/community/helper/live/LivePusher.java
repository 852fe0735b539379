package com.ixnetor.community.helper.live;

import android.view.View;

public interface LivePusher<T extends View> {

    void setPreview(T preview);

    void setFrameProcessor(FrameProcessor<BeautyConfig> frameProcessor);

    /**
     * Frame rate, video bitrates (initial, max, min; dynavbr lets it adapt), audio bitrate, encoding
     * size level, encoder, debug flag and the RTMP publish url, as /room/createnew.html gives them.
     */
    void setConfig(int fr, int vbr, boolean dynavbr, int maxvbr, int minvbr, int abr, int resolution, int encode, int debug, String url);

    void startStreaming();

    void pause();

    void resume();

    boolean switchCamera();

    int getVideoWidth();

    int getVideoHeight();

    boolean setFlashLight(boolean open);

    void setStreamingListener(PusherListener listener);

    void stopAndRelease();

    void setUseBeautyFilter(boolean useBeauty);

    /**
     * Lifecycle callbacks: init done, streaming started, slow network, failure.
     */
    interface PusherListener {
        void onInitSuccess();

        void onStreamingSuccess();

        void onNetworkSlowly();

        void onError();

    }
}
