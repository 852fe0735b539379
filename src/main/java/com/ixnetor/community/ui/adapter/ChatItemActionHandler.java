/*
 * Handles taps and long presses on rows of a one-to-one chat list. Each event is dispatched by the
 * clicked view's id to the message the adapter holds at the position stored in that view's tag.
 * Depending on the message kind, it opens pictures, plays or re-downloads voice clips, accepts
 * friend requests, joins invited rooms, opens red packets through network calls, or copies text.
 * One MediaPlayer and the message it plays are kept as shared state, so starting a clip first
 * stops any other, and every playback change redraws the adapter. Network and loader callbacks are
 * inner classes that update message or friend application state and then refresh the list or show
 * toasts.
 */
package com.ixnetor.community.ui.adapter;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseEntity.*;
import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.db.FriendApplicationDao;
import com.ixnetor.community.entity.im.chat.core.base.ObjectState;
import com.ixnetor.community.entity.im.chat.core.base.SingleBaseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleInviteToRoomMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePictureMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePrivateLiveMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleReceivePraiseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleRequestAddFriendMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleSendGiftMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleTextMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleVoiceMessage;
import com.ixnetor.community.entity.netbean.ApplyJoinBarBean;
import com.ixnetor.community.entity.netbean.GetHongbaoDetailResult;
import com.ixnetor.community.entity.netbean.GettingRedPacket;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.FriendApplication;
import com.ixnetor.community.helper.chatmedia.ChatMessageSender;
import com.ixnetor.community.helper.chatmedia.ChatPictureLoader;
import com.ixnetor.community.helper.chatmedia.PictureMessageCallback;
import com.ixnetor.community.helper.chatmedia.PictureSendCallback;
import com.ixnetor.community.mvp.bus.EventBus;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.activity.GettingRedPacketsResultActivity_;
import com.ixnetor.community.ui.activity.HongbaoDetailActivity_;
import com.ixnetor.community.ui.activity.PhotoViewUI_;
import com.ixnetor.community.ui.activity.SingleChatActivity;
import com.ixnetor.community.ui.activity.WebViewActivity_;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.dialog.GiftSender;
import com.ixnetor.community.ui.view.ChatPictureImageView;
import com.ixnetor.community.ui.view.ChatRequestAddFriendView;
import com.ixnetor.community.ui.view.LinkTextView;
import com.ixnetor.community.ui.view.LiveNoticeView;
import com.ixnetor.community.ui.view.OptionDialog;
import com.ixnetor.community.ui.view.VoiceItemView;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.FriendApplyManager;
import com.ixnetor.community.util.FriendDataManager;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;

/**
 * Instances come only from create(). The chat partner looked up at construction is kept for the
 * life of the object and feeds the red packet screens.
 */
public class ChatItemActionHandler {

    private SingleChatActivity activity;
    private ChatMessageAdapter adapter;
    /**
     * Checked for null in openHongbao. Without a partner, the nickname falls back to the activity
     * uid, the head url to an empty string and sex to 0.
     */
    private Friend chatPartner;
    /**
     * Holds the most recently created resend dialog. Its listener dismisses the dialog through
     * this field.
     */
    private OptionDialog optionDialog;
    /** 正在播放的语音 */
    private MediaPlayer voicePlayer;
    /**
     * Message whose clip voicePlayer is playing. stopVoice clears this message's playing flag,
     * which lets its row redraw as idle.
     */
    private SingleVoiceMessage playingVoice;

    private ChatItemActionHandler(SingleChatActivity activity, ChatMessageAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;

        // Resolved once here, so a friend record added later during the same chat is not seen by
        // openHongbao.
        this.chatPartner = FriendDataManager.getInstance().findFriend(activity.getUid());
    }

    public static ChatItemActionHandler create(SingleChatActivity activity, ChatMessageAdapter adapter) {
        return new ChatItemActionHandler(activity, adapter);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows must store their adapter position as an Integer tag on every view bound to this
            // listener, because the tag is unboxed directly.
            int position = (int) v.getTag();
            // Each case casts the message to the type its view id belongs to. A view id must
            // therefore only appear on rows of that message type.
            switch (v.getId()) {
                case R.id.pic_image_view://发送和接收的图片
                    showPicture((SinglePictureMessage) adapter.getMessage(position), (ChatPictureImageView) v);
                    break;
                case R.id.item_voice_view://语音
                    handleVoiceClick((SingleVoiceMessage) adapter.getMessage(position), (VoiceItemView) v, position);
                    break;
                case R.id.live_notice_view://发送的直播
                    shareLiveRoom((SinglePrivateLiveMessage) adapter.getMessage(position), (LiveNoticeView) v);
                    break;
                case R.id.btn_accept://同意加为好友的请求
                    acceptFriendRequest((SingleRequestAddFriendMessage) adapter.getMessage(position),
                                        (ChatRequestAddFriendView) v.getParent().getParent());
                    break;
                // All three invite views lead to the same join logic.
                case R.id.btn_invit_access:
                case R.id.invite_view://发送的邀请
                case R.id.chat_invite_view:
                    joinInvitedRoom((SingleInviteToRoomMessage) adapter.getMessage(position));
                    break;
                case R.id.iv_failed://发送失败图片重新发送
                    showResendDialog((SinglePictureMessage) adapter.getMessage(position));
                    break;
                case R.id.btn_reply://查看打赏我的主播
                    openPraiserZone((SingleReceivePraiseMessage) adapter.getMessage(position));
                    break;
                case R.id.flaunt_button://礼物
                    showGiftSender((SingleSendGiftMessage) adapter.getMessage(position));
                    break;
                case R.id.hongbao_view://红包
                    openHongbao((SingleHongBaoMessage) adapter.getMessage(position));
                    break;
            }
        }
    };

    private LinkTextView.OnLinkClickListener linkClickListener = new LinkTextView.OnLinkClickListener() {
        @Override
        public void onClick(View v, String url) {
            WebViewActivity_.intent(activity).url(url).start();
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.tv_message_content://发送和接收的文字
                    copyText((SingleTextMessage) adapter.getMessage(position));
                    break;
            }
            // Returning false leaves the long press unconsumed. Only message text bodies react, by
            // copying their content.
            return false;
        }
    };

    /**
     * Shared callback for bar join applications sent from joinInvitedRoom. It only reports the
     * outcome in a toast and does not affect the room entry that follows.
     */
    private HttpCallback<ApplyJoinBarBean> zhaiBaJoinCallback = new HttpCallback<ApplyJoinBarBean>() {
        @Override
        public void onSuccess(ApplyJoinBarBean applyJoinBarBean) {
            handleJoinResult(applyJoinBarBean);
        }

        public void handleJoinResult(ApplyJoinBarBean bean) {
            if (bean.httpRequestSuccess()) {
                ToastUtils.showToast(activity.getString(R.string.add_zhai_ba_succeed));
            } else
                bean.toastDetail();
        }

        @Override
        public void onFailure(Exception e) {
            ToastUtils.showToast(activity.getString(R.string.apply_add_house_fail));
        }
    };

    public View.OnClickListener getItemClickListener() {
        return itemClickListener;
    }

    public View.OnLongClickListener getItemLongClickListener() {
        return itemLongClickListener;
    }

    public LinkTextView.OnLinkClickListener getLinkClickListener() {
        return linkClickListener;
    }

    /**
     * Own clips and clips in state 1024 toggle playback according to the message's playing flag.
     * States 256 and 2048 restart the download with a VoiceDownloadCallback, which plays the clip
     * when the loader reports start. Any other state only logs.
     */
    private void handleVoiceClick(SingleVoiceMessage message, VoiceItemView voiceItemView, int position) {
        //自己发的语音或者下载好的语音就直接播放
        if (message.isFromMe() || message.getState() == 1024) {
            if (!message.isPlaying()) {//没有播放
                playVoice(voiceItemView, message, position);
            } else {//正在播放
                stopVoice();
            }
        } else if (message.getState() == 256 || message.getState() == 2048) {//语音下载失败，重新下载
            // The voice file is fetched through the same loader used for pictures, keyed by the
            // message's object state.
            ChatPictureLoader.getInstance().loadPicture(message.getObjectState(), new VoiceDownloadCallback(voiceItemView, message, position));
        } else {
            Logger.logInfo("正在下载语音文件。。。");
        }

    }

    /**
     * A blank path returns before stopVoice, so any current clip keeps playing. Otherwise the
     * previous player is released first, which keeps at most one MediaPlayer alive. prepare() runs
     * synchronously before start(), and if any step throws, stopVoice resets both fields.
     */
    private void playVoice(VoiceItemView voiceItemView, SingleVoiceMessage currentMessage, int currentPosition) {
        if (TextHelper.isBlank(currentMessage.getObjectPath()))
            return;
        stopVoice();
        voicePlayer = new MediaPlayer();
        // Set before prepare so that the failure path's stopVoice can still clear this message's
        // state.
        playingVoice = currentMessage;
        try {
            voicePlayer.setDataSource(currentMessage.getObjectPath());
            // When a clip ends by itself, the same cleanup as a manual stop runs: the player is
            // released and the row redraws as idle.
            voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoice();
                }
            });
            voicePlayer.prepare();
            voicePlayer.start();
            currentMessage.setPlaying(true);
        } catch (Exception e) {
            Logger.logError("语音播放失败:" + currentMessage.getObjectPath());
            stopVoice();
        }
        // Redraws the list so the row reflects the message's new playing flag.
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when no clip is loaded. The adapter is notified only when a message's playing
     * flag was actually reset.
     */
    private void stopVoice() {
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
        if (playingVoice != null) {
            playingVoice.setPlaying(false);
            playingVoice = null;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Own pictures and pictures in state 1024 open the full viewer with key, path and thumbnail.
     * Own pictures also pass their rotation and fromType 1; received ones pass fromType 0.
     * Separately, a picture in state 2048 reloads its thumbnail through PictureMessageCallback.
     */
    private void showPicture(SinglePictureMessage message, ChatPictureImageView chatImageView) {
        if (message.isFromMe() || message.getState() == 1024) {//发送的，或者下载成功的，点击进行查看详情
            PhotoViewUI_.IntentBuilder builder = PhotoViewUI_.intent(activity).objKey(message.getObjKey()).objectPath(message.getObjectPath()).thumbnailPath(message.getThumbnailPath());
            if (message.isFromMe()) {//发送的直接传入==1的标识
                builder.rotation(message.getRotation()).fromType(1).start();
            } else {//保持二者统一
                builder.fromType(0).start();
            }
        }

        if (message.getState() == 2048) {//显示加载失败,重试
            ChatPictureLoader.getInstance().loadThumbnail(message.getObjectState(), new PictureMessageCallback(adapter, message.getObjKey(), message, chatImageView));
        }
    }

    private void resendPicture(SinglePictureMessage picture) {
        // Only state 8 is resent. The state is switched to 1 and the list redrawn before sending,
        // so the row changes at once; PictureSendCallback receives the outcome.
        if (picture.getState() == 8) {//重新发送
            picture.setState(1);
            adapter.notifyDataSetChanged();
            ChatMessageSender.getInstance().sendPicture(picture, new PictureSendCallback(picture));
        }
    }

    private void showGiftSender(SingleSendGiftMessage message) {
        // A new GiftSender is built on each tap and sends the same gift id and count as the tapped
        // message.
        GiftSender giftSender = new GiftSender(this.activity);
        giftSender.send(message.getGiftId(), message.getNum());
    }

    /**
     * Builds the display values for the detail screen. Without a chat partner, the activity uid
     * becomes the nickname, with an empty head url and sex 0. Otherwise the sender's friend
     * display name is used, falling back to the sender uid, while head url and sex come from the
     * chat partner rather than the sender.
     */
    private void openHongbao(SingleHongBaoMessage message) {
        Friend friend = FriendDataManager.getInstance().findFriend(message.getFrom_uid());
        final String nickname, headUrl;
        final int sex;

        if (chatPartner == null) {
            nickname = this.activity.getUid();
        } else {
            if (friend == null) {
                nickname = message.getFrom_uid();
            } else {
                nickname = friend.getDisplayName();
            }
        }
        if (chatPartner == null) {
            headUrl = "";
            sex = 0;
        } else {
            headUrl = chatPartner.faceImg;
            sex = chatPartner.sex;
        }
        // Own packets in state 0 go straight to the result screen, using the current user's
        // profile and a fixed status 1, with no network call. Any other state fetches details.
        if (message.isFromMe()) {
            if (message.getState() == 0) {//如果是我发出的红包那么说明还没拆
                // The sender uid must be numeric, because Long.valueOf parses it here.
                GettingRedPacketsResultActivity_.intent(activity).isSingleChat(true)
                                                    .bId(message.getbId())
                                                    .hongBaoType(1)
                                                    .fromUid(Long.valueOf(message.getFrom_uid()))
                                                    .status(1)   //这里默认都是打开成功的
                                                    .face(UserSession.getUser().face)
                                                    .content(message.getContent())
                                                    .nickname(UserSession.getUser().nickname)
                                                    .sex(UserSession.getUser().sex)
                                                    .start();
            } else {
                loadHongbaoDetail(message, nickname, sex, headUrl);
            }

            //state==1已经拆了的红包
        } else {
            // For received packets, state 1 fetches details. Otherwise, type 1 is grabbed over the
            // network with the message's command, and type 2 in state 0 is posted on the event
            // bus. Other combinations do nothing.
            if (message.getState() == 1) {
                loadHongbaoDetail(message, nickname, sex, headUrl);
            } else if (message.getType() == 1) {//抢
                Logger.logInfo("");
                ApiRequests.grabRedPacket(message.getbId(),message.getCommand(), new HttpCallback<GettingRedPacket>() {
                    @Override
                    public void onSuccess(GettingRedPacket gettingRedPacket) {
                        handlePacket(gettingRedPacket);
                    }

                    public void handlePacket(GettingRedPacket packet) {
                        // Code 1 shows nothing here. Every other code surfaces the server message
                        // as a toast.
                        switch (packet.code) {
                            case 1:
                                break;
                            default:
                                ToastUtils.showToast(packet.getMsg());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtils.showNetworkError();
                    }
                });
            } else if (message.getType() == 2) {
                Logger.logInfo("");
                if (message.getState() == 0) {
                    EventBus.getInstance().post(message);
                }
            }
        }

    }

    /**
     * Requests the packet details by bId. A successful response opens the detail screen, whose
     * info combines the server result with the passed display values, the activity uid and the
     * message's type and time. An unsuccessful response shows its own detail toast, and a network
     * failure shows the generic error.
     */
    private void loadHongbaoDetail(final SingleHongBaoMessage message, final String nickName, final int sex, final String headImgUrl) {
        ApiRequests.getRedPacketDetail(message.getbId(), new HttpCallback<GetHongbaoDetailResult>() {
            @Override
            public void onSuccess(GetHongbaoDetailResult detailResult) {
                handleDetailResult(detailResult);
            }

            public void handleDetailResult(GetHongbaoDetailResult result) {
                if (result.httpRequestSuccess()) {
                    HongbaoDetailActivity_.intent(activity).detailInfo(result.toRoomRedPacketDetailInfo(message.isFromMe(), nickName, activity.getUid(), headImgUrl, message.getType(), sex, message.getMsg_time())).start();
                } else {
                    result.toastDetail();
                }
            }

            // Of the callbacks in this class, only this one overrides getDialogContext, and it
            // hands the activity to the HttpCallback.
            @Override
            public FragmentActivity getDialogContext() {
                return activity;
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.showNetworkError();
            }
        });
    }

    private void copyText(SingleTextMessage message) {
        DeviceUtils.copyToClipboard(YzApplication.context, message.getContent());
        ToastUtils.showToast(activity.getString(R.string.message_already_copy));
    }

    private void openPraiserZone(SingleReceivePraiseMessage message) {
        // Opens the sender's zone page with sourceType 1.
        OtherZonePageFragmentActivity_.intent(activity).uid(message.getFrom_uid()).sourceType(1).start();
    }

    /**
     * A bar invitation first sends a join application, whose result arrives through
     * zhaiBaJoinCallback. Every invitation then finishes the current room activity and enters the
     * invited room without waiting for that result.
     */
    private void joinInvitedRoom(SingleInviteToRoomMessage inviteToRoomMessage) {
        if (inviteToRoomMessage.getMsg_type() == SingleBaseMessage.MSG_TYPE_INVITE_JOIN_ZHAI_BAR) {
            ApiRequests.applyJoinBar(inviteToRoomMessage.getBarId(), zhaiBaJoinCallback);
        }
        BaseActivity.finishRoomActivity();
        LiveRoomLauncher.enterRoom(inviteToRoomMessage.getBarId(), inviteToRoomMessage.getName(), null, null, activity, null);
    }

    private void acceptFriendRequest(SingleRequestAddFriendMessage message, ChatRequestAddFriendView requestAddFriendView) {
        // A request sent by the current user cannot be accepted, so only a toast is shown.
        if (message.isFromMe()) {
            ToastUtils.showToast(YzApplication.context.getString(R.string.unable_add_oneself_friend));
        } else {
            // Loading is shown before the request. Both result paths of FriendRequestCallback hide
            // it again.
            requestAddFriendView.showLoading();
            ApiRequests.handleFriendApply(message.getFrom_uid(),"","","", new FriendRequestCallback(message, requestAddFriendView));
        }
    }


    /**
     * Only received live notices react. If the head view has a drawable, it becomes a 100 by 100
     * bitmap logo for the room launcher; otherwise the logo stays null.
     */
    private void shareLiveRoom(SinglePrivateLiveMessage message, LiveNoticeView liveNoticeView) {
        if (!message.isFromMe()) {
            Bitmap logo = null;
            if (liveNoticeView.getHeadView().getDrawable() != null) {
                logo = BitmapUtil.drawableToBitmap(liveNoticeView.getHeadView().getDrawable());
                if (logo != null) {
                    logo = BitmapUtil.zoomBitmap(logo, 100, 100);
                }
            }
            // The room id is stored as a string and parsed with Integer.parseInt, so it must be a
            // decimal int.
            LiveRoomLauncher.enterRoomWithCallback(Integer.parseInt(message.getRoomId()), message.getNickname(), message.getTitle(), logo, this.activity, null, 1, message.getRoomKey(), null);
        }
    }

    /**
     * A new dialog replaces the field on each tap. Confirm dismisses the dialog and resends;
     * cancel only dismisses.
     */
    private void showResendDialog(final SinglePictureMessage message) {
        optionDialog = new OptionDialog(this.activity);
        optionDialog.setOptionListener(new OptionDialog.OptionDialogListener() {
            @Override
            public void onConfirm() {
                optionDialog.dismiss();
                resendPicture(message);
            }

            @Override
            public void onCancel() {
                optionDialog.dismiss();
            }
        });
        optionDialog.show();
    }

    /**
     * Result handler for accepting a friend request, run on the main thread. It keeps the request
     * message and its row view so it can hide the loading indicator and update the stored
     * application.
     */
    private class FriendRequestCallback extends MainThreadCallback<ServerResult> {
        private SingleRequestAddFriendMessage request;
        private ChatRequestAddFriendView itemView;

        public FriendRequestCallback(SingleRequestAddFriendMessage request, ChatRequestAddFriendView itemView) {
            this.request = request;
            this.itemView = itemView;
        }

        @Override
        public void mainThreadOnSuccess(ServerResult serverResult) {
            handleAddFriendResult(serverResult);
        }


        /**
         * On success, the stored application's friend is tagged as a new friend, added to the
         * friend data, and the application is saved as accepted. If no stored application or
         * friend exists, onFailure is called instead. Code -5002 marks the application accepted
         * and -5003 marks it rejected, each after a toast; any other code only toasts.
         */
        public void handleAddFriendResult(ServerResult serverResult) {
            itemView.hideLoading();
            // Looked up before the result is checked, because the -5002 and -5003 branches also
            // need it.
            FriendApplication application = FriendApplicationDao.getInstance().queryByUid(request.getFrom_uid());
            if (serverResult.httpRequestSuccess()) {
                if (application != null && application.friend != null) {
                    Friend friend = application.friend;
                    friend.setId = Friend.SET_ID_NEW_FRIEND;
                    FriendDataManager.getInstance().addFriend(friend);
                    markAccepted(application);
                } else {
                    Logger.logError("Friend is null, Please fix me!");
                    onFailure(new RuntimeException("Friend is null, Please fix me!"));
                }
            } else if (serverResult.code == -5002) {
                serverResult.toastDetail();
                markAccepted(application);
            } else if (serverResult.code == -5003) {
                serverResult.toastDetail();
                markRejected(application);
            } else {
                serverResult.toastDetail();
            }
        }

        @Override
        public void mainThreadOnFail() {
            itemView.hideLoading();
            ToastUtils.showToast(activity.getString(R.string.take_in_add_friend_fail));
        }


        /**
         * The two helpers differ only in accessState: 1 here and 0 in markRejected. Both set
         * readState to 1 and persist through FriendApplyManager.
         */
        private void markAccepted(FriendApplication application) {
            // The server may answer for a request whose application is no longer stored.
            if (application == null) return;
            application.readState = 1;
            application.accessState = 1;
            FriendApplyManager.getInstance().saveFriendApplication(application);
        }

        private void markRejected(FriendApplication application) {
            if (application == null) return;
            application.readState = 1;
            application.accessState = 0;
            FriendApplyManager.getInstance().saveFriendApplication(application);
        }
    }

    /**
     * Receives loader events for a voice clip that is downloaded again. onLoaded does nothing.
     * onStart stores state 1024 and plays the clip; onFailed stores 2048 and redraws. Playback and
     * redraw are posted with runOnUiThread, so they run on the UI thread whichever thread the
     * loader uses.
     */
    private class VoiceDownloadCallback implements ChatPictureLoader.LoadCallback {
        private VoiceItemView voiceItemView;
        private SingleVoiceMessage message;
        private int position;

        public VoiceDownloadCallback(VoiceItemView voiceItemView, SingleVoiceMessage message, int position) {
            this.voiceItemView = voiceItemView;
            this.message = message;
            this.position = position;
        }

        @Override
        public void onLoaded(ObjectState objectState) {

        }

        @Override
        public void onStart() {
            Logger.logInfo("下载语音消息成功了 onSuccess");
            updateVoiceState(1024);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playVoice(voiceItemView, message, position);
                }
            });
        }

        @Override
        public void onFailed() {
            Logger.logInfo("下载语音消息失败了");
            updateVoiceState(2048);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * Updates the message in memory first, then persists the state keyed by sender uid and
         * message id. The boolean result is only logged.
         */
        private void updateVoiceState(int state) {
            message.setState(state);
            if (ChatMessageManager.getInstance().updateMessageState(message.getFrom_uid(), message.getMsgid(), state))
                Logger.logInfo("");
            else
                Logger.logInfo("");
        }
    }
}
