/*
 * Turns a system notification message into an alert and, for known action types, a status-bar
 * notification that starts YzService with an action and extras when tapped. notifySystemMessage
 * posts its work to the main looper, plays a sound or vibrates according to NotifySettings, then
 * picks an Intent action from the entity's action type. showNotification wraps that Intent in a
 * service PendingIntent and posts an auto-cancelling notification, using the NotificationManager
 * kept in NotificationBase.
 */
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
import com.ixnetor.community.entity.SystemNotificationMsgEntity;
import com.ixnetor.community.helper.NotifySettings;
import com.ixnetor.community.service.YzService;
import com.ixnetor.community.util.DeviceUtils;

import org.androidannotations.annotations.EBean;

/**
 * 系统通知提醒
 */
@EBean(scope = EBean.Scope.Singleton)
public class SystemNotifier extends NotificationBase {

    public void notifySystemMessage(final SystemNotificationMsgEntity entity) {
        // Posting to the main looper lets callers on any thread use this; everything below runs
        // later on the UI thread.
        new Handler(YzApplication.context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (NotifySettings.getInstance().isSoundNotify()) {
                    // Sound and vibration depend only on the settings, so they happen even when no
                    // notification follows.
                    playAlertSound(0);
                }
                if (NotifySettings.getInstance().isShakeNotify()) {
                    DeviceUtils.vibrate(YzApplication.context);
                }
                // Only action types 1, 2 and 3 build a notification; any other type ends after the
                // sound and vibration.
                switch (entity.getActionType()) {
                    case 1:
                        // 跳转直播间
                        if (entity.getMsgid() != null) {
                            Intent intent = new Intent(YzApplication.context, YzService.class);
                            intent.setAction("com.ixnetor.community.service.NOTICE_GO_ROOM");
                            intent.putExtra("extra_roomId", entity.getRoomId());
                            intent.putExtra("extra_nickname", entity.getUserinfo().getNickname());
                            intent.putExtra("extra_stream_url", entity.getStreamUrl());
                            // The notification id comes from the message id's hash, so a repeated
                            // message id replaces the earlier notification instead of adding
                            // another.
                            showNotification(entity.getMsgid().hashCode(), entity.getTitle(), entity.getContent(),
                                    BitmapFactory.decodeResource(YzApplication.context.getResources(), R.mipmap.ic_launcher),
                                    intent, entity.getRoomId());
                        }
                        break;
                    case 2:
                        // 跳转激情空间
                        if (entity.getMsgid() != null) {
                            Intent intent = new Intent(YzApplication.context, YzService.class);
                            intent.setAction("com.ixnetor.community.service.NOTICE_GO_ZONE");
                            intent.putExtra("extra_roomId", entity.getRoomId());
                            // Uses the room id as request code like case 1, but its different
                            // action keeps the two PendingIntents apart.
                            showNotification(entity.getMsgid().hashCode(), entity.getTitle(), entity.getContent(),
                                    BitmapFactory.decodeResource(YzApplication.context.getResources(), R.mipmap.ic_launcher),
                                    intent, entity.getRoomId());
                        }
                        break;
                    case 3:
                        // 跳转浏览器
                        if (entity.getMsgid() != null && entity.getUrl() != null) {
                            Intent intent = new Intent(YzApplication.context, YzService.class);
                            intent.setAction("com.ixnetor.community.service.NOTICE_GO_WEB");
                            intent.putExtra("extra_web_url", entity.getUrl());
                            showNotification(entity.getMsgid().hashCode(), entity.getTitle(), entity.getContent(),
                                    BitmapFactory.decodeResource(YzApplication.context.getResources(), R.mipmap.ic_launcher),
                                    intent, entity.getUrl().hashCode());
                        }
                        break;

                }

            }
        });

    }

    /**
     * Notification.Builder is available from API level 11, which this annotation declares.
     */
    @TargetApi(11)
    private void showNotification(int m, String title, String text, Bitmap bitmap, Intent intent, int requestId) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) YzApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // With FLAG_UPDATE_CURRENT, a later notification with the same request code and action
        // reuses this PendingIntent and overwrites its extras. Two notifications for one room
        // therefore both open with the newest extras.
        PendingIntent pendingIntent = PendingIntent.getService(YzApplication.context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notif = new Notification.Builder(YzApplication.context).setLargeIcon(bitmap).setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher).setTicker(YzApplication.context.getText(R.string.ixnetor_new_message)).setContentTitle(title).setContentText(text).setContentIntent(pendingIntent).getNotification();

        notif.flags |= Notification.FLAG_AUTO_CANCEL;//点击通知后自动消失
        notificationManager.notify(m, notif);
    }
}
