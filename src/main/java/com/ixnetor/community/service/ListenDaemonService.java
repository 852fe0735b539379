package com.ixnetor.community.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixnetor.community.util.Logger;

/**
 * The service the process daemon keeps alive (YzApplication.daemonProcess restarts it every 5 s):
 * while it runs, the app's process, and with it the IM connection, stays up.
 */
public class ListenDaemonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug("ListenDaemonService start");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
