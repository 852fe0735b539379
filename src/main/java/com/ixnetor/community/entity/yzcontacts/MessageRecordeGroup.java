/*
 * Group chat record built on BaseMessage, adding a group id, a target uid, two seat numbers and a
 * location. Its four constructors cover full received messages, text, pictures and system entries.
 * Each delegates to a BaseMessage constructor and then sets the group fields and timestate
 * directly on the inherited protected fields.
 */
package com.ixnetor.community.entity.yzcontacts;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;

/**
 * 群组聊天记录
 *
 */
public class MessageRecordeGroup extends BaseMessage {
    private String groupid;
    private int touid;
    private int forseat;
    private int toseat;
    private int location;

    public MessageRecordeGroup() {
        super();
    }

    public int getTouid() {
        return touid;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    public int getForseat() {
        return forseat;
    }

    public void setForseat(int forseat) {
        this.forseat = forseat;
    }

    public int getToseat() {
        return toseat;
    }

    public void setToseat(int toseat) {
        this.toseat = toseat;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public MessageRecordeGroup(int location, String groupid, String fromUid, String msgId, int readStatus,
                               int sendStatus, String content, int msgType, int roleId, int action, String rolePng,
                               String rolePlist, String actionRes, int animationType, int touid, int toseat, int forseat, int timestate, String md5) {
        // Uses the BaseMessage constructor that stamps msg_time from the clock. timestate is
        // assigned afterwards because that constructor does not take it.
        super(fromUid, msgId, readStatus, sendStatus, content, msgType, roleId, action, rolePng, rolePlist, actionRes,
                animationType, md5);
        this.touid = touid;
        this.toseat = toseat;
        this.forseat = forseat;
        this.groupid = groupid;
        this.location = location;
        this.timestate = timestate;
    }

    //文字消息
    public MessageRecordeGroup(int location, String groupid, String fromUid, String msgId, int readStatus,
                               int sendStatus, String content, int msgType, int timestate, long msg_time, String md5) {
        // Keeps the caller's msg_time; touid, toseat and forseat stay 0.
        super(fromUid, msgId, readStatus, sendStatus, content, msgType, msg_time, md5);
        this.location = location;
        this.groupid = groupid;
        this.timestate = timestate;
    }

    //图片消息
    public MessageRecordeGroup(int location, String groupid, String fromUid, String msgId, int readStatus, int sendStatus,
                               int msgType, String rolePng, String rolePlist, int rotation, int timestate, long msg_time, String md5) {
        // Sets content to the picture string resource because the BaseMessage picture constructor
        // sets no content, which needs YzApplication.context to be set. forseat copies location,
        // so location 3 gives forseat 3.
        super(fromUid, msgId, readStatus, sendStatus, msgType, rolePng, rolePlist, rotation, msg_time, md5);
        this.groupid = groupid;
        this.content = YzApplication.context.getString(R.string.picture);
        this.timestate = timestate;
        this.location = location;
        this.forseat = location;
    }

    //系统
    public MessageRecordeGroup(String content, String groupid, String msgId, int msgType, int timestate) {
        // System entry with no sender: from_uid stays null, so isFromMe would throw, and msg_time
        // is stamped from the clock.
        super();
        this.content = content;
        this.msg_type = msgType;
        this.msgid = msgId;
        this.timestate = timestate;
        this.groupid = groupid;
        this.msg_time = System.currentTimeMillis();
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    /**
     * Prints only the group-specific fields, not the inherited content or ids.
     */
    @Override
    public String toString() {
        return "MessageRecordeGroup{" +
                "groupid='" + groupid + '\'' +
                ", touid=" + touid +
                ", forseat=" + forseat +
                ", toseat=" + toseat +
                ", location=" + location +
                '}';
    }
}
