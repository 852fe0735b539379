/*
 * Shared base for notifiers: holds a NotificationManager set on first use and debounces alert
 * sounds through the application handler.
 */
package com.ixnetor.community.helper.notification;

import android.app.NotificationManager;
import android.os.Message;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.helper.RecentChatHandler;
import com.ixnetor.community.util.Logger;

public abstract class NotificationBase {
    /**
     * Left null here; SystemNotifier fetches it from the system service on first use.
     */
    protected NotificationManager notificationManager;

    protected void playAlertSound(final int soundPosition) {
        Logger.logDebug("播放声音提醒");
        RecentChatHandler.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // 交由主线程 handler 延迟处理提示音
                YzApplication.handler.removeMessages(16777218);
                Message obtainMessage = YzApplication.handler.obtainMessage();
                obtainMessage.what = 16777218;
                obtainMessage.arg1 = soundPosition;
                // Because pending messages of this kind were removed first, calls made within one
                // poll interval collapse into a single sound, played with the last caller's
                // soundPosition.
                YzApplication.handler.sendMessageDelayed(obtainMessage, RecentChatHandler.pollIntervalMs);
            }
        });
    }
}
