/*
 * Subclasses implement onScheduled, and scheduleDelayed posts a message with a fixed code after
 * the given delay. cancelScheduled removes pending messages with that code, and handleMessage
 * passes only that code on. Each scheduleDelayed call adds its own message.
 */
package com.ixnetor.community.ui.view.giftanimation.dispatch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Handler that runs a callback once after a delay.
 *
 */
public abstract class DelayedHandler extends Handler {

    public void scheduleDelayed(long delay) {
        sendEmptyMessageDelayed(291, delay);
    }

    public void cancelScheduled() {
        removeMessages(291);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 291) {
            onScheduled(msg.getData());
        }
    }

    public abstract void onScheduled(Bundle data);

}
