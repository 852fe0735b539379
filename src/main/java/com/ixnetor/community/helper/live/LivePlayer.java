/*
 * Contract for a live stream player drawn into a view: init once with a context, set a listener
 * and a display, then play a url and stop, reset or mute it; the listener reports buffering,
 * first-frame time, errors and render start.
 */
package com.ixnetor.community.helper.live;

import android.content.Context;
import android.view.View;

public interface LivePlayer<T extends View> {


    void init(Context context);

    void setListener(PlayerListener listener);

    void setDisplay(T display);

    void play(String url);

    void reset();

    boolean isPlaying();

    void stop();

    void setMuted(boolean mute);

    interface PlayerListener {
        /**
         * 缓冲或重连
         */
        void onBuffering();

        /**
         * @param useTime  从开始播放到首帧的耗时
         * @param firstKey 是否收到首个关键帧画面
         */
        void onFirstFrame(long useTime, boolean firstKey);

        void onError(String msg, int code);

        void onRenderStart();
    }
}
