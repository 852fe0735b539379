/*
 * Abstract Android foreground service that keeps one MySocketClient connected and feeds it
 * outgoing packets. startConnect with a host stores the target and, unless an attempt is running
 * or that host is already connected, starts a thread that releases the old client and retries
 * connect once a second under lock. A single-thread executor drains msgQueues while connected, and
 * packets whose isSuccess() is true are also handed to ImportantMsgHandler, which resends them
 * every two seconds until removeMessage is called with their sid. A disconnect releases the client
 * and schedules a reconnect on the main thread, and stopConnect clears isRunning, ending the
 * loops.
 */
package com.ixnetor.community.socket;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.ixnetor.community.R;
import com.ixnetor.community.constant.CommandID;
import com.ixnetor.community.base.BaseEntity.BaseSocketPacket;
import com.ixnetor.community.helper.LockHelper;
import com.ixnetor.community.surface_animation.base.ObjectPool;
import com.ixnetor.community.util.CountryUtils;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.JsonUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.UserSession;

import io.netty.channel.Channel;
import io.netty.util.internal.ConcurrentSet;

import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocketService extends Service implements MessageHandler.HeartBeatCreator {

    /**
     * FIFO of packets awaiting the sender thread; an entry leaves only after a successful send, or
     * after one attempt when it is an important packet whose resend is already scheduled.
     */
    protected ConcurrentLinkedQueue<BaseSocketPacket> msgQueues = new ConcurrentLinkedQueue<>();
    /**
     * Held while the client field is replaced or released, so startConnect and releaseAll do not
     * interleave.
     */
    protected LockHelper lock = new LockHelper();
    protected int appversion;
    protected HandlerThread handlerThread;
    protected String ip;
    protected int port;
    protected ImportantMsgHandler importantMsgHandler;
    private Context context;
    private Handler handler;
    /**
     * Cleared only by stopConnect; the connect retry loop, the sender loop and reconnect all stop
     * once it is false.
     */
    private boolean isRunning;
    private MySocketClient client;
    private ExecutorService threadPool = Executors.newSingleThreadExecutor();
    /**
     * Set before a connect thread is started and cleared when that attempt ends, so another
     * startConnect call does not start a parallel attempt.
     */
    private boolean isConnecting = false;
    private int sendCounter;

    protected MessageHandler.SocketStateCallback callback = new MessageHandler.SocketStateCallback() {
        @Override
        void onReceiveMessage(YzMessage yzMessage) {
            SocketService.this.onReceiveMessage(yzMessage);
        }

        @Override
        void onDisconnected(Channel channel) {
            // Release first, so the delayed reconnect finds no client and opens a new connection.
            // A running connect attempt replaces the client itself, so nothing is released then.
            if (!isConnecting) {
                releaseAll();
                reconnect();
            }
            Logger.logDebug("ssssocket，连接已经断开:" + channel.toString());
            onDisconnect();

        }

        @Override
        void hasException(Throwable cause) {
            Logger.logDebug("发生异常：" + cause.toString());

        }

        @Override
        void onConnected(Channel channel) {
            SocketService.this.onConnected();
            Logger.logDebug("ssssocket，连接已经连上:" + channel.toString());

        }
    };
    private Runnable connectRunnable = new Runnable() {

        @Override
        public void run() {
            Logger.logWarn("启动线程开始连接");

            // stopConnect may run between the thread start and this point; clearing the flag lets
            // a later startConnect begin a new attempt.
            if (isRunning) {
                startConnect();
            } else {
                isConnecting = false;
            }
        }

    };
    private Runnable sendMsgRunnable = new Runnable() {
        @Override
        public void run() {

            Logger.logInfo("startSendMessagesAndHeartbeat..... + " + sendCounter++);

            try {
                // Polls every 50 ms while connected; once the connection drops or the service
                // stops the loop ends, and sending resumes only after
                // startSendMessagesAndHeartbeat runs it again.
                while (isRunning && isConnected()) {

                    Thread.sleep(50);
                    while (!msgQueues.isEmpty() && isRunning && isConnected()) {
                        // Packets go out at most one per 20 ms, so ten queued packets take at
                        // least 200 ms to drain.
                        Thread.sleep(20);
                        BaseSocketPacket item = msgQueues.peek();
                        if (sendMsgInvokeClient(item)) {
                            msgQueues.remove(item);
                        } else {
                            // An ordinary packet that fails stays at the head and is retried on
                            // the next pass, holding back those behind it; an important one leaves
                            // the queue because its timed resend already owns it.
                            if (item.isSuccess()) {
                                msgQueues.remove(item);
                            }
                        }
                    }
                    doSthOnQueueLooper();
                }
                Logger.logWarn("发送消息的线程已经停止");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        handler = new Handler(context.getMainLooper());
        appversion = DeviceUtils.getVersionCode(this);
        setForegroundNotification();
        handlerThread = new HandlerThread("#ImportantMsg");
        // The thread must be started before getLooper, which waits for its looper; resends then
        // run on this thread, not the main one.
        handlerThread.start();
        importantMsgHandler = new ImportantMsgHandler(handlerThread.getLooper());
    }

    private void setForegroundNotification() {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setAutoCancel(true)
                .setContentText("")
                .setTicker("")
                .setSmallIcon(R.mipmap.ic_launcher);
        // Not 0 (refused by startForeground) and not 1, which ChatNotifier posts chat notifications under.
        startForeground(0x534F434B, builder.getNotification());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopConnect clears isRunning before the executor is shut down, and shutdownNow
        // interrupts a sleeping sender, ending it through the caught InterruptedException.
        stopConnect();
        handlerThread.quit();
        threadPool.shutdownNow();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * True only for a live client aimed at this port and this ip, compared case-insensitively,
     * whose channel is open.
     */
    protected boolean isConnectOoHost(String ip, int port) {
        return client != null && client.getHostHasConnect(port, ip) && client.isConnected();
    }

    private synchronized void startConnect() {
        // 释放掉之前的client资源
        releaseAll();
        lock.lock();
        try {
            Logger.logWarn("开始连接");
            client = new MySocketClient(ip, port);
            ConnectHandler connectHandler = getConnectHandler();
            try {
                // Retries every 1000 ms until connect succeeds, the service stops or the client
                // field is cleared; an interrupt ends the retries, and isConnecting is cleared
                // either way.
                while (client != null && !client.connect(connectHandler) && isRunning) {
                    Logger.logWarn("连接失败，2秒重连");
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            isConnecting = false;
        } finally {
            lock.unlock();
        }
    }

    protected void startConnect(String ip, int port, String from) {
        Logger.logWarn("调用连接,原因：" + from);
        this.isRunning = true;
        // The target is stored before the check, so a later reconnect uses the newest ip and port
        // even when no attempt starts here.
        this.ip = ip;
        this.port = port;
        // A request for another host while no attempt is running starts a new one, whose
        // startConnect releases the current client first.
        if (!isConnecting && !isConnectOoHost(ip, port)) {
            isConnecting = true;
            new Thread(connectRunnable).start();
        } else {
            Logger.logDebug("ssssocket已经连接或正在连接");
        }
    }

    protected void startSendMessagesAndHeartbeat(int period, YzMessage heartbeatMessage) {
        Logger.logInfo("startSendMessagesAndHeartbeat.....");
        threadPool.execute(sendMsgRunnable);
    }

    /**
     * With ignoreAllQueue the packet is sent at once on the caller's thread and the send result is
     * returned; otherwise it is queued for the sender thread and true only means it was queued.
     */
    protected boolean sendMsg(BaseSocketPacket yzPacket, boolean ignoreAllQueue) {
        boolean usePasageway = true;
        if (ignoreAllQueue) {
            Logger.logDebug("ssssocket强制发送:" + yzPacket.message.toString());
            usePasageway = sendMsgInvokeClient(yzPacket);
        } else {
            msgQueues.add(yzPacket);
        }
        return usePasageway;
    }

    protected void stopConnect() {
        // Cleared first so loops on other threads see the stop before the client is released.
        isRunning = false;
        msgQueues.clear();
        releaseAll();
        stopSelf();
    }

    protected void releaseAll() {
        lock.lock();
        try {
            if (client != null) {
                client.releaseAllConnectResource();
            }
            client = null;
        } finally {
            lock.unlock();
        }
    }

    protected void reconnect() {

        if (isRunning) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startConnect(ip, port, "reconnect");
                }
            }, SocketConstant.RECONNECT_TIME_DELAY_MILLS * 4);
        }
    }


    private boolean sendMsgInvokeClient(BaseSocketPacket sendMsg) {
        boolean isSuccess = false;
        // Read once into a local so a concurrent releaseAll that nulls the field cannot swap the
        // client mid-send.
        MySocketClient currentClient = client;
        if (sendMsg.isSuccess()) {
            // Registered before sending, so the resend is scheduled even when this send fails or
            // finds no client. removeMessage with the same sid cancels it.
            importantMsgHandler.addMessage(sendMsg.message.getSid() + "", sendMsg);
        }
        if (currentClient == null) {
            Logger.logDebug("ssssocket连接不存在:" + sendMsg.message.toString());
        } else {
            if (verifyMsg(sendMsg)) {
                Logger.logDebug("ssssocket调用client发送:" + sendMsg.message.toString());

                try {
                    // The packet's JSON is rewritten in place with a lang field, so resending the
                    // same packet overwrites that key; JSON that fails to parse is sent unchanged.
                    JSONObject jsonObject = new JSONObject(sendMsg.message.getJson());
                    jsonObject.put("lang", CountryUtils.getLocaleCountryIndex(1));
                    sendMsg.message.setJson(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isSuccess = currentClient.send(sendMsg.message);

            } else {
                Logger.logDebug("ssssocket发送消息失败，消息不合法");
            }
        }
        return isSuccess;
    }

    protected boolean verifyMsg(BaseSocketPacket sendMsg) {
        return true;
    }

    protected void doSthOnQueueLooper() {

    }

    protected boolean isConnected() {
        return client != null && client.isConnected();
    }

    protected abstract void onConnected();

    protected abstract void onDisconnect();

    /**
     * 处理接收消息
     */
    protected abstract void onReceiveMessage(YzMessage message);

    /**
     * 根据客户端情况创建适合这个客户端的ConnectHandler
     */
    protected abstract ConnectHandler getConnectHandler();

    @Override
    public YzMessage heartbeat() {
        // background is 0 while the app is in the foreground and 1 otherwise.
        YzMessage heartbeatBean = new YzMessage.Builder().setCid(CommandID.CONNECT_HEART).setUid(UserSession.getCurrentUidLong())
                .setJson(new JsonUtils.JsonBuilder()
                        .put("driverid", DeviceUtils.getDeviceId())
                        .put("token", UserSession.getToken())
                        .put("background", DeviceUtils.isAppInForeground(context) ? 0 : 1)
                        .put("appversion", appversion).build().toString()).build();
        return heartbeatBean;
    }

    /**
     * Timed resend of important packets on handlerThread's looper; importantMsgSet holds the sid
     * strings still awaiting removeMessage.
     */
    protected class ImportantMsgHandler extends Handler {

        private final static int WHAT = 0x123;
        private final static String KEY_MSGID = "msgid";
        private final static String KEY_PACKET = "packet";

        protected Set<String> importantMsgSet = new ConcurrentSet<>();
        private ObjectPool<Bundle> bundlePool = new ObjectPool<Bundle>() {
            @Override
            protected Bundle create() {
                return new Bundle();
            }
        };

        public ImportantMsgHandler(Looper looper) {
            super(looper);
        }

        /**
         * Each call posts its own delayed message even for an id already in the set, so one
         * removeMessage for that id cancels every pending resend of it.
         */
        public void addMessage(String msgId, BaseSocketPacket socketPacket) {
            importantMsgSet.add(msgId);
            Logger.logInfo("添加重要消息");
            Message msg = Message.obtain();
            msg.what = WHAT;
            Bundle bundle = bundlePool.alloc();
            bundle.putString(KEY_MSGID, msgId);
            bundle.putParcelable(KEY_PACKET, socketPacket);
            msg.setData(bundle);
            this.sendMessageDelayed(msg, SocketConstant.TIMEOUT_RESEND_DELAY);
        }

        public void removeMessage(String msgId) {
            if (importantMsgSet.remove(msgId)) {
                Logger.logInfo("移除重要消息");
            }
        }

        public void clear() {
            importantMsgSet.clear();
            removeCallbacksAndMessages(null);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT: {
                    Bundle bundle = msg.getData();
                    String msgid = bundle.getString(KEY_MSGID);
                    BaseSocketPacket sendMsg = bundle.getParcelable(KEY_PACKET);
                    Logger.logInfo("重要消息: msgid-->>" + msgid);
                    Logger.logInfo("重要消息: packet-->>" + sendMsg);
                    // A resend goes back through sendMsgInvokeClient, which registers the packet
                    // again, so resends repeat every 2000 ms until removeMessage or clear; for a
                    // removed id the bundle is only returned to the pool.
                    if (importantMsgSet.contains(msgid)) {
                        Logger.logInfo("重要消息，超时重传");
                        sendMsg(sendMsg, true);
                    }
                    bundlePool.release(bundle);
                    break;
                }
            }
        }

    }

}
