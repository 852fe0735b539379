/*
 * Downloads a game APK on a background thread into the public game directory, shows progress in
 * one status-bar notification and opens the file when done. The flag hasDownGameApk lets only one
 * download run at a time; it is cleared on success or failure so a new download can start.
 * Notification id 102 is reused for every stage, so each start, progress, finish or failure update
 * replaces the same entry. showNotification builds and keeps the Notification.Builder that
 * updateNotificationText later edits, so it must run before any progress update.
 */
package com.ixnetor.community.helper;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.service.YzService;
import com.ixnetor.community.util.DirectoryUtil;
import com.ixnetor.community.util.DirectoryUtil.PubDirType;
import com.ixnetor.community.util.FileUtil;
import com.ixnetor.community.util.FileUtil.DownloadCallback;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.Md5Util;

import java.io.File;

public enum GameDownloadManager {
    INSTANCE;
    /**
     * Set before the thread starts and cleared in both ending callbacks; a second call while it is
     * set only logs and returns.
     */
    private boolean             hasDownGameApk = false;
    private NotificationManager notificationManager;
    private Notification.Builder notifiBuilder;

    public void downloadGameApk(final String url) {
        if (hasDownGameApk) {
            Logger.logDebug("正在下载了");
            return;
        }
        hasDownGameApk = true;
        showNotification(102, YzApplication.context.getString(R.string.app_download), YzApplication.context.getString(R.string.app), YzApplication.context.getString(R.string.app_download_progress), null, 0, R.mipmap.icon_game_large);
        new Thread() {

            @Override
            public void run() {
                // The file name is the MD5 hex of the URL, so the same URL always maps to the same
                // file.
                final File apkFile = new File(DirectoryUtil.getPubDir(PubDirType.PUB_DIR_GAME_APK) + "/" + Md5Util.md5Hex(url) + ".apk");
                FileUtil.downloadFile(apkFile, url, new DownloadCallback() {
                    int nextPercent  = 0;
                    int percentStep = 1;

                    @Override
                    public void onSuccess() {
                        hasDownGameApk = false;
                        // Posted to the main looper so the notification and the file opening
                        // happen on the UI thread rather than the download thread.
                        new Handler(YzApplication.context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Tapping the finished notification sends this intent, with the
                                // file path and the OPEN_FILE action, to YzService. Type 1 makes
                                // showNotification wrap it as a service PendingIntent.
                                Intent openFileIntent = new Intent(YzApplication.context, YzService.class);
                                openFileIntent.putExtra("extra_file_path", apkFile.getAbsolutePath());
                                openFileIntent.setAction("com.ixnetor.community.service.OPEN_FILE");
                                showNotification(102, YzApplication.context.getString(R.string.app_download), YzApplication.context.getString(R.string.app),
                                        YzApplication.context.getString(R.string.download_finish_install), openFileIntent, 1, R.mipmap.ic_launcher);

                                // The file is also opened right away, without waiting for a tap.
                                FileUtil.openFile(apkFile, YzApplication.context);
                            }
                        });

                    }

                    @Override
                    public void onProgress(long total, long current) {
                        // For example, 3,000,000 of 12,000,000 bytes gives 25.
                        int percent = (int) (current * 1.0 / total * 100);
                        // The first call always updates, and each update raises nextPercent by
                        // only one step. After calls at 0 and then 25, the next threshold is 2, so
                        // the notification updates on every call until nextPercent catches up with
                        // the percent.
                        if (nextPercent == 0 || percent >= nextPercent) {
                            // 每个进度中间间隔1%
                            nextPercent += percentStep;
                            String progressStr = YzApplication.context.getString(R.string.app_download) + percent + "%";
                            updateNotificationText(102, progressStr);
                        }
                    }

                    @Override
                    public void onFailure() {
                        hasDownGameApk = false;
                        new Handler(YzApplication.context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showNotification(102, YzApplication.context.getString(R.string.app_download), YzApplication.context.getString(R.string.app), YzApplication.context.getString(R.string.app_download_fail), null, 0, R.mipmap.ic_launcher);

                            }
                        });
                    }
                });
            }
        }.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showNotification(int nid, String tickerText, String contentTitle, String contentText, Intent intent, int type, int iconId) {

        if (null == notificationManager) {
            notificationManager = (NotificationManager) YzApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        PendingIntent pi = null;

        // Type 0 wraps the intent for an activity and type 1 for a service; a null intent, or any
        // other type, leaves the notification without a content intent.
        if (null != intent && type == 0) {
            pi = PendingIntent.getActivity(YzApplication.context, 0, intent, 0);
        } else if (null != intent && type == 1) {
            pi = PendingIntent.getService(YzApplication.context, 0, intent, 0);
        }

        // A fresh builder is made for each call and stored, so updateNotificationText can change
        // just the text of the latest notification.
        notifiBuilder = new Notification.Builder(YzApplication.context);
        notifiBuilder.setWhen(System.currentTimeMillis());
        notifiBuilder.setSmallIcon(iconId);// 设置状态栏显示的小图标图片
        notifiBuilder.setTicker(tickerText);
        notifiBuilder.setContentTitle(contentTitle);
        notifiBuilder.setContentText(contentText);
        notifiBuilder.setContentIntent(pi);
        Notification noti = notifiBuilder.getNotification();

        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        // 点击之后被清除
        notificationManager.notify(nid, noti);
    }

    /**
     * Relies on showNotification having run, since both the builder and the manager are set there.
     * The update keeps the last builder's icon, title and intent.
     */
    public void updateNotificationText(int nid, String contentText) {
        notifiBuilder.setContentText(contentText);
        notificationManager.notify(nid, notifiBuilder.getNotification());
    }
}
