/*
 * Room screen message carrying an action id on top of the sender and target fields of
 * RoomContentBaseMessage. The id is read from the builder or JSON after the superclass fields and
 * appended to the superclass JSON.
 */
package com.ixnetor.community.entity.im.chat.core.room;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公屏动作消息 (an action id addressed to a user).
 */
public class RoomActionMessage extends RoomContentBaseMessage {
  protected int actionId;

  public RoomActionMessage() {
  }

  public RoomActionMessage(BaseBuilder builder) {
    super(builder);
  }

  @Override
  protected void initFromBuilder(BaseBuilder builder) {
    super.initFromBuilder(builder);
    if (builder instanceof RoomActionMessageBuilder) {
      actionId = ((RoomActionMessageBuilder) builder).actionId;
    }
  }

  @Override
  protected void updateValueFromJson() {
    super.updateValueFromJson();
    // A missing action id reads as 0.
    actionId = json.optInt(MessageConstants.ACTION_ID);
  }

  @Override
  protected JSONObject buildJson() throws JSONException {
    JSONObject jsonObject = super.buildJson();
    jsonObject.put(MessageConstants.ACTION_ID, actionId);
    return jsonObject;
  }

  public static class RoomActionMessageBuilder extends RoomContentBaseMessageBuilder {
    private int actionId;

    public RoomActionMessageBuilder() {
      msgType(MSG_TYPE_ACTION);
    }

    /**
     * Returns this builder's type, while the inherited setters return
     * RoomContentBaseMessageBuilder, so call actionId before them in a chain.
     */
    public RoomActionMessageBuilder actionId(int actionId) {
      this.actionId = actionId;
      return this;
    }
  }
}
