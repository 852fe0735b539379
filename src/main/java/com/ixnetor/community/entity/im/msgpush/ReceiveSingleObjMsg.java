/*
 * Picture or voice push: object key, md5, duration and rotation on the single-message fields.
 */
package com.ixnetor.community.entity.im.msgpush;

/**
 * 单聊图片/语音推送(cid 2005/2002、2004)
 */
public class ReceiveSingleObjMsg extends BaseSingleMsg {
    public String objkey;
    public String md5;
    public int duration;
    public int rotation;
}
