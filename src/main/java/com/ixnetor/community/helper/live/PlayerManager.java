/*
 * Keeps one shared QiniuPlayer bound to whichever SurfaceView is attached. attach wires the view's
 * surface callbacks and a call-state listener; play records the url and starts only when the
 * surface exists, otherwise surfaceCreated starts it later; surfaceDestroyed takes the display
 * away; release undoes attach. A ringing or active call mutes the player and hanging up unmutes
 * it.
 */
package com.ixnetor.community.helper.live;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.util.Logger;

/**
 * 播放管理器
 */
public class PlayerManager implements SurfaceHolder.Callback {

    private SurfaceHolder surfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed of the attached view's holder.
     */
    private boolean surfaceValid;
    /**
     * When true, canPlay refuses to start playback.
     */
    private boolean hostPaused;
    /**
     * Last requested url, kept so surfaceCreated can start it once the surface appears; release
     * clears it.
     */
    private String playUrl;
    private LivePlayer<SurfaceView> player;
    private static PlayerManager instance;
    private SurfaceView surfaceView;

    /**
     * Lazily creates the shared instance on the first call and returns the same one afterwards.
     */
    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public PlayerManager() {
        // QiniuPlayer.init must run here, because its options and retry handler are created in
        // init and stop depends on them.
        player = new QiniuPlayer();
        player.init(YzApplication.context);
        telephonyManager = (TelephonyManager) YzApplication.context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Must be called before play for a new view, since it resets the listener, surface callback
     * and call-state listener.
     */
    public void attach(SurfaceView surfaceView, LivePlayer.PlayerListener listener) {
        log("enter");
        // Stops any current stream first, clearing its url, first-frame timing and pending retries
        // before the new view takes over.
        player.stop();
        player.setListener(listener);
        this.surfaceView = surfaceView;
        // Moves the callback from the previous holder to the new one, so surface events of a view
        // no longer in use don't reach this manager.
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Call-state events mute and unmute the player until release unregisters the listener.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);//手机状态监听


    }

    /**
     * When canPlay fails the url is only stored, and surfaceCreated starts it later if the player
     * isn't already playing.
     */
    public void play(String url) {
        playUrl = url;
        if (canPlay()) {
            player.play(url);
        }
    }

    /**
     * 为空、surface未监听时，宿主后台时停止尝试播放
     */
    private boolean canPlay() {
        log("surfaceHolderValid:" + surfaceValid);
        log("hostPause:" + hostPaused);
        log("playUrl:" + playUrl);
        // For example, play called before the surface exists sees surfaceValid false and returns
        // false here, leaving the start to surfaceCreated.
        return !hostPaused && surfaceValid && playUrl != null;
    }

    /**
     * The display is set before playing, so setupPlayer finds the new surface when it attaches the
     * display.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceValid = true;
        player.setDisplay(surfaceView);
        boolean playing = player.isPlaying();
        log("isPlaying:" + playing);
        // isPlaying means play was called without a later stop, so a stream still running across a
        // surface swap is only pointed at the new display, not restarted.
        if (playUrl != null && !playing) {
            player.play(playUrl);
        }
    }


    private void log(String msg) {
        Logger.logDebug("PlayerManager：" + msg);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public void reset() {
        if (player != null) {
            player.reset();
        }
    }

    /**
     * After the display is cleared, QiniuPlayer skips attaching a display until a new surface
     * arrives.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceValid = false;
        player.setDisplay((SurfaceView) null);
    }

    public void release() {
        // Clearing the url first keeps any later surfaceCreated from restarting the stream.
        playUrl = null;
        if (player.isPlaying()){
            player.stop();
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        surfaceHolder = null;
        surfaceView = null;

        if (player != null) {
            player.setListener(null);
        }
        // Unregisters the call-state listener registered in attach.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);//手机状态监听

    }

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Ringing and off-hook both mute; idle unmutes, so audio returns once the call ends.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.logDebug("CALL_STATE_IDLE挂断");
                    if (player != null) {
                        player.setMuted(false);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.logDebug("CALL_STATE_OFFHOOK接通");
                    if (player != null) {
                        player.setMuted(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.logDebug("CALL_STATE_RINGING响铃");
                    if (player != null) {
                        player.setMuted(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };


}
