/*
 * Sends a MessagePacket to MyRoomService by starting the service with the send-other-message
 * action and the packet in the other_msg extra, using the application context.
 */
package com.ixnetor.community.helper;

import android.content.Intent;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.aidl.MessagePacket;
import com.ixnetor.community.socket.MyRoomService;

public class MessagePacketSender {
	public static void sendOtherMessage(MessagePacket messagePacket) {
		Intent intent = new Intent(YzApplication.context, MyRoomService.class);
		intent.setAction("com.ixnetor.community.action_send_other_msg");
		intent.putExtra("other_msg", messagePacket);
		YzApplication.context.startService(intent);
	}
}
