/*
 * Callback contract with three no-argument notifications: network change, connected and
 * disconnected.
 */
package app.network;

public interface NetworkListener {
	public abstract void onNetworkChange();

	public abstract void onConnected();

	public abstract void onDisconnected();
}
