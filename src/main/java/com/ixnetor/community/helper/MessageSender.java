/*
 * Builds two kinds of socket packets from the current user session and passes them to
 * MessagePacketSender.sendOtherMessage. The class is an annotated singleton bean, and
 * SingletonMessageSender provides its instance.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.aidl.MessagePacket;
import com.ixnetor.community.socket.YzMessage;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.JsonUtils;
import com.ixnetor.community.util.SignUtils;
import com.ixnetor.community.util.UserSession;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class MessageSender {

    public void sendAck() {
        // Ack packet with cid 1002 and the uid as a long. Its only key, "msgid", holds a signature
        // generated from the current uid and token.
        MessagePacketSender.sendOtherMessage(new MessagePacket.Builder().setMessage(new YzMessage
                .Builder().setCid(1002).setUid(UserSession.getCurrentUidLong()).addKV
                ("msgid", SignUtils.generateSign(UserSession.getCurrentUid(),
                        UserSession.getToken())).build()).build());
    }


    public void sendBackgroundState(boolean background) {
        // Packet with cid 0 and the uid as an int. The JSON body carries the device id, background
        // as 1 or 0, the token and the version code, so passing true sends "background":1.
        MessagePacketSender.sendOtherMessage(new MessagePacket.Builder().setMessage(new YzMessage
                .Builder().setCid(0).setUid(UserSession
                .getCurrentUidInt()).setJson(new JsonUtils.JsonBuilder().put("driverid",
                DeviceUtils.getDeviceId()).put("background", background ? 1 : 0).put("token",
                UserSession.getToken()).put("appversion", UserSession.getVersionCode()).build()
                .toString()).build()).build());
    }
}
