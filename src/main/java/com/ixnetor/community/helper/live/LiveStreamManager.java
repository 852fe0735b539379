/*
 * Drives an anchor's live broadcast by holding one LivePusher (created here as a QiniuStreamer)
 * and forwarding every control call to it. The caller must call setPreview first, then
 * setLiveInfo, then startStreaming, and can pause, resume or stop after that. setLiveInfo builds
 * the beauty processor from the live info and passes the stream parameters to the pusher.
 */
package com.ixnetor.community.helper.live;

import android.opengl.GLSurfaceView;
import com.ixnetor.community.ui.view.AnchorLiveView;

import com.ixnetor.community.entity.netbean.AnchorCreateLive;

public class LiveStreamManager {

    private String url;

    private AnchorLiveView previewView;

    private AnchorCreateLive liveInfo;

    private FrameProcessor<BeautyConfig> beautyFilter;

    private LivePusher<GLSurfaceView> streamer;

    /**
     * Filled lazily by getInstance; the constructor is public, so other instances can still be
     * created alongside it.
     */
    private static LiveStreamManager instance;

    public LiveStreamManager() {
        streamer = new QiniuStreamer();
    }


    public static LiveStreamManager getInstance() {
        if (instance == null) {
            instance = new LiveStreamManager();
        }
        return instance;
    }

    /**
     * Call this before setLiveInfo, because the pusher builds its streaming manager from this
     * preview view while its config is being set.
     */
    public void setPreview(AnchorLiveView previewView, LivePusher.PusherListener listener) {
        this.previewView = previewView;
        streamer.setPreview(previewView);
        streamer.setStreamingListener(listener);
    }

    public void setLiveInfo(AnchorCreateLive liveInfo) {
        this.liveInfo = liveInfo;

        //初始化流信息
        this.url = liveInfo.url;

        //初始化美颜
        BeautyConfig config = liveInfo.buildPgKey();
        // The processor is attached before setConfig because the pusher checks it while
        // configuring to choose between it and its built-in filter.
        beautyFilter = new PGBeautyProcessor();
        beautyFilter.setConfig(config);
        streamer.setFrameProcessor(beautyFilter);
        // The dynavbr value 1 becomes true and any other value becomes false.
        streamer.setConfig(this.liveInfo.fr, this.liveInfo.vbr, this.liveInfo.dynavbr == 1, this.liveInfo.maxvbr, this.liveInfo.minvbr, this.liveInfo.abr, this.liveInfo.resolution, this.liveInfo.encode, this.liveInfo.debug, this.liveInfo.url);
    }

    public void startStreaming() {
        streamer.startStreaming();
    }

    public void stopStreaming() {
        // Destroys the pusher's streaming manager; a later setLiveInfo builds a new one.
        streamer.stopAndRelease();
    }

    public void pauseStreaming() {
        streamer.pause();
    }

    public void resumeStreaming() {
        streamer.resume();
    }

    public boolean switchCamera() {
        return streamer.switchCamera();
    }

    public int getVideoWidth() {
        return streamer.getVideoWidth();
    }

    public int getVideoHeight() {
        return streamer.getVideoHeight();
    }

    public void setBeautyEnabled(boolean val) {
        streamer.setUseBeautyFilter(val);
    }

    public boolean setFlashLight(boolean open) {
        return streamer.setFlashLight(open);
    }

}
