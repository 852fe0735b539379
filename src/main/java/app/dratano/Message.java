package app.dratano;

import com.alibaba.fastjson.JSONObject;

/**
 * One game message: a command id and its payload, itself JSON text. toString() is the envelope
 * {"cid":N,"json":"..."} that goes over the socket and to the listener.
 */
public class Message {
	private final int cid;
	private final String json;

	public Message(int cid, String json) {
		this.cid = cid;
		this.json = json;
	}

	@Override
	public String toString() {
		JSONObject envelope = new JSONObject();
		envelope.put("cid", cid);
		envelope.put("json", json);
		return envelope.toJSONString();
	}
}
