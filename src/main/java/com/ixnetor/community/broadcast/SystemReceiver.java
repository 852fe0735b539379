/*
 * Reacts to system broadcasts only while a network is available. It posts a NetworkEvent only when
 * the Wi-Fi state differs from the last one this receiver saw. Then, on every such broadcast, it
 * asks ImServerManager to request the IM server.
 */
package com.ixnetor.community.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.entity.eventbus.NetworkEvent;
import com.ixnetor.community.helper.ImServerManager;

import de.greenrobot.event.EventBus;

/**
 * 接收系统的广播，网络可用时通知网络类型的变化
 */
public class SystemReceiver extends BroadcastReceiver {

    /**
     * Starts false, so a first broadcast on mobile data posts nothing, while a first one on Wi-Fi
     * posts the Wi-Fi event.
     */
    private boolean lastWifiState;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug("AutoBoot:" + intent.getAction());
        if (DeviceUtils.isNetworkAvailable(context)) {
            boolean wifi = DeviceUtils.isWifiConnected(context);
            // Comparing with the last state keeps repeated broadcasts for the same connection type
            // from posting duplicate events.
            if(wifi != lastWifiState) {
                lastWifiState = wifi;
                if (lastWifiState) {
                    EventBus.getDefault().post(new NetworkEvent(NetworkEvent.NETWORK_CHANGE_TO_WIFI));
                } else {
                    EventBus.getDefault().post(new NetworkEvent(NetworkEvent.NETWORK_CHANGE_TO_2G_3G_4G));
                }
            }

            // Runs on every broadcast that finds a network, even when the Wi-Fi state did not
            // change.
            ImServerManager.getInstance().requestImServer();
        }
    }
}
