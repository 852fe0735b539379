/*
 * Finds the chat server's IP and port and starts the room service with them. requestImServer uses
 * the cached address when there is one. Otherwise it fetches one, guarded by a requesting flag and
 * a cap on finished requests, and on failure schedules a retry five seconds later that clears the
 * address and calls requestImServer again. A forced-offline reply stops retrying when a
 * MainActivity2 is open and shows a dialog instead. reset drops the singleton and clears the
 * address.
 */
package com.ixnetor.community.helper;

import android.content.Intent;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.netbean.ImIpAndPort;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.socket.MyRoomService;
import com.ixnetor.community.ui.activity.MainActivity2;
import com.ixnetor.community.ui.activity.ServiceDialogActivity_;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.UserSession;

public class ImServerManager {

    private static ImServerManager instance;
    /**
     * Incremented in onFinish for every finished request, successful or not; once it is above 100
     * this instance makes no more requests until reset lets getInstance build a new one.
     */
    private int                    retryCount = 0;
    private boolean                requesting;
    private ImIpAndPort            imServer;
    private String                 ip;
    private int                    port;
    /** 是否去获取过IP和端口号，获取过之后需要重置 */
    private boolean                fetchRequested;

    private void clearConnection() {

        ip = null;
        port = 0;
    }

    public synchronized static ImServerManager getInstance() {
        if (instance == null) {
            instance = new ImServerManager();
        }
        return instance;
    }

    public void requestImServer() {
        // Example: with retryCount at 101 the call only logs and returns; at 100 it may still send
        // one more request.
        if (requesting || retryCount > 100) {
            Logger.logDebug("不获取端口号和IP" + requesting + "  cishu:" + retryCount);
            return;
        }
        if (!UserSession.isLoggedIn()) {
            Logger.logError("当前没有登录用户,不获取聊天服务器的IP");
        } else if (ip == null || port == 0) {
            fetchRequested = true;
            requesting = true;
            ApiRequests.getImServer((HttpCallback) new MainThreadCallback() {

                @Override
                public void mainThreadOnSuccess(Object obj) {
                    handleImServer((ImIpAndPort) obj);
                }

                private void handleImServer(ImIpAndPort obj) {
                    // A reply that arrives after reset, or after a forced-offline already handled,
                    // is ignored because fetchRequested is false by then.
                    if (fetchRequested) {
                        imServer = obj;
                        if (obj.httpRequestSuccess()) {
                            ip = obj.ip;
                            port = obj.port;
                            startRoomService(port, ip);
                        } else {
                            // For code -25 with a MainActivity2 on the stack, the service dialog
                            // is started from the application context, which needs
                            // FLAG_ACTIVITY_NEW_TASK, and the method returns without scheduling a
                            // retry.
                            if (obj.code == -25) {/*被强制下线*/
                                fetchRequested = false;
                                for (BaseActivity stack : YzApplication.activityStacks) {
                                    if (stack instanceof MainActivity2) {
                                        Intent intent = ServiceDialogActivity_.intent(stack).withTitle(null).withContent(obj.msg).get();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        YzApplication.context.startActivity(intent);
                                        return;
                                    }
                                }
                                // With no such activity on the stack, the global forced-offline
                                // flag is set and fetching still retries.
                                YzApplication.isForceOffLineFlag = true;
                                scheduleRetry();
                            } else {
                                scheduleRetry();
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Clearing requesting here lets the next requestImServer call through.
                    retryCount++;
                    requesting = false;
                }

                @Override
                public void mainThreadOnFail() {
                    if (fetchRequested) {
                        scheduleRetry();
                    }
                }

            });
        } else {
            //启动房间
            startRoomService(port, ip);
        }
    }

    private void scheduleRetry() {
        Logger.logError("五秒钟后重新获取");
        // Clearing ip and port first makes the retry fetch instead of reusing an address; with no
        // network nothing further is scheduled, so retrying stops until some caller invokes
        // requestImServer again.
        YzApplication.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                requesting = false;
                ip = null;
                port = 0;
                if (DeviceUtils.isNetworkAvailable(YzApplication.context)) {
                    requestImServer();
                }

            }
        }, 5 * 1000);
    }

    /**
     * After this, getInstance builds a fresh manager with retryCount at zero, and this old object
     * ignores replies still pending.
     */
    public void reset() {
        fetchRequested = false;
        instance = null;
        clearConnection();
    }

    /**
     * 启动房间服务并连接到指定的IP和端口
     *
     * @param port 端口号
     * @param ip   IP地址
     */
    public void startRoomService(int port, String ip) {
        // The ip and port go into intent extras named ip and port, together with the startup
        // action.
        Intent intent = new Intent(YzApplication.context, MyRoomService.class);
        intent.setAction("com.ixnetor.community.action_startup");
        intent.putExtra("ip", ip);
        intent.putExtra("port", port);
        YzApplication.context.startService(intent);
    }
}
