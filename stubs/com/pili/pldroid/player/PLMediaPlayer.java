// Stand-in for the Qiniu PLDroid player (PLMediaPlayer): no decoder or network. prepareAsync()
// reports onPrepared for a URL that parses (onError with ERROR_CODE_INVALID_URI otherwise) and, when
// the options ask to start on prepare, the first-frame info; start() reports the first-frame info.
// There is no picture, so the video size stays 0x0. Callbacks run on the main thread.
package com.pili.pldroid.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class PLMediaPlayer {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public static final int MEDIA_ERROR_UNKNOWN = -1;
    public static final int ERROR_CODE_INVALID_URI = -2;
    public static final int ERROR_CODE_IO_ERROR = -3;
    public static final int ERROR_CODE_STREAM_DISCONNECTED = -4;
    public static final int ERROR_CODE_EMPTY_PLAYLIST = -5;
    public static final int ERROR_CODE_404_NOT_FOUND = -6;
    public static final int ERROR_CODE_CONNECTION_REFUSED = -7;
    public static final int ERROR_CODE_CONNECTION_TIMEOUT = -8;
    public static final int ERROR_CODE_UNAUTHORIZED = -9;
    public static final int ERROR_CODE_PREPARE_TIMEOUT = -10;
    public static final int ERROR_CODE_READ_FRAME_TIMEOUT = -11;
    public static final int ERROR_CODE_HW_DECODE_FAILURE = -12;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final AVOptions options;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private String dataSource;
    private boolean released;

    public PLMediaPlayer(Context context, AVOptions options) {
        this.options = options == null ? new AVOptions() : options;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    /**
     * The listener is dropped, as are the completion and buffering listeners below, so these
     * callbacks never come, unlike the real player.
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
    }

    public void setOnCompletionListener(OnCompletionListener l) {
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
    }

    public void setWakeMode(Context context, int mode) {
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String path) throws IOException {
        if (released) {
            throw new IllegalStateException("released");
        }
        dataSource = path;
    }

    /**
     * The holder is ignored and nothing is drawn.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    /**
     * Checks only that the URL has a scheme before reporting prepared; the real player connects
     * and probes the stream and can report other errors.
     */
    public void prepareAsync() {
        final String source = dataSource;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (source == null || Uri.parse(source).getScheme() == null) {
                    if (errorListener != null) {
                        errorListener.onError(PLMediaPlayer.this, ERROR_CODE_INVALID_URI);
                    }
                    return;
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(PLMediaPlayer.this);
                }
                if (options.getInteger(AVOptions.KEY_START_ON_PREPARED, 1) != 0) {
                    renderingStarted();
                }
            }
        });
    }

    public void start() {
        main.post(new Runnable() {
            @Override
            public void run() {
                renderingStarted();
            }
        });
    }

    private void renderingStarted() {
        if (!released && infoListener != null) {
            infoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    public void release() {
        released = true;
        preparedListener = null;
        errorListener = null;
        infoListener = null;
    }

    /**
     * Always 0, as is the height; the real player gives the decoded picture size.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void setVolume(float left, float right) {
    }
}
