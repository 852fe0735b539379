// Stand-in for the Qiniu PLDroid media streaming SDK (MediaStreamingManager): no camera, encoder
// or network. resume() reports READY, startStreaming() reports STREAMING once a publish URL is set,
// stopStreaming() reports READY again; states reach the listener on the main thread.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class MediaStreamingManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private StreamingStateChangedListener stateListener;
    private CameraStreamingSetting cameraSetting;
    private StreamingProfile profile;
    private CameraStreamingSetting.VIDEO_FILTER_TYPE filterType = CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE;
    private boolean mirror;
    private boolean prepared;
    private boolean resumed;
    private volatile boolean streaming;

    /**
     * Ignores the view and codec type; no preview is shown and nothing is encoded.
     */
    public MediaStreamingManager(Context context, GLSurfaceView view, AVCodecType codecType) {
    }

    public void setEncodingMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /**
     * Dropped, like the status, audio, preview and surface callbacks below, so none of them is
     * ever called.
     */
    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
    }

    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone,
                           Object watermark, StreamingProfile profile) {
        this.cameraSetting = camera;
        this.profile = profile;
        prepared = true;
        return true;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public boolean resume() {
        if (!prepared) {
            return false;
        }
        resumed = true;
        notifyState(StreamingState.READY);
        return true;
    }

    public void pause() {
        resumed = false;
        streaming = false;
    }

    public boolean startStreaming() {
        if (!resumed || profile == null || profile.getPublishUrl() == null) {
            return false;
        }
        streaming = true;
        notifyState(StreamingState.STREAMING);
        return true;
    }

    public boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        notifyState(StreamingState.READY);
        return true;
    }

    public void destroy() {
        streaming = false;
        resumed = false;
        prepared = false;
        stateListener = null;
    }

    /**
     * Only flips the stored id between 0 and 1; no camera is reopened.
     */
    public boolean switchCamera() {
        if (cameraSetting == null) {
            return false;
        }
        cameraSetting.cameraId = cameraSetting.cameraId == 0 ? 1 : 0;
        return true;
    }

    /** There is no torch here. */
    public boolean turnLightOn() {
        return false;
    }

    public boolean turnLightOff() {
        return false;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        filterType = type;
    }

    private void notifyState(final StreamingState state) {
        main.post(new Runnable() {
            @Override
            public void run() {
                StreamingStateChangedListener l = stateListener;
                if (l != null) {
                    l.onStateChanged(state, null);
                }
            }
        });
    }
}
