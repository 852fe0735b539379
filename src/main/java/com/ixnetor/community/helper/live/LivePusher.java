package com.ixnetor.community.helper.live;

import android.view.View;

public interface LivePusher<T extends View> {

    void start();

    /**
     * The bitrate arguments run max, initial, min; callers must keep that order.
     */
    void startStreaming(int width, int height, boolean useRTMP, int videoEncodeFrameRate, int videoEncodeBpsMax, int videoEncodeBpsInit, int videoEncodeBpsMin, int videoEncodeIFrameInterval, int videoEncodeMode, String url);

    void setPreview(T preview);

    /**
     * Takes a raw FrameProcessor, so a processor with any config type can be supplied.
     */
    void setFrameProcessor(FrameProcessor frameProcessor);

    void setListener(PusherListener listener);

    boolean enableBeauty(boolean enable);

    void stop();

    void setPaused(boolean paused);

    boolean isStreaming();

    void release();

    int getWidth();

    int getHeight();

    void switchCamera();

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
