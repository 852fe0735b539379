/*
 * Abstract base for room screen messages about grabbing a red packet, holding the grabber's uid
 * and nickname and the packet id. Its three hooks handle only these keys and do not call
 * RoomUIBaseMessage's versions. buildJson starts a fresh object that subclasses can extend.
 */
package com.ixnetor.community.entity.im.chat.core.room;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;
import com.ixnetor.community.entity.im.chat.core.base.RoomUIBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公屏抢红包消息的基类: who grabbed (guid, gNickname) which hong bao (bId).
 */
public abstract class RoomGrabHongBaoBaseMessage extends RoomUIBaseMessage {
  protected String guid;
  protected String gNickname;
  protected String bId;

  public RoomGrabHongBaoBaseMessage() {
  }

  public RoomGrabHongBaoBaseMessage(BaseBuilder builder) {
    super(builder);
  }

  @Override
  protected void initFromBuilder(BaseBuilder builder) {
    if (builder instanceof RoomGrabHongBaoBaseMessageBuilder) {
      RoomGrabHongBaoBaseMessageBuilder b = (RoomGrabHongBaoBaseMessageBuilder) builder;
      guid = b.guid;
      gNickname = b.gNickname;
      bId = b.bId;
    }
  }

  @Override
  protected void updateValueFromJson() {
    // Missing keys read as empty strings, so a message without bId gives an empty id rather than
    // null.
    guid = json.optString(MessageConstants.G_UID);
    gNickname = json.optString(MessageConstants.G_NICKNAME);
    bId = json.optString(MessageConstants.B_ID);
  }

  @Override
  protected JSONObject buildJson() throws JSONException {
    JSONObject jsonObject = new JSONObject();
    jsonObject.putOpt(MessageConstants.G_UID, guid);
    jsonObject.putOpt(MessageConstants.G_NICKNAME, gNickname);
    jsonObject.putOpt(MessageConstants.B_ID, bId);
    return jsonObject;
  }

  /**
   * Calls msgType nowhere, unlike the concrete builders in these files. Its setters return this
   * base type, so any setter declared in a subclass builder must come first in a chain.
   */
  public static class RoomGrabHongBaoBaseMessageBuilder extends BaseBuilder {
    private String guid;
    private String gNickname;
    private String bId;

    public RoomGrabHongBaoBaseMessageBuilder guid(String guid) {
      this.guid = guid;
      return this;
    }

    public RoomGrabHongBaoBaseMessageBuilder gNickname(String gNickname) {
      this.gNickname = gNickname;
      return this;
    }

    public RoomGrabHongBaoBaseMessageBuilder bId(String bId) {
      this.bId = bId;
      return this;
    }
  }
}
