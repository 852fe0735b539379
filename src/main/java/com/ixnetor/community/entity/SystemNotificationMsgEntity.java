/*
 * Read-only holder for a pushed system notice: the action to take, the target room with its stream
 * address, title, text, web address and the sender's nickname in a nested holder. There are
 * getters only and no setters.
 */
package com.ixnetor.community.entity;

/**
 * 系统推送(cid 2033)。actionType: 1 进房间, 2 个人空间, 3 网页
 */
public class SystemNotificationMsgEntity {
    private int actionType;
    private String msgid;
    private int roomId;
    private String streamUrl;
    private String title;
    private String content;
    private String url;
    /**
     * May be null; getUserinfo returns it as is, so callers check it before reading the nickname.
     */
    private UserinfoBean userinfo;

    public int getActionType() {
        return actionType;
    }

    public String getMsgid() {
        return msgid;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public static class UserinfoBean {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
