package app.dratano;

/**
 * Receives each game message as its envelope text {"cid":N,"json":"..."}.
 */
public interface ClientHandlerListener {
	void messageReceived(String msg);
}
