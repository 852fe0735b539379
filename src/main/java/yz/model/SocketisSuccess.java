package yz.model;

/**
 * Whether the game socket is connected (set on the connect event, cleared when the network or the
 * channel goes away).
 */
public class SocketisSuccess {
	private static SocketisSuccess instance;
	private volatile boolean success;

	public static synchronized SocketisSuccess getInstance() {
		if (instance == null) {
			instance = new SocketisSuccess();
		}
		return instance;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
