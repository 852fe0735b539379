/*
 * Expression push: the expression's object key and a text, on the single-message fields.
 */
package com.ixnetor.community.entity.im.msgpush;

/**
 * 单聊动态表情推送(cid 2005/2003)
 */
public class ReceiveSingleExpressionMsg extends BaseSingleMsg {
    public String objkey;
    public String content;
}
