/*
 * Plays a live stream url with PLMediaPlayer into a SurfaceView and reports progress to a
 * PlayerListener. init builds the shared AVOptions and retry handler; play marks the player
 * running, records the start time and calls setupPlayer, which creates the media player once, sets
 * the data source and prepares asynchronously, then attaches the display. Callbacks start playback
 * on prepare, resize the view to the video, turn info codes into buffering, render and first-frame
 * events, and either retry after 500 ms or report the error. stop clears the url, timing and
 * pending retries and releases the media player.
 */
package com.ixnetor.community.helper.live;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ScreenUtils;

import java.io.IOException;

/**
 * 七牛播放器
 */
public class QiniuPlayer implements LivePlayer<SurfaceView> {
    /**
     * Used to build the media player, take the wake lock, reach the audio service, read the screen
     * size and check the network.
     */
    private Context context;
    /**
     * The url being played; null after stop, and setupPlayer sets a data source only when it is
     * non-null.
     */
    private String url;
    /**
     * Display view; null while no surface exists, in which case setupPlayer skips attaching a
     * display.
     */
    private SurfaceView surfaceView;


    /**
     * Created lazily by setupPlayer and released and nulled by reset, so every reconnect and every
     * stop then play gets a fresh instance built from the current options.
     */
    private PLMediaPlayer mediaPlayer;
    /**
     * Shared by every media player this object creates, so a change such as the software-decode
     * fallback applies to all later instances.
     */
    private AVOptions options;
    private RetryHandler retryHandler;

    private PlayerListener listener;
    /**
     * True until play and again after stop; it gates prepareAndPlay, the prepared callback and
     * retries, and isPlaying returns its negation.
     */
    private boolean stopped = true;


    /**
     * Must run before play or stop, since options and retryHandler are created in initOptions; the
     * handler binds to the calling thread's looper.
     */
    @Override
    public void init(Context context) {
        log("init");
        this.context = context;
        initOptions();
    }

    /**
     * Can be called repeatedly: the media player and its listeners are created once, a data source
     * is set and prepared only when url differs from the current one, and the display is
     * re-attached whenever a view is present.
     */
    private void setupPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new PLMediaPlayer(this.context, options);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            // A partial wake lock keeps the CPU running during playback while the screen is off.
            mediaPlayer.setWakeMode(this.context, PowerManager.PARTIAL_WAKE_LOCK);
        }
        // Comparing with the current data source keeps a display change from restarting a stream
        // that is already loading or playing.
        if (url != null && !url.equals(mediaPlayer.getDataSource())) {
            try {
                log("turePlay");
                mediaPlayer.setDataSource(url);
                // Preparation is asynchronous; playback begins in preparedListener, not here.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                // The failure is printed and passed on as an unknown player error.
                e.printStackTrace();
                // MEDIA_ERROR_UNKNOWN is not in the reconnect set, so this ends in
                // PlayerListener.onError rather than a retry.
                errorListener.onError(mediaPlayer, PLMediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
        }
        if (surfaceView != null) {
            log("tureSetDisplay");
            mediaPlayer.setDisplay(surfaceView.getHolder());
        }
    }

    private PLMediaPlayer.OnPreparedListener preparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer mp) {
            // A stop that arrives during preparation leaves stopped true, so the late prepare
            // doesn't start playback; with auto-start off in the options, this is the only call to
            // start.
            if (!stopped) {
                mp.start();
            }
        }
    };

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    private PLMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height, int sarNum, int sarDen) {

            // Size changes that arrive while no view is set are ignored.
            if (plMediaPlayer == null || surfaceView == null) {
                return;
            }
            plMediaPlayer.setDisplay(surfaceView.getHolder());
            // Arguments go height first, matching adjustLayout's parameter order.
            adjustLayout(getVideoHeight(), getVideoWidth(), surfaceView);
        }
    };
    private PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {

        }
    };
    /**
     * Sorts error codes into transient ones (connection, prepare and read-frame timeouts, stream
     * disconnects, IO errors and hardware decode failure), which are retried, and the rest, which
     * go to the PlayerListener as onError("#" + code, code).
     */
    private PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {

            boolean isNeedReconnect = false;
            log("Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case PLMediaPlayer.ERROR_CODE_INVALID_URI:
                    log("Invalid URL !");
                    break;
                case PLMediaPlayer.ERROR_CODE_404_NOT_FOUND:
                    log("404 resource not found !");
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_REFUSED:
                    log("Connection refused !");
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_TIMEOUT:
                    log("Connection timeout !");
                    isNeedReconnect = true;
                    break;
                case PLMediaPlayer.ERROR_CODE_EMPTY_PLAYLIST:
                    log("Empty playlist !");
                    break;
                case PLMediaPlayer.ERROR_CODE_STREAM_DISCONNECTED:
                    log("Stream disconnected !");
                    isNeedReconnect = true;
                    break;
                case PLMediaPlayer.ERROR_CODE_IO_ERROR:
                    log("Network IO Error !");
                    isNeedReconnect = true;
                    break;
                case PLMediaPlayer.ERROR_CODE_UNAUTHORIZED:
                    log("Unauthorized Error !");
                    break;
                case PLMediaPlayer.ERROR_CODE_PREPARE_TIMEOUT:
                    log("Prepare timeout !");
                    isNeedReconnect = true;
                    break;
                case PLMediaPlayer.ERROR_CODE_READ_FRAME_TIMEOUT:
                    log("Read frame timeout !");
                    isNeedReconnect = true;
                    break;
                case PLMediaPlayer.MEDIA_ERROR_UNKNOWN:
                    break;
                case PLMediaPlayer.ERROR_CODE_HW_DECODE_FAILURE:
                    //Current device unsupported decode, fallback software decode
                    options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_SW_DECODE);
                    // The retry builds a new media player from the changed options, so the
                    // software decoder takes effect there.
                    isNeedReconnect = true;
                    break;
                default:
                    log("unknown error !");
                    break;
            }

            if (isNeedReconnect) {
                // While a retry is pending the listener sees onBuffering, not an error.
                scheduleRetry();
            } else if (listener != null) {
                listener.onError("#" + errorCode, errorCode);
            }

            return true;
        }
    };

    /**
     * Set by play and zeroed by stop; firstFrameTime stays 0 until the first frame is reported, so
     * onFirstFrame fires at most once between play and stop, and a retry's play moves startTime
     * without allowing a second report.
     */
    private long startTime = 0;
    private long firstFrameTime = 0;
    private PLMediaPlayer.OnInfoListener infoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int code, int i1) {

            // Buffering end counts the same as rendering start, so either can trigger the
            // first-frame report; with no listener both the notification and the report are
            // skipped.
            switch (code) {
                case PLMediaPlayer.MEDIA_INFO_BUFFERING_END://缓冲结束
                case PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (listener != null) {
                        listener.onRenderStart();
                        notifyFirstFrame(true);
                    }
                    break;
                case PLMediaPlayer.MEDIA_INFO_BUFFERING_START://缓冲开始
                    if (listener != null) {
                        listener.onBuffering();
                    }
                    break;
                default:
                    break;

            }

            return true;
        }
    };


    /**
     * Reports only when play has set a start time and nothing has been reported yet; e.g. play at
     * 1000 ms and rendering at 2500 ms give onFirstFrame(1500, true). stop calls it with false, so
     * a session ending before any frame still reports how long it waited.
     */
    private void notifyFirstFrame(boolean success) {
        if (firstFrameTime == 0 && startTime != 0) {
            firstFrameTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onFirstFrame(firstFrameTime - startTime, success);
            }
        }
    }

    private PLMediaPlayer.OnBufferingUpdateListener bufferingListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {
        }
    };


    /**
     * Builds the options only once; a second init leaves them, the audio focus request and the
     * retry handler as they are.
     */
    private void initOptions() {
        if (options == null) {
            options = new AVOptions();
            // the unit of timeout is ms
            options.setInteger("timeout", 10 * 1000);
            options.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10 * 1000);
            // Probe size is 128 KiB, i.e. 131072 bytes.
            options.setInteger(AVOptions.KEY_PROBESIZE, 128 * 1024);
            // Some optimization with buffering mechanism when be set to 1
            options.setInteger(AVOptions.KEY_LIVE_STREAMING, 1);
            options.setInteger(AVOptions.KEY_DELAY_OPTIMIZATION, 1);
            // Auto-start on prepare is off, so preparedListener decides whether to start once
            // preparation ends.
            options.setInteger(AVOptions.KEY_START_ON_PREPARED, 0);

            options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_AUTO);
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Requests lasting music-stream audio focus with no listener, so later focus changes
            // are not observed.
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            retryHandler = new RetryHandler();
        }

    }

    @Override
    public void play(String url) {
        log("init");
        stopped = false;
        this.url = url;
        // The first-frame delay is measured from here.
        startTime = System.currentTimeMillis();
        try {
            this.url = url;
            prepareAndPlay();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the listener it is buffering before setupPlayer starts loading; when stopped it only
     * logs.
     */
    private void prepareAndPlay() throws IOException {
        log("prepareAndPlay");
        if (!stopped) {
            if (listener != null) {
                listener.onBuffering();
            }
            setupPlayer();
        } else {
            log("prepareAndPlay failed -- >isStopPlay == true");
        }
    }


    @Override
    public void setDisplay(SurfaceView surfaceView) {
        // Only a different view, including a switch to or from null, triggers setupPlayer, so
        // passing the same view again does nothing.
        boolean reset = this.surfaceView != surfaceView;
        this.surfaceView = surfaceView;
        if (reset) {
            setupPlayer();
        }
    }

    @Override
    public void reset() {
        // Releases and drops the media player but leaves url, stopped and timing alone; the next
        // setupPlayer builds a new one, which is what the retry relies on.
        if (mediaPlayer != null) {
            log("stopAndReset");
            mediaPlayer.release();
            mediaPlayer = null;
        } else {
            log("stopAndReset failed -- >mMediaPlayer == null");

        }
    }

    public int getVideoWidth() {
        // 0 while no media player exists; adjustLayout ignores zero sizes.
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public void stop() {
        // Clearing url and setting stopped keeps late callbacks and retries from restarting
        // playback.
        url = null;
        stopped = true;
        // Must come before startTime is zeroed, or a wait that never reached a frame would go
        // unreported.
        notifyFirstFrame(false);
        startTime = 0;
        firstFrameTime = 0;
        // Drops any pending retry; this needs init to have run, since retryHandler is created
        // there.
        retryHandler.removeCallbacksAndMessages(null);
        reset();
    }

    @Override
    public boolean isPlaying() {
        // Reflects play and stop calls, not the media player's state: it is true while preparing,
        // buffering or waiting to retry.
        return !stopped;
    }

    @Override
    public void setMuted(boolean muted) {

        // With no media player the mute request is dropped and is not carried over to the next
        // one.
        if (mediaPlayer != null) {
            if (muted) {
                mediaPlayer.setVolume(0f, 0f);
            } else {
                mediaPlayer.setVolume(1f, 1f);

            }
        }
    }

    /**
     * Sizes the view to cover the screen while keeping the video's aspect ratio, so one dimension
     * overflows the screen. E.g. screen 1080x1920 and video 640x360: 360/640 = 0.5625 is not above
     * 1920/1080, so width = 1920*640/360 = 3413 and height stays 1920.
     */
    protected void adjustLayout(int videoHeight, int videoWidth, View video) {
        if (videoHeight > 0 && videoWidth > 0) {

            // The view's and its parent's layout params must be MarginLayoutParams, or these casts
            // throw; the parent gets the same size and zero top margin.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) video.getLayoutParams();
            int width = ScreenUtils.getScreenWidth(context);
            int height = ScreenUtils.getScreenHeight(context);


            if ((float) videoHeight / videoWidth > (float) height / width) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }

            /*动态调整视频显示大小*/


            lp.topMargin = 0;
            lp.width = width;
            lp.height = height;
            ViewGroup rootView = (ViewGroup) video.getParent();
            ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();

            rootParams.height = height;
            rootParams.width = width;
            rootParams.topMargin = 0;
            rootView.setLayoutParams(rootParams);
            video.setLayoutParams(lp);
        }
    }

    private void log(String msg) {
        Logger.logDebug("QiniuPlayer:" + msg);
    }

    /**
     * Keeps at most one retry pending: earlier messages are removed before a new what=1 message is
     * posted 500 ms ahead.
     */
    private void scheduleRetry() {
        if (listener != null) {
            listener.onBuffering();
        }
        retryHandler.removeCallbacksAndMessages(null);
        retryHandler.sendMessageDelayed(retryHandler.obtainMessage(1), 500);
    }

    /**
     * Runs retries on the looper of the thread that called init.
     */
    private class RetryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Retries that fire after stop are dropped.
            if (msg.what != 1 || stopped) {
                return;
            }
            if (!DeviceUtils.isNetworkAvailable(context)) {
                // With no network the check repeats every 500 ms until the network returns or stop
                // cancels it.
                scheduleRetry();
            } else if (mediaPlayer != null) {
                // reset releases the old media player so play's setupPlayer builds a fresh one
                // from the current options and url; with no media player nothing is retried.
                reset();
                play(url);
            }
        }
    }
}
