/*
 * Abstract base for chat messages, holding the metadata every message shares plus a JSON payload
 * that subclasses map to and from their own fields. The builder constructor takes a BaseBuilder,
 * filled by hand or from a database row by fromCursor. It either parses the builder's JSON and
 * calls updateValueFromJson, or calls initFromBuilder when no JSON is given. The dirty flag caches
 * the payload: getJson calls buildJson only while dirty is set, and subclasses call setDirty after
 * changing a field so the next getJson regenerates it.
 */
package com.ixnetor.community.entity.im.chat.core.base;

import android.database.Cursor;

import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.room.RoomPacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息基类
 */
public abstract class BaseMessage extends RoomPacket {

  /** 消息状态未读*/
  public static final int READ_STATE_UNREAD = 0;
  /** 消息状态已读*/
  public static final int READ_STATE_READ = 1;

  /** 发送失败 */
  public static final int SEND_STATUS_FAILED = 0;
  /** 发送成功 */
  public static final int SEND_STATUS_SUCCESSED = 1;

  /** 群通知 */
  public static final int MSG_TYPR_GROUP_NOTIFY = 3;

  protected String msgid; // 消息ID
  protected String from_uid; // 消息来源用户ID

  /**
   * 消息类型
   */
  private int msg_type;
  /**
   * 消息发送时间戳
   */
  protected long msg_time;
  /**
   * 时间状态
   */
  protected int timestate;
  /**
   * 读取状态，已读/未读
   */
  protected int read_status;
  /**
   * 发送状态
   */
  protected int send_status;
  /**
   * 消息内容
   */
  protected JSONObject json;
  /**
   * json是否发生变化
   */
  private boolean dirty = true;

  /**
   * Leaves dirty set, so the first getJson builds the payload from whatever fields have been set
   * by then.
   */
  public BaseMessage() {
  }

  /**
   * The subclass callbacks run before the subclass's own field initializers, so a subclass field
   * given an explicit initializer would overwrite what those callbacks stored.
   */
  public BaseMessage(BaseBuilder builder) {
    this.msgid = builder.msgid;
    this.msg_type = builder.msgType;
    this.from_uid = builder.fromUid;
    this.msg_time = builder.msgTime;
    this.timestate = builder.timeState;
    this.read_status = builder.readStatus;
    this.send_status = builder.sendStatus;
    // Only one of the two callbacks runs: a row from fromCursor with a json value takes this
    // branch and never reaches initFromBuilder.
    if (builder.json != null) {
      try {
        json = new JSONObject(builder.json);
        updateValueFromJson();
        dirty = false;
      } catch (JSONException e) {
        // On a parse failure json stays null, dirty stays set and neither callback runs, so
        // subclass fields keep their defaults until set by hand.
        e.printStackTrace();
      }
    } else {// 子类复写该方法，用于在builder没有json时初始化赋值
      initFromBuilder(builder);
    }
  }


  /**
   * 该消息是否由当前用户发送
   */
  public boolean isFromMe() {
    // Calls equals on from_uid, so from_uid must be non-null here.
    return from_uid.equals(UserSession.getCurrentUid());
  }

  public String getMsgid() {
    return msgid;
  }

  public void setMsgid(String msgid) {
    this.msgid = msgid;
  }

  public String getFrom_uid() {
    return from_uid;
  }

  public void setFrom_uid(String from_uid) {
    this.from_uid = from_uid;
  }

  public long getMsg_time() {
    return msg_time;
  }

  public void setMsg_time(long msg_time) {
    this.msg_time = msg_time;
  }

  public int getTimestate() {
    return timestate;
  }

  public void setTimestate(int timestate) {
    this.timestate = timestate;
  }

  public int getRead_status() {
    return read_status;
  }

  public void setRead_status(int read_status) {
    this.read_status = read_status;
  }

  public int getSend_status() {
    return send_status;
  }

  public void setSend_status(int send_status) {
    this.send_status = send_status;
  }

  public int getMsg_type() {
    return msg_type;
  }

  public void setMsg_type(int msg_type) {
    this.msg_type = msg_type;
  }

  /**
   * 初始化子类字段
   * 
   * @param builder
   */
  protected abstract void initFromBuilder(BaseBuilder builder);

  /**
   * 标记子类字段已变化,下次获取json时重新生成
   */
  public void setDirty() {
    // Needed after changing any value that goes into the payload, since the shown setters don't
    // mark the cached JSON stale themselves.
    dirty = true;
  }

  /**
   * 更新子类字段内容,在json初始化后会回调此方法
   */
  protected abstract void updateValueFromJson();

  /**
   * 生成json,在dirty状态下获取json时会回调此方法
   */
  protected abstract JSONObject buildJson() throws JSONException;

  public String getJson() {
    // If buildJson throws, the exception is printed, dirty stays set so the next call tries again,
    // and null is returned.
    if (dirty) {
      try {
        json = buildJson();
        dirty = false;
        return json.toString();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if (json != null) {
      return json.toString();
    }
    return null;
  }

  @Override
  public int hashCode() {
    // Hashes by msgid alone, so msgid must be non-null and must not change while the message sits
    // in a hash-based collection.
    return msgid.hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("msg_type:").append(msg_type).append(",");
    builder.append("msgid:").append(msgid).append(",");
    builder.append("msg_time:").append(msg_time).append(",");
    builder.append("timestate:").append(timestate).append(",");
    builder.append("read_status:").append(read_status).append(",");
    builder.append("send_status:").append(send_status).append(",");
    builder.append("from_uid:").append(from_uid).append(",");
    // Going through getJson means printing a dirty message also rebuilds and caches its payload.
    builder.append("json:").append(getJson());
    return builder.toString();
  }

  /**
   * Unset values keep Java defaults (null strings, zero numbers), so a builder with no json call
   * sends construction down the initFromBuilder path.
   */
  public static class BaseBuilder {
    private String msgid;
    private int msgType;
    private String fromUid;
    private long msgTime;
    private int timeState;
    private int readStatus;
    private int sendStatus;
    private String json;

    /**
     * Reads the row at the cursor's current position by column name, so the cursor must already
     * sit on a row and the names must match the table.
     */
    public static BaseBuilder fromCursor(Cursor cursor) {
      return new BaseBuilder().msgid(cursor.getString(cursor.getColumnIndex("msgid")))
          .fromUid(cursor.getString(cursor.getColumnIndex("from_uid")))
          .msgType(cursor.getInt(cursor.getColumnIndex("msg_type")))
          .msgTime(cursor.getLong(cursor.getColumnIndex("msg_time")))
          .timeState(cursor.getInt(cursor.getColumnIndex("time_state")))
          .readStatus(cursor.getInt(cursor.getColumnIndex("read_status")))
          .sendStatus(cursor.getInt(cursor.getColumnIndex("send_status")))
          .json(cursor.getString(cursor.getColumnIndex("json")));
    }

    /**
     * Each setter casts this to the type the caller expects, so chains on a subclass builder keep
     * the subclass type; the cast is unchecked and fails at the call site if the builder is not
     * that type.
     */
    public @SuppressWarnings("unchecked") <T extends BaseBuilder> T msgid(String msgid) {
      this.msgid = msgid;
      return (T) this;
    }

    public @SuppressWarnings("unchecked") <T extends BaseBuilder> T fromUid(String fromUid) {
      this.fromUid = fromUid;
      return (T) this;
    }

    public @SuppressWarnings("unchecked") <T extends BaseBuilder> T msgTime(long msgTime) {
      this.msgTime = msgTime;
      return (T) this;
    }

    public @SuppressWarnings("unchecked") <T extends BaseBuilder> T timeState(int timeState) {
      this.timeState = timeState;
      return (T) this;
    }

    public @SuppressWarnings("unchecked") <T extends BaseBuilder> T readStatus(int readStatus) {
      this.readStatus = readStatus;
      return (T) this;
    }

    public @SuppressWarnings("unchecked") <T extends BaseBuilder> T sendStatus(int sendStatus) {
      this.sendStatus = sendStatus;
      return (T) this;
    }

    public @SuppressWarnings("unchecked") <T extends BaseBuilder> T json(String json) {
      this.json = json;
      return (T) this;
    }

    /**
     * Protected so that subclass builders choose the type in their constructors; fromCursor uses
     * it to restore the stored type.
     */
    protected @SuppressWarnings("unchecked") <T extends BaseBuilder> T msgType(int msgType) {
      this.msgType = msgType;
      return (T) this;
    }

    public int getMsgType() {
      return msgType;
    }
  }
}
