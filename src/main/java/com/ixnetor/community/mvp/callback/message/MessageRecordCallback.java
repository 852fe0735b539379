/*
 * Keeps the in-memory record list for one chat and reports changes through the inherited registry:
 * pages loaded from ChatMessageManager go out as get_message, single additions as add_message. A
 * picture message is swapped for its PendingPictureMessages copy when one exists; a stored one in
 * state 1 or 2 is rewritten to state 8 in memory and in the database before delivery.
 */
package com.ixnetor.community.mvp.callback.message;

import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePictureMessage;
import com.ixnetor.community.helper.chatmedia.PendingPictureMessages;
import com.ixnetor.community.mvp.callback.CallbackRegistry;
import com.ixnetor.community.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名:MessageRecordCallback
 */

public class MessageRecordCallback extends CallbackRegistry {
    private String targetId;
    private ChatMessageManager messageStore;
    private List<BaseMessage> records;

    public MessageRecordCallback(String targetId) {
        this.targetId = targetId;
        messageStore = ChatMessageManager.getInstance();
        records = new ArrayList<>();
    }

    public synchronized void loadRecords(String targetId) {
        // The offset is the count already held, so pages chain: after 60 records the next query
        // starts at 60 and asks for up to 30.
        List<BaseMessage> messages = messageStore.queryMessages(targetId, records.size(), 30);
        List<BaseMessage> newMessages = new ArrayList<>();
        if (ListUtils.isNotEmpty(messages)) {
            for (BaseMessage msg : messages) {
                if (msg.getMsg_type() == 2) {
                    SinglePictureMessage pendingPicture = PendingPictureMessages.getPending(
                            msg.getMsgid());
                    if (pendingPicture != null) {
                        newMessages.add(pendingPicture);
                        continue;
                    } else {
                        SinglePictureMessage staleMessage = (SinglePictureMessage) msg;
                        if (staleMessage.getState() == 2 ||
                                staleMessage.getState() == 1) {
                            staleMessage.setState(8);
                            ChatMessageManager.getInstance().updateState(staleMessage.getMsgid(),
                                    8, staleMessage.getTouid());
                        }
                    }
                }
                newMessages.add(msg);
            }
            // Each page is placed before the records already held.
            records.addAll(0, newMessages);
        }
        // Sent even when the query returned nothing, so listeners always receive a list, possibly
        // empty.
        dispatch("get_message", newMessages);
    }

    public synchronized void addMessage(BaseMessage message) {
        records.add(message);
        dispatch("add_message", message);
    }
}
