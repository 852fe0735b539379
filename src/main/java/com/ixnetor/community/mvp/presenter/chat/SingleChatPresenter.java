/*
 * Drives a one-to-one chat screen: init wires the list view, adapter, MessageRecordCallback and
 * file sender, and must run before any other call. Loading and sending run as background tasks
 * sharing one serial key, so they execute one after another. Their results reach the screen
 * through MessageRecordCallback, whose get_message and add_message events arrive on the main
 * thread at the two Action1 fields here, which pass them to MessageListView. onDestroy detaches
 * those listeners.
 */
package com.ixnetor.community.mvp.presenter.chat;

import android.content.Context;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.entity.im.chat.SingleMessageBuildHelper;
import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleExpressionMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePictureMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleTextMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleVoiceMessage;
import com.ixnetor.community.entity.netbean.SendHongbaoResp;
import com.ixnetor.community.helper.SingleMessageSender;
import com.ixnetor.community.helper.chatmedia.ChatMessageSender;
import com.ixnetor.community.helper.chatmedia.PendingPictureMessages;
import com.ixnetor.community.helper.chatmedia.PictureCompressor;
import com.ixnetor.community.helper.chatmedia.PictureSendCallback;
import com.ixnetor.community.helper.chatmedia.VoiceSendCallback;
import com.ixnetor.community.mvp.callback.message.MessageRecordCallback;
import com.ixnetor.community.mvp.view.message.MessageListView;
import com.ixnetor.community.ui.adapter.ChatMessageAdapter;
import com.ixnetor.community.ui.activity.SingleChatActivity;
import com.ixnetor.community.ui.view.scrolltorefresh.ScrollToRefreshListView;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.RecentChatManager;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

/**
 * @类名:SingleChatPresenter
 */
@EBean
public class SingleChatPresenter {

    SingleChatActivity activity;
    private ScrollToRefreshListView listView;
    private ChatMessageAdapter adapter;

    private PictureCompressor stateChecker;
    @Bean
    SingleMessageSender sender;
    private ChatMessageSender fileUploader;

    private MessageRecordCallback recordCallback;
    private MessageListView messageListView;
    private String targetId;

    /**
     * Runs for each loaded page. For a targetId accepted by LiveRoomLauncher.isCustomServiceUid, a
     * first empty load seeds a greeting text that includes the user's nickname.
     */
    private Action1<List<BaseMessage>> recordsLoadedCallback = new Action1<List<BaseMessage>>() {
        @Override
        public void call(List<BaseMessage> messages) {
            // The seeded greeting is saved, added to recent chats with unread cleared, and shown
            // through showMessage; since that dispatch is queued on the main thread, it arrives
            // after the appendMessages call below. The adapter.getCount() check keeps it from
            // being seeded again once anything is listed.
            if(LiveRoomLauncher.isCustomServiceUid(targetId)){
                if((messages==null||messages.isEmpty())&&adapter.getCount()==0){
                    SingleTextMessage textMessage = SingleMessageBuildHelper.buildTextMessage(targetId,
                            UserSession.getCurrentUid(),"",
                            activity.getString(R.string.hello)
                                    + UserSession.getUser().nickname
                                    + activity.getString(R.string.excuse_me_can_help_you));
                    ChatMessageManager.getInstance().saveMessage(targetId, textMessage);
                    RecentChatManager.getInstance().addCustomServiceMessage(textMessage, false);
                    RecentChatManager.getInstance().clearUnread(21, targetId);
                    showMessage(textMessage);
                }
            }
            messageListView.appendMessages(messages);
        }
    };
    private Action1<BaseMessage> messageArrivedCallback = new Action1<BaseMessage>() {
        @Override
        public void call(BaseMessage baseMessage) {
            messageListView.addMessage(baseMessage);
        }
    };

    public SingleChatPresenter(Context context) {
        // The context must be a SingleChatActivity; anything else throws ClassCastException here.
        activity = (SingleChatActivity) context;
        stateChecker = new PictureCompressor();
    }

    public void init(String targetId) {
        this.targetId = targetId;
        listView = (ScrollToRefreshListView) findView(R.id.lv_message_record);
        recordCallback = new MessageRecordCallback(targetId);
        messageListView = new MessageListView(listView);
        adapter = new ChatMessageAdapter(activity);
        messageListView.setAdapter(adapter);

        fileUploader = ChatMessageSender.getInstance();
        fileUploader.start();
        // Registered last so that recordCallback exists before listeners are attached.
        registerCallbacks();
    }

    private void registerCallbacks() {
        // These names must match those MessageRecordCallback dispatches; a later register under
        // the same name would replace these callbacks.
        recordCallback.register("get_message", recordsLoadedCallback);
        recordCallback.register("add_message", messageArrivedCallback);
    }

    private void unregisterCallbacks() {
        // Removing by name drops whatever callback is held under it, so events dispatched
        // afterwards are ignored.
        recordCallback.unregister("get_message");
        recordCallback.unregister("add_message");
    }

    /**
     * Loads the next page after the records already held, through the serial background task.
     */
    public void reloadRecords() {
        loadRecords(targetId);
    }

    public void send(BaseMessage message) {
        sendMessage(message);
    }

    public void onDestroy(){
        unregisterCallbacks();
        PendingPictureMessages.clearTags();
    }

    /**
     * Runs off the main thread; the serial shared with sendMessage keeps a page load from
     * interleaving with a send.
     */
    @Background(id = "getMessageRecords", serial = "SingleChatMessageRecordPresenter")
    void loadRecords(String targetId) {
        Logger.logInfo("getMessageRecords");
        recordCallback.loadRecords(targetId);
    }

    @Background(id = "sendMessage", serial = "SingleChatMessageRecordPresenter")
    void sendMessage(BaseMessage message) {
        // Types 1 to 4 and any type not listed break out to saveAndAdd, which stores and shows the
        // message; types 9, 11 and 16 and a failed picture compress return early instead.
        switch (message.getMsg_type()) {
            case 1://文本
                sender.sendText((SingleTextMessage) message);
                break;
            case 2://图片
                // If compress returns false the method returns without saving or showing the
                // picture.
                if(stateChecker.compress(((SinglePictureMessage)message).getObjectState())){
                    fileUploader.sendPicture((SinglePictureMessage) message, new PictureSendCallback((SinglePictureMessage) message));
                }else {
                    return;
                }
                break;
            case 3://语音
                fileUploader.sendVoice(((SingleVoiceMessage)message).getObjectState(), new VoiceSendCallback(sender, (SingleVoiceMessage) message));
                break;
            case 4://表情
                sender.sendExpression((SingleExpressionMessage) message);
                break;
            case 9:
                // The red-packet message is saved only in onSuccess, with the bId it receives. On
                // error only a toast shows and nothing is stored.
                sender.sendHongBao((SingleHongBaoMessage) message, new SingleMessageSender.HongBaoCallback() {
                    // Cast once so that both callbacks work on the same message object.
                    SingleHongBaoMessage hongBaoMessage = (SingleHongBaoMessage) message;

                    @Override
                    public void onSuccess(String bId) {
                        hongBaoMessage.setbId(bId);
                        saveAndAdd(hongBaoMessage);
                    }

                    @Override
                    public void onError(String errorMessage, int code, SendHongbaoResp error) {
                        ToastUtils.showToast(errorMessage);
                    }
                });
                return;
            case 11:
                // Types 11 and 16 are only shown, never saved to ChatMessageManager.
                recordCallback.addMessage(message);
                return;
            case 16:
                recordCallback.addMessage(message);
                return;
        }
        saveAndAdd(message);
    }

    /**
     * Stores the message under targetId, then appends it to the record list, which dispatches
     * add_message to the screen.
     */
    private void saveAndAdd(BaseMessage message) {
        ChatMessageManager.getInstance().saveMessage(targetId, message);
        recordCallback.addMessage(message);
    }

    public void showMessage(BaseMessage message) {
        Logger.logInfo("addMessageToAdapter");
        // Shows the message without storing it; a caller that needs it kept, like the greeting
        // seed, saves it itself.
        recordCallback.addMessage(message);
    }

    public void updateMessageState(String bId, int state) {
        // Only the adapter changes; the records in MessageRecordCallback and storage are left as
        // they are.
        adapter.updateHongBaoState(bId, state);
    }

    View findView(int resId) {
        return activity.findViewById(resId);
    }
}
