package yz.model;

import app.dratano.ClientHandlerListener;

/**
 * Hands every message from the game socket (and the local ones) to the one listener the open panel
 * registered. Messages that come before any panel registered are dropped.
 */
public class MessageReceived {
	private static MessageReceived instance;
	private volatile ClientHandlerListener listener;

	public static synchronized MessageReceived getInstance() {
		if (instance == null) {
			instance = new MessageReceived();
		}
		return instance;
	}

	public void setListener(ClientHandlerListener listener) {
		this.listener = listener;
	}

	public void MessageCallBack(String msg) {
		ClientHandlerListener l = listener;
		if (l != null) {
			l.messageReceived(msg);
		}
	}
}
