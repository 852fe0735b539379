package com.ixnetor.community.helper.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.yzcontacts.RecentChat;
import com.ixnetor.community.helper.NotifySettings;
import com.ixnetor.community.ui.activity.FriendApplyActivity_;
import com.ixnetor.community.ui.activity.SingleChatActivity_;
import com.ixnetor.community.ui.activity.YzGfActivity_;
import com.ixnetor.community.ui.activity.YzNotificationActivity_;
import com.ixnetor.community.util.DeviceUtils;

import org.androidannotations.annotations.EBean;

/**
 * 聊天提醒
 */
@EBean(scope = EBean.Scope.Singleton)
public class ChatNotifier extends NotificationBase {

    /**
     * Runs on the main looper, so callers may use any thread. The chat's fields are read when the
     * post runs, not when this is called.
     */
    public void notifyChat(final RecentChat chat) {
        new Handler(YzApplication.context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only types 0, 10, 20, 14 and 21 alert; other types are ignored. Nothing happens
                // while unreadCount is below 1.
                switch (chat.chatType) {
                    case 0:
                        // 私聊
                        if (chat.unreadCount >= 1) {
                            if (NotifySettings.getInstance().isSoundNotify()) {
                                playAlertSound(0);
                            }
                            if (NotifySettings.getInstance().isShakeNotify()) {
                                DeviceUtils.vibrate(YzApplication.context);
                            }

                            if (!DeviceUtils.isAppInForeground(YzApplication.context)) {
                                Intent intent = SingleChatActivity_.intent(YzApplication.context).uid(chat.targetId).get();
                                // The id is targetId parsed as an int, so it must be numeric. Each
                                // private chat keeps one notification that newer messages replace.
                                // For 3 unread the text is "[3" + the strip string + content; for
                                // 1 it is just content.
                                showNotification(Integer.valueOf(chat.targetId).intValue(),
                                        chat.title,
                                        (chat.unreadCount > 1 ? "[" + chat.unreadCount + YzApplication.context.getString(R.string.strip) : "") + chat.content,
                                        BitmapFactory.decodeResource(YzApplication.context.getResources(), R.mipmap.ic_launcher),
                                        intent);
                            }
                        }
                        break;
                    case 10:
                        // 招呼
                        if (chat.unreadCount >= 1) {
                            if (!DeviceUtils.isAppInForeground(YzApplication.context)) {
                                Intent intent = new Intent(YzApplication.context, FriendApplyActivity_.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                                // All non-private types share id 1, so a notification of one type
                                // replaces that of another.
                                showNotification(1, chat.title,
                                        (chat.unreadCount > 1 ? "[" + chat.unreadCount + YzApplication.context.getString(R.string.strip) : "") + chat.content,
                                        BitmapFactory.decodeResource(YzApplication.context.getResources(), R.mipmap.ic_launcher),
                                        intent);
                            }

                            if (NotifySettings.getInstance().isSoundNotify()) {
                                playAlertSound(0);
                            }
                            if (NotifySettings.getInstance().isShakeNotify()) {
                                DeviceUtils.vibrate(YzApplication.context);
                            }
                        }
                        break;
                    case 20:
                        if (chat.unreadCount >= 1) {
                            if (!DeviceUtils.isAppInForeground(YzApplication.context)) {
                                Intent intent = new Intent(YzApplication.context, YzNotificationActivity_.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                                showNotification(1, chat.title,
                                        (chat.unreadCount > 1 ? "[" + chat.unreadCount + YzApplication.context.getString(R.string.strip) : "") + chat.content,
                                        BitmapFactory.decodeResource(YzApplication.context.getResources(), R.mipmap.ic_launcher),
                                        intent);
                            }

                            if (NotifySettings.getInstance().isSoundNotify()) {
                                playAlertSound(0);
                            }
                            if (NotifySettings.getInstance().isShakeNotify()) {
                                DeviceUtils.vibrate(YzApplication.context);
                            }
                        }
                        break;
                    case 14:
                        if (chat.unreadCount >= 1) {
                            if (!DeviceUtils.isAppInForeground(YzApplication.context)) {
                                Intent intent = new Intent(YzApplication.context, YzGfActivity_.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                                showNotification(1, chat.title,
                                        (chat.unreadCount > 1 ? "[" + chat.unreadCount + YzApplication.context.getString(R.string.strip) : "") + chat.content,
                                        BitmapFactory.decodeResource(YzApplication.context.getResources(), R.mipmap.ic_launcher),
                                        intent);
                            }

                            if (NotifySettings.getInstance().isSoundNotify()) {
                                playAlertSound(0);
                            }
                            if (NotifySettings.getInstance().isShakeNotify()) {
                                DeviceUtils.vibrate(YzApplication.context);
                            }
                        }
                        break;
                    case 21:
                        if (chat.unreadCount >= 1) {
                            if (!DeviceUtils.isAppInForeground(YzApplication.context)) {
                                // Type 21 opens the single chat for target "1000", not
                                // chat.targetId.
                                Intent intent = SingleChatActivity_.intent(YzApplication.context).uid("1000").get();
                                intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                                showNotification(1, chat.title,
                                        (chat.unreadCount > 1 ? "[" + chat.unreadCount + YzApplication.context.getString(R.string.strip) : "") + chat.content,
                                        BitmapFactory.decodeResource(YzApplication.context.getResources(), R.mipmap.ic_launcher),
                                        intent);
                            }

                            if (NotifySettings.getInstance().isSoundNotify()) {
                                playAlertSound(0);
                            }
                            if (NotifySettings.getInstance().isShakeNotify()) {
                                DeviceUtils.vibrate(YzApplication.context);
                            }
                        }
                        break;
                }

            }
        });

    }

    @TargetApi(11)
    private void showNotification(int m, String title, String text, Bitmap bitmap, Intent intent) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) YzApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        PendingIntent r = PendingIntent.getActivity(YzApplication.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Notification.Builder needs API 11, hence TargetApi(11). getNotification builds the
        // notification on older APIs as well.
        Notification notif = new Notification.Builder(YzApplication.context).setLargeIcon(bitmap).setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher).setTicker(YzApplication.context.getString(R.string.ixnetor_new_message)).setContentTitle(title).setContentText(text).setContentIntent(r).getNotification();
        notif.flags |= Notification.FLAG_AUTO_CANCEL;//点击通知后自动消失
        notificationManager.notify(m, notif);
    }
}
