/*
 * Tracks an outgoing voice message through its upload: state 2 on start and 8 on failure. On
 * success the server key and the local file's MD5 are stored, the state becomes 4 and the message
 * is passed to SingleMessageSender. Progress is left as the adapter's no-op.
 */
package com.ixnetor.community.helper.chatmedia;

import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.entity.im.chat.core.chat.SingleVoiceMessage;
import com.ixnetor.community.helper.SingleMessageSender;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.Md5Util;

public class VoiceSendCallback extends ChatMessageSender.SenderCallbackAdapter {
    private SingleMessageSender messageSender;
    private SingleVoiceMessage message;

    public VoiceSendCallback(SingleMessageSender messageSender, SingleVoiceMessage message) {
        this.messageSender = messageSender;
        this.message = message;
    }

    @Override
    public void onStart() {
        updateState(2);
    }

    @Override
    public void onSuccess(String objKey) {
        Logger.logInfo("上传成功，发送语音消息...");
        message.setObjKey(objKey);
        message.setMd5(Md5Util.getFileMd5(message.getObjectPath()));
        updateState(4);
        messageSender.sendVoice(message);
    }

    @Override
    public void onFailed() {
        Logger.logInfo("发送语音消息失败....");
        updateState(8);
    }

    /**
     * Updates only the in-memory state and the database row; unlike the picture callback, nothing
     * here notifies the UI.
     */
    private void updateState(int state) {
        message.setState(state);
        ChatMessageManager.getInstance().updateMessageState(message.getTouid(), message.getMsgid(), state);
    }
}
