/*
 * Wraps the streaming library's MediaStreamingManager behind LivePusher. setConfig builds the
 * publish profile, the camera settings and the manager in that order, and startStreaming pushes
 * from a background retry thread. State callbacks become listener events: READY gives
 * onInitSuccess, the first STREAMING after it gives onStreamingSuccess, and DISCONNECTED or
 * IOERROR give onNetworkSlowly plus one reconnect at a time. If the external frame processor is
 * ready at configuration time, each GL texture goes through it and the camera byte frames are
 * overwritten with its latest output under frameLock. Otherwise the library's built-in beauty
 * filter is used instead. setPreview, setFrameProcessor and setStreamingListener must come before
 * setConfig, and setConfig before startStreaming.
 */
package com.ixnetor.community.helper.live;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.util.Logger;

import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 七牛推流器
 */

public class QiniuStreamer implements AudioSourceCallback,
        StreamStatusCallback, StreamingPreviewCallback,
        StreamingSessionListener, StreamingStateChangedListener,
        SurfaceTextureCallback, LivePusher<GLSurfaceView> {

    private MediaStreamingManager streamingManager;
    private MicrophoneStreamingSetting microphoneSetting;
    private CameraStreamingSetting cameraSetting;
    private StreamingProfile streamingProfile;
    private GLSurfaceView surfaceView;
    private LivePusher.PusherListener streamerListener;
    private Thread streamThread;
    /**
     * Set by stopAndRelease and cleared by startStreaming; the retry loop checks it before each
     * attempt.
     */
    private boolean stopped;
    /**
     * Set by reconnect on a callback thread and cleared by the retry thread, so a second retry
     * thread is not started while one is still running.
     */
    private volatile boolean reconnecting;

    private FrameProcessor<BeautyConfig> beautyFilter;
    /**
     * Latest processed frame bytes; written in onDrawFrame and copied out in onPreviewFrame, both
     * under frameLock.
     */
    private byte[] lastFrame;
    private Lock frameLock;

    private int outputTexture;
    /**
     * Set from the resolution code in configureProfile; it stays 0 until setConfig runs.
     */
    private int videoWidth;
    private int videoHeight;
    private boolean useBeauty = true;
    /**
     * Set on READY and consumed by the next STREAMING, so onStreamingSuccess fires once per READY,
     * not on every STREAMING state.
     */
    private boolean pendingInitCallback;
    /**
     * Tells the processor on the next draw that the surface size changed; it is cleared after that
     * draw.
     */
    private boolean surfaceChanged;

    public QiniuStreamer() {
        frameLock = new ReentrantLock();
    }

    @Override
    public void setPreview(GLSurfaceView glSurfaceView) {
        log("init：" + glSurfaceView);
        surfaceView = glSurfaceView;

    }

    @Override
    public void setFrameProcessor(FrameProcessor<BeautyConfig> beautyProcessor) {
        this.beautyFilter = beautyProcessor;
    }

    @Override
    public void setConfig(int fr, int vbr, boolean dynavbr, int maxvbr, int minvbr, int abr, int resolution, int encode, int debug, String url) {
        log("SetConfig:" + fr + " vbr:" + vbr + " dynavbr:" + dynavbr + " maxvbr:" + maxvbr
                + " abr:" + abr + " resolution:"
                + resolution + " encode:" + encode + " debug:" + debug
                + " url:" + url);
        // Order matters: configureCamera reads the encoding size level from the profile, and the
        // manager is prepared with both the profile and the camera settings.
        configureProfile(url, abr, maxvbr, fr, resolution);
        configureCamera();
        onBeautyToggled(true);
        initStreamingManager(encode);
    }

    @Override
    public void startStreaming() {
        log("startStreaming");
        // Cleared before the retry thread starts, otherwise a pusher stopped earlier would never
        // attempt to push.
        stopped = false;
        restartStreaming();
    }

    @Override
    public void pause() {
        log("onPause");
        if (streamingManager != null) {
            streamingManager.pause();

        }
    }

    @Override
    public boolean switchCamera() {     //摄像头翻转
        log("switchCamera");
        return streamingManager != null && streamingManager.switchCamera();
    }

    @Override
    public void resume() {

        log("onResume");
        if (streamingManager != null) {
            streamingManager.resume();
        }
    }

    @Override
    public int getVideoHeight() {
        log("getVideoHeight");
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        log("getVideoWidth");
        return videoWidth;
    }

    @Override
    public boolean setFlashLight(boolean open) {
        log("setFlashLigh对对对t");
        if (streamingManager != null) {
            return open ? streamingManager.turnLightOn() : streamingManager.turnLightOff();
        }
        return false;
    }

    @Override
    public void setStreamingListener(PusherListener streamingListener) {
        log("setStreamingListener：" + streamingListener);
        streamerListener = streamingListener;
    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object o) {
        log(streamingState.name() + "    extra:" + o);

        switch (streamingState) {
            case READY:
                if (streamerListener != null) {
                    streamerListener.onInitSuccess();
                    pendingInitCallback = true;
                }
                break;

            case DISCONNECTED:
            case IOERROR:
                if (streamerListener != null) streamerListener.onNetworkSlowly();
                reconnect();
                break;

            case OPEN_CAMERA_FAIL:
                if (streamerListener != null) streamerListener.onError();
                break;

            case STREAMING:
                // A STREAMING state without a preceding READY, for example after a reconnect, does
                // not repeat onStreamingSuccess.
                if (streamerListener != null && pendingInitCallback) {
                    pendingInitCallback = false;
                    streamerListener.onStreamingSuccess();
                }
                break;
        }
    }

    @Override
    public boolean onRecordAudioFailedHandled(int i) {
        return false;
    }

    @Override
    public boolean onRestartStreamingHandled(int i) {
        return false;
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        if (list != null) {
            // Returns the first listed size that is at least the 16:9 encoding size in both
            // dimensions, not the smallest such size. Say the list is 640x360 then 1280x720 and
            // the required size is 960x540: 640x360 fails and 1280x720 is returned. It returns
            // null when the list is null or no size is large enough.
            StreamingProfile.VideoEncodingSize videoEncodingSize = streamingProfile.getVideoEncodingSize(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
            for (Camera.Size size : list) {
                if (size.width >= videoEncodingSize.width && size.height >= videoEncodingSize.height)
                    return size;
            }

        }
        return null;
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer byteBuffer, int i, long l, boolean b) {

    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {

    }

    private void restartStreaming() {
        // An interrupt ends the earlier retry thread only if it is sleeping between attempts,
        // because run catches InterruptedException and returns.
        if (streamThread != null) streamThread.interrupt();
        streamThread = new Thread(new StreamRetryTask());
        streamThread.start();
    }

    private class StreamRetryTask implements Runnable {
        @Override
        public void run() {
            try {
                if (streamingManager != null) {
                    log("尝试推流");
                    // Retries every 3 seconds until the manager reports a started push or
                    // stopAndRelease sets stopped.
                    while (!stopped && !streamingManager.startStreaming()) {
                        log("推流失败，三秒后重试");
                        Thread.sleep(3000);
                        log("尝试推流00");
                    }
                    log("推流完成,");
                }
                // Reached on success, on stop, or when there is no manager, so a later disconnect
                // can start a fresh retry.
                reconnecting = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopAndRelease() {
        log("stopAndRelease");
        // Set first so that a running retry loop exits after its current attempt instead of
        // pushing again on the destroyed manager.
        stopped = true;

        if (streamingManager != null) {
            streamingManager.stopStreaming();
            streamingManager.destroy();
        }

        if (streamThread != null) {
            streamThread.interrupt();
        }
    }

    @Override
    public void setUseBeautyFilter(boolean useBeauty) {         //设置美颜
        this.useBeauty = useBeauty;
        // The library's filter type is switched only when no external processor is ready;
        // otherwise the flag by itself controls onDrawFrame and onPreviewFrame.
        if (!isFilterReady()) {
            if (this.useBeauty) {
                streamingManager.setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
            } else {
                streamingManager.setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
            }
        }
        log("setUseBeautyFilter:" + useBeauty);
    }

    @Override
    public boolean onPreviewFrame(byte[] bytes, int width, int height, int rotation, int fmt, long tsInNanoTime) {
        if (useBeauty) {
            if (isFilterReady()) {
                if (lastFrame != null) {
                    frameLock.lock();
                    // The processor's output replaces the camera bytes only when both buffers have
                    // the same length; a frame of another size is left as the raw camera frame.
                    if (bytes.length == lastFrame.length) {
                        System.arraycopy(lastFrame, 0, bytes, 0, bytes.length);
                    }
                    frameLock.unlock();
                }
            } else {
                Logger.logDebug("使用自带美颜");
            }
        }
        return true;
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        surfaceChanged = true;
    }

    @Override
    public void onSurfaceDestroyed() {
    }

    @Override
    public int onDrawFrame(int texId, int texWidth, int texHeight, float[] floats) {
        int v = texId;
        // The processor renders from the camera texture, the frame bytes it produces are saved for
        // onPreviewFrame, and its output texture is returned to the library in place of texId.
        if (useBeauty && isFilterReady()) {
            beautyFilter.setSize(texWidth, texHeight);
            beautyFilter.processFrame(surfaceChanged, null, texId);
            surfaceChanged = false;
            frameLock.lock();
            try {
                lastFrame = beautyFilter.getFrameData();
            } finally {
                frameLock.unlock();
            }
            outputTexture = beautyFilter.getOutputTexture();
            v = outputTexture;
        }
        return v;
    }

    private boolean isFilterReady() {
        return beautyFilter != null && beautyFilter.isReady();
    }

    private void onBeautyToggled(boolean isOn) {
    }

    // 配置推流文件
    private void configureProfile(String url, int abr, int maxvbr, int videoFPS, int resolution) {
        streamingProfile = new StreamingProfile();
        try {
            streamingProfile.setPublishUrl(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // A bad publish URL is reported as an error, but the rest of the profile is still
            // built.
            if (streamerListener != null) streamerListener.onError();
        }
        // abr is multiplied by 1000 and maxvbr by 1024, so abr 64 gives 64000 and maxvbr 800 gives
        // 819200.
        StreamingProfile.AudioProfile audioProfile = new StreamingProfile.AudioProfile(44100, abr * 1000); // abr
        StreamingProfile.VideoProfile videoProfile = new StreamingProfile.VideoProfile(videoFPS, maxvbr * 1024, 48); // fps, maxvbr


        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(videoProfile, audioProfile);
        streamingProfile.setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto);
        streamingProfile.setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY);

        // Codes 0 and 1 give level 1 at 480x854, code 3 gives level 3 at 720x1280, and any other
        // code gives level 2 at 540x960.
        switch (resolution) {
            case 0:
            case 1:
                streamingProfile.setEncodingSizeLevel(1);
                videoWidth = 480;
                videoHeight = 854;
                break;
            case 3:
                streamingProfile.setEncodingSizeLevel(3);
                videoWidth = 720;
                videoHeight = 1280;
                break;
            default:
                videoWidth = 540;
                videoHeight = 960;
                streamingProfile.setEncodingSizeLevel(2);
                break;
        }
        streamingProfile.setAVProfile(avProfile);
    }

    // 配置摄像头
    private void configureCamera() {
        cameraSetting = new CameraStreamingSetting();
        // Prefers the front camera, then the back camera, and falls back to the front id when
        // neither is reported.
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT))
            cameraSetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
        else if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK))
            cameraSetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
        else
            cameraSetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);

        // Levels 1 and 2 use the small preview size and level 3 uses the medium one.
        if (streamingProfile.getEncodingSizeLevel() <= 2) {
            cameraSetting.setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.SMALL);
        } else {
            cameraSetting.setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM);
        }
        cameraSetting.setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setBuiltInFaceBeautyEnabled(!isFilterReady())
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(1.0f, 1.0f, 0.8f));

        if (!isFilterReady()) {
            cameraSetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);  //设置美颜滤镜
        }
    }

    // 初始化Streaming
    private void initStreamingManager(int encode) {
        AVCodecType codecType;
        // Code 1 selects software video and audio encoding; 0 and any other value select hardware
        // encoding with surface input.
        switch (encode) {
            case 1:
                codecType = AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC;
                break;
            case 0:
            default:
                codecType = AVCodecType.HW_VIDEO_SURFACE_AS_INPUT_WITH_HW_AUDIO_CODEC;
                break;
        }

        streamingManager = new MediaStreamingManager(YzApplication.context, surfaceView, codecType);
        streamingManager.setEncodingMirror(true);
        streamingManager.setStreamingSessionListener(this);
        streamingManager.setStreamStatusCallback(this);
        streamingManager.setAudioSourceCallback(this);
        streamingManager.setStreamingStateListener(this);
        // The texture and preview callbacks are registered only if the processor is ready at this
        // moment; a processor that becomes ready later is never called.
        if (isFilterReady()) {
            streamingManager.setStreamingPreviewCallback(this);
            streamingManager.setSurfaceTextureCallback(this);
        }
        // The manager is prepared and resumed here, but pushing starts only when startStreaming
        // launches the retry thread.
        streamingManager.prepare(cameraSetting, microphoneSetting, null, streamingProfile);
        streamingManager.setStreamingProfile(streamingProfile);
        streamingManager.resume();
    }


    /**
     * Synchronized together with the reconnecting check, so back-to-back DISCONNECTED and IOERROR
     * callbacks start only one retry thread.
     */
    private synchronized void reconnect() {
        if (reconnecting) {
            log("已经在重连");
            return;
        }
        reconnecting = true;
        restartStreaming();
    }


    private void log(String info) {
        Logger.logDebug("QiniuStreamer:" + info);
    }

}
