/*
 * Viewer side of a live room: it plays the room's stream through the shared PlayerManager and
 * drives the wait and overlay views from player and room events. setupOverlayViews obtains the
 * player and calls initViews. initViews starts playback when a stream URL is known, binds room
 * info (which also calls startLiveStreaming) and attaches the surface and playerListener. The
 * stream URL arrives in onLiveStreamingAdd, where a new URL restarts playback, end codes show the
 * end-of-live screen and other failures show a dialog. A livestate change to 1 resets the player
 * and any other state replays it; resetLiveState drops the URL and releases the player.
 */
package com.ixnetor.community.ui.fragment;

import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.*;
import com.ixnetor.community.entity.im.room.EndLive;
import com.ixnetor.community.entity.im.room.EnterRoomResult;
import com.ixnetor.community.entity.im.room.LiveStateChange;
import com.ixnetor.community.entity.im.room.msg.TextRoomMessage;
import com.ixnetor.community.entity.netbean.LiveStreamingAdd;
import com.ixnetor.community.helper.CardGameManager;
import com.ixnetor.community.helper.RoomSender;
import com.ixnetor.community.helper.live.LivePlayer;
import com.ixnetor.community.helper.live.PlayerManager;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.ui.view.CustomSurfaceView;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ViewerFragment extends BaseLiveFragment {
    private PlayerManager liveHelper;
    private String streamUrl;
    /**
     * Buffering shows the loading wait view and the first rendered frame hides it. Each first
     * frame is reported to the server with success as 1 or 0, together with its time.
     */
    private LivePlayer.PlayerListener playerListener = new LivePlayer.PlayerListener() {

        @Override
        public void onBuffering() {
            liveWaitView.setViewWaitType(1);
            liveAboveView.setLoading(true);
        }

        @Override
        public void onRenderStart() {
            liveWaitView.hideWithDelay();
            liveAboveView.setLoading(false);
            liveAboveView.refreshZuojiaEnter();
        }

        @Override
        public void onError(String content, int cause) {
            // Errors are ignored before the room has been entered and while livestate is 1.
            if (enterRoomResult == null || enterRoomResult.livestate == 1) {
                return;
            }

            // One button closes the dialog and tears playback down through resetLiveState; the
            // other retries by running initViews again before closing.
            getHostActivity().showDialog(DialogUtils.showCancelConfirmDialog(getHostActivity(), getString(R.string.play_vedio_streaming_error),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getHostActivity().dismissCustomDialog();
                            resetLiveState();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initViews();
                            getHostActivity().dismissCustomDialog();
                        }
                    }));
        }

        @Override
        public void onFirstFrame(long time, boolean success) {
            ApiRequests.reportRoomEvent(success ? 1 : 0, time, roomId, new HttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResult((ServerResult) result);
                }

                public void handleResult(ServerResult result) {
                    if (result.httpRequestSuccess()) {
                        Logger.logDebug("上报播放情况成功");
                    } else {
                        Logger.logError("上报播放情况失败");
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    Logger.logError("上报播放情况失败");
                }
            });
        }
    };


    @Override
    protected int getRoomId() {
        return this.roomId;
    }

    @Override
    protected SurfaceView createSurfaceView() {
        return new CustomSurfaceView(getContext());
    }

    @Override
    protected void onEnterRoomSuccess(EnterRoomResult result) {
        super.onEnterRoomSuccess(result);
        // Code -20036 fills the end screen from the enter result plus this room's id. Code -20060
        // shows the server message in the error dialog, which also resets the player.
        if (result.code == -20036) {
            EndLive endLive = new EndLive();
            endLive.looknum = result.looknum;
            endLive.liked = result.liked;
            endLive.nickname = result.nickname;
            endLive.face = result.face;
            endLive.roomId = getRoomId();
            endLive.cause = result.cause;
            endLive.msg = result.msg;
            showEndLive(endLive);
        } else if (result.code == -20060) {
            showErrorDialog(result.msg);
        }
        // This check is separate from the code checks above, so a livestate of 1 resets the player
        // and shows wait type 2 even after an end screen or error dialog.
        if (result.livestate == 1) {    //暂停
            liveHelper.reset();
            Logger.logDebug("暂停播放");
            liveWaitView.setViewWaitType(2);
            liveAboveView.setLoading(false);
        }
    }

    @Override
    protected void setupLiveViews() {
        // Only takes the shared player here; playback starts later from initViews.
        liveHelper = PlayerManager.getInstance();
    }

    private void showErrorDialog(String msg) {
        if (liveHelper != null) {
            liveHelper.reset();
        }

        getHostActivity().showDialog(DialogUtils.showConfirmDialog(getHostActivity(), getString(R.string.tips), msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetLiveState();
                getHostActivity().dismissCustomDialog();
            }
        }));
    }

    @Override
    protected void onLiveStateChanged(LiveStateChange change) {
        super.onLiveStateChanged(change);
        // Recorded on enterRoomResult so that playerListener.onError ignores errors while
        // livestate is 1.
        enterRoomResult.livestate = change.state;
        if (change.state == 1) {    //暂停
            liveHelper.reset();
            liveWaitView.setViewWaitType(2);
        } else {//继续
            liveHelper.play(streamUrl);
            liveWaitView.hideWithDelay();
        }
    }

    @Override
    public void onLiveStreamingAdd(LiveStreamingAdd result) {
        // Same end-of-live handling as onEnterRoomSuccess, but the fields come from getters and
        // the method returns right after.
        if (result.code == -20036) {
            EndLive endLive = new EndLive();
            endLive.looknum = result.getLooknum();
            endLive.liked = result.isLiked();
            endLive.nickname = result.getNickname();
            endLive.face = result.getFace();
            endLive.roomId = getRoomId();
            endLive.cause = result.getCause();
            endLive.msg = result.msg;
            showEndLive(endLive);
            return;
        }

        if (result.httpRequestSuccess()) {
            // Playback restarts only when the URL differs, ignoring case. For example, the first
            // URL after resetLiveState always differs, because streamUrl is null then.
            if (!result.getUrl().equalsIgnoreCase(streamUrl)) {
                streamUrl = result.getUrl();
                startPlay("getStreamUrlResult");
            }
        } else {
            showErrorDialog(result.msg);
        }
    }

    @Override
    public void resetLiveState() {
        super.resetLiveState();
        // Besides the base reset, it closes the card game float and releases the player. Clearing
        // streamUrl makes the next URL from onLiveStreamingAdd count as new.
        CardGameManager.getInstance().closeFloat();
        streamUrl = null;
        liveHelper.release();
    }

    @Override
    protected void onSystemText(String contentUtf8) {
        // Room system text is shown in the same error dialog, which resets the player, and
        // confirming it resets the live state.
        showErrorDialog(contentUtf8);
    }

    private void startPlay(String from) {
        Logger.logDebug("startPlay:" + from);
        // With roomId -1, playback is skipped.
        if (roomId != -1) {
            liveHelper.play(streamUrl);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setupOverlayViews() {
        liveAboveView.setLivingType(livingType);
        // The player is fetched here as well, because setupLiveViews may not have run before this.
        if (liveHelper == null) {
            liveHelper = PlayerManager.getInstance();
        }
        initViews();
    }

    @Override
    protected Bitmap getLoadingBitmap() {
        return null;
    }

    public void initViews() {
        // Playback and room binding need the player, while attaching the surface needs the
        // fragment to be added; the two are checked separately.
        if (liveHelper != null) {
            if (!TextHelper.isBlank(streamUrl)) {
                startPlay("play");
            }
            bindRoomInfo();
        }

        if (isAdded()) {
            // Attaching connects the surface and playerListener to the shared player, so the
            // callbacks above start reaching this fragment.
            PlayerManager.getInstance().attach(surfaceView, playerListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug("onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug("onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logDebug("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.logDebug("onStop");
    }

    /**
     * The viewer applies no beauty filter or flashlight; setFlashLight always returns false.
     */
    @Override
    public void setBeautyFilterOn(boolean on) {

    }

    @Override
    public boolean setFlashLight(boolean on) {
        return false;
    }


    private void bindRoomInfo() {
        startLiveStreaming();

        if (nickName == null) {
            nickName = "";
        }

        liveAboveView.setRoomInfo(roomId, nickName);
        liveAboveView.setIsAnchor(false);

        // Only livingType 0 shows the share button.
        if (livingType != 0) {
            liveAboveView.setShareButtonVisibility(View.GONE);
        } else {
            liveAboveView.setShareButtonVisibility(View.VISIBLE);
        }

        // Starts in the loading state; playerListener.onRenderStart clears it once frames render.
        liveWaitView.setLoadBitmap(loadingBitmap);
        liveWaitView.setViewWaitType(1);   //显示loading界面
        liveAboveView.setLoading(true);
    }

    /**
     * 发送消息
     *
     * @param content 发送内容
     * @param type    消息类型，1 为弹幕
     */
    @Override
    public void sendText(String content, int type) {
        if (content.equals("//reload")) {
        }

        //被禁言
        if (enterRoomResult != null && enterRoomResult.gag) {
            // A gagged user gets this toast and the message is dropped.
            ToastUtils.showToast(getString(R.string.you_have_be_banned));
            return;
        }

        // A barrage (type 1) needs at least 1 diamond and level 3. Diamonds are checked first, so
        // a level-1 user with 0 diamonds sees the dialog, not the level toast. Other types skip
        // both checks.
        if (type == 1) {
            if (UserSession.getUser().diamond < 1) {
                getHostActivity().showDialog(DialogUtils.showNoticeDialog(getHostActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getHostActivity().dismissCustomDialog();
                    }
                }, getResources().getString(R.string.diamond_insufficient_cannot_barrage)));
            } else if (UserSession.getUser().level < 3) {
                ToastUtils.showToast(getString(R.string.rise_to_grade_cant_send_bullet));
            } else {
                RoomSender.sendReport(content, null, type);
                // The sender's own message is added to the chat view right after it is sent.
                liveAboveView.showChatMessage(TextRoomMessage.buildMyTextMsg(content, type), true);
            }
        } else {
            RoomSender.sendReport(content, null, type);
            liveAboveView.showChatMessage(TextRoomMessage.buildMyTextMsg(content, type), true);
        }
    }

    @Override
    public void sendLike() {
        RoomSender.sendLanguageMessage();
    }

    @Override
    public void close(boolean success) {
        // Closing only tears playback down; success is not used.
        resetLiveState();
    }
}
