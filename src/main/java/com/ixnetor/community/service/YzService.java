package com.ixnetor.community.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.RoomInfoEntity;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.activity.MainActivity2_;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.util.DirectoryUtil;
import com.ixnetor.community.util.FileUtil;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ToastUtils;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's background jobs, each started by an intent action (all prefixed
 * "com.ixnetor.community.service."): download a new version, upload the address book so the server
 * adds known people as friends, open a downloaded file, and the taps on system notifications.
 */
public class YzService extends Service {
    private static final String PREFIX = "com.ixnetor.community.service.";
    public static final String ACTION_DOWNLOAD_NEW_VERSION = PREFIX + "DOWNLOAD_NEW_VERSION";
    public static final String ACTION_AUTO_ADD_FRIEND = PREFIX + "AUTO_ADD_FRIEND";
    public static final String ACTION_OPEN_FILE = PREFIX + "OPEN_FILE";
    public static final String ACTION_NOTICE_GO_ROOM = PREFIX + "NOTICE_GO_ROOM";
    public static final String ACTION_NOTICE_GO_ZONE = PREFIX + "NOTICE_GO_ZONE";
    public static final String ACTION_NOTICE_GO_WEB = PREFIX + "NOTICE_GO_WEB";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean downloading;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_DOWNLOAD_NEW_VERSION.equals(action)) {
            downloadNewVersion(intent.getStringExtra("extra_download_url"));
        } else if (ACTION_AUTO_ADD_FRIEND.equals(action)) {
            autoAddFriend(intent.getStringExtra("extra_phone"));
        } else if (ACTION_OPEN_FILE.equals(action)) {
            String path = intent.getStringExtra("extra_file_path");
            if (path != null) {
                FileUtil.openFile(new File(path), this);
            }
        } else if (ACTION_NOTICE_GO_ROOM.equals(action)) {
            RoomInfoEntity room = new RoomInfoEntity.RoomInfoBuilder()
                    .setRoomId(intent.getIntExtra("extra_roomId", 0))
                    .setNickName(intent.getStringExtra("extra_nickname"))
                    .setStreamUrl(intent.getStringExtra("extra_stream_url")).build();
            Intent i = MainActivity2_.intent(this).action("com.ixnetor.community.enter_room").extra("extra_room_id", room).get();
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else if (ACTION_NOTICE_GO_ZONE.equals(action)) {
            OtherZonePageFragmentActivity_.intent(this).uid(intent.getIntExtra("extra_roomId", 0) + "")
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        } else if (ACTION_NOTICE_GO_WEB.equals(action)) {
            String url = intent.getStringExtra("extra_web_url");
            if (url != null) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Downloads the apk off the main thread into the new-apk folder, then opens it to install. A
     * second request while one runs is ignored.
     */
    private void downloadNewVersion(final String url) {
        if (url == null || downloading) {
            return;
        }
        downloading = true;
        final File apk = new File(DirectoryUtil.getPubDir(DirectoryUtil.PubDirType.PUB_DIR_NEW_APK), "update_" + url.hashCode() + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.downloadFile(apk, url, new FileUtil.DownloadCallback() {
                    @Override
                    public void onSuccess() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloading = false;
                                FileUtil.openFile(apk, YzService.this);
                            }
                        });
                    }

                    @Override
                    public void onProgress(long totalSize, long downSize) {
                    }

                    @Override
                    public void onFailure() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloading = false;
                                ToastUtils.showToast(R.string.network_abnormal);
                            }
                        });
                    }
                });
            }
        }, "yz-apk-download").start();
    }

    /**
     * After registering, the numbers of the address book go to the server with the user's phone,
     * so the people already registered become friends.
     */
    private void autoAddFriend(final String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String list = readContactNumbers();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (list.length() == 0) {
                            return;
                        }
                        ApiRequests.uploadContacts(list, phone, true, new MainThreadCallback<ServerResult>() {
                            @Override
                            public void mainThreadOnSuccess(ServerResult result) {
                                Logger.logDebug("auto add friend: " + result.code);
                            }

                            @Override
                            public void mainThreadOnFail() {
                                Logger.logDebug("auto add friend failed");
                            }
                        });
                    }
                });
            }
        }, "yz-contacts").start();
    }

    private String readContactNumbers() {
        Set<String> numbers = new LinkedHashSet<String>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (number != null) {
                    number = number.replaceAll("[^0-9+]", "");
                    if (number.length() > 0) {
                        numbers.add(number);
                    }
                }
            }
        } catch (Exception e) {
            // No permission to read the address book: nothing to upload.
            Logger.logError("read contacts: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String n : numbers) {
            if (sb.length() > 0) sb.append(',');
            sb.append(n);
        }
        return sb.toString();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
