/*
 * Holds picture messages whose upload is in flight, keyed by message id in a concurrent map shared
 * across threads. ChatMessageSender adds each one before queuing its upload and removes it once
 * the upload ends.
 */
package com.ixnetor.community.helper.chatmedia;

import com.ixnetor.community.entity.im.chat.core.chat.SinglePictureMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PendingPictureMessages {
    private static Map<String, SinglePictureMessage> pendingMessages = new ConcurrentHashMap<String, SinglePictureMessage>();

    public static void addPending(String uuid, SinglePictureMessage message) {
        pendingMessages.put(uuid, message);
    }

    public static SinglePictureMessage removePending(String uuid) {
        return pendingMessages.remove(uuid);
    }

    public static SinglePictureMessage getPending(String uuid) {
        return pendingMessages.get(uuid);
    }

    /**
     * Nulls the tag on each pending message but leaves every message in the map.
     */
    public static void clearTags() {
        for (SinglePictureMessage message : pendingMessages.values()) {
            message.setTag(null);
        }
    }
}
