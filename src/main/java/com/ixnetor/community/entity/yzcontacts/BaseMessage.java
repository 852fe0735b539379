/*
 * Chat message model shared by one-to-one and group records, holding sender and receiver ids,
 * time, read and send status, message type, content, and animation or picture details. The three
 * argument constructors each fill a different subset of fields, and the rest stay at Java
 * defaults. Every field except current and total is reached through a getter and setter. isFromMe
 * compares the sender against UserSession's current uid, and MessageRecordeGroup writes the
 * protected fields directly.
 */
package com.ixnetor.community.entity.yzcontacts;

import com.ixnetor.community.util.UserSession;

public class BaseMessage {
    public static final int MSG_TYPE_TEXT = 0;//文字消息
    public static final int MSG_TYPE_ANIM = 1;//动画消息动画
    public static final int MSG_TYPE_PIC = 2;//图片消息
    public static final int MSG_TYPR_GROUP_NOTIFY = 3;
    public static final String UP_LOAD_SUC = "up_load_suc";
    public static final String DOWN_LOADED_SUC = "down_load_suc";
    public static final String UP_LOAD_FAIL = "up_loaded_fail";
    public static final String DOWN_LOADED_FAIL = "down_load_fail";
    public static final String UP_LOADED = "up_loaded";
    public static final String DOWN_LOADED = "down_loaded";
    /**
     * Progress pair, current out of total, kept as public fields with no accessor.
     */
    public long current;
    public long total;

    protected String from_uid;
    protected String to_uid;
    protected long msg_time;
    protected int read_status;
    protected int send_status;
    protected String msgid;
    protected int msg_type;//消息类型-文字、动画、图片
    protected int action;
    protected int role_id;//role表主键
    protected String action_res;
    protected int animation_type;
    protected String role_png;
    protected String role_plist;
    protected String content;//消息内容
    protected int timestate;
    protected int rotation;//图片被旋转的角度

    /**
     * Set by every argument constructor and by setMd5; the no-arg constructor leaves it null.
     */
    private String md5;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    private int rapid;//文件key

    public int getRapid() {
        return rapid;
    }

    public void setRapid(int rapid) {
        this.rapid = rapid;
    }

    public int getTimestate() {
        return timestate;
    }

    public void setTimestate(int timestate) {
        this.timestate = timestate;
    }

    /**
     * Leaves every field at its Java default, with strings null and numbers zero, so from_uid must
     * be set before isFromMe is called.
     */
    public BaseMessage() {
    }

    /**
     * 非动画 建立聊天记录的构造器
     *
     * @param from_uid
     * @param msgid
     * @param read_status
     * @param send_status
     * @param msg_type
     * @param role_png
     * @param role_plist
     * @param rotation
     * @param msg_time
     * @param md5
     */
    public BaseMessage(String from_uid, String msgid, int read_status, int send_status,
                       int msg_type, String role_png, String role_plist, int rotation, long msg_time, String md5) {
        super();
        // Fills role_png, role_plist, rotation and the given msg_time but no content; to_uid,
        // role_id, action and the rest stay at defaults. MessageRecordeGroup's picture constructor
        // goes through here.
        this.from_uid = from_uid;
        this.msg_time = msg_time;
        this.msgid = msgid;
        this.read_status = read_status;
        this.send_status = send_status;
        this.msg_type = msg_type;
        this.role_png = role_png;
        this.role_plist = role_plist;
        this.rotation = rotation;
        this.md5 = md5;
    }

    /**
     * 用于建立friends表
     *
     * @param from_uid
     * @param msgid
     * @param read_status
     * @param send_status
     * @param content
     * @param msg_type
     * @param msg_time
     * @param md5
     */
    public BaseMessage(String from_uid, String msgid, int read_status, int send_status,
                       String content, int msg_type, long msg_time, String md5) {
        super();
        // Takes content and an explicit msg_time, leaving the role, action and rotation fields at
        // defaults. MessageRecordeGroup's text constructor goes through here.
        this.from_uid = from_uid;
        this.msgid = msgid;
        this.msg_time = msg_time;
        this.read_status = read_status;
        this.send_status = send_status;
        this.content = content;
        this.msg_type = msg_type;
        this.md5 = md5;
    }

    //消息接收的构造器,action是发送动画消息的时候发送的动作值
    public BaseMessage(String from_uid, String msgid, int read_status,
                       int send_status, String content, int msg_type, int role_id, int action,
                       String role_png, String role_plist, String action_res, int animation_type, String md5) {
        super();
        this.from_uid = from_uid;
        this.msgid = msgid;
        // Unlike the other constructors, this one takes the time from the clock at construction,
        // in milliseconds since the epoch. The message is stamped when this object is built rather
        // than with any time supplied by the caller.
        this.msg_time = System.currentTimeMillis();
        this.read_status = read_status;
        this.send_status = send_status;
        this.content = content;
        this.msg_type = msg_type;
        this.role_id = role_id;
        this.action = action;
        this.role_png = role_png;
        this.role_plist = role_plist;
        this.action_res = action_res;
        this.animation_type = animation_type;
        this.md5 = md5;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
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

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public int getAnimation_type() {
        return animation_type;
    }

    public void setAnimation_type(int animation_type) {
        this.animation_type = animation_type;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRole_png() {
        return role_png;
    }

    public void setRole_png(String role_png) {
        this.role_png = role_png;
    }

    public String getRole_plist() {
        return role_plist;
    }

    public void setRole_plist(String role_plist) {
        this.role_plist = role_plist;
    }

    public String getAction_res() {
        return action_res;
    }

    public void setAction_res(String action_res) {
        this.action_res = action_res;
    }

    public boolean isFromMe() {
        // Calls equals on from_uid, so a message whose from_uid is null throws
        // NullPointerException, while a null current uid simply yields false.
        return getFrom_uid().equals(UserSession.getCurrentUid());
    }

}
