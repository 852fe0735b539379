/*
 * Holds the fields of one payment order. Only orderId, detail, channel and returnUrl have setters
 * in this class; the other fields are read through getters and keep their initial values here.
 * payLabel and description read the same string resource through YzApplication.context while the
 * object is built, so that context must be set before any PayOrder is constructed.
 */
package com.ixnetor.community.mvp.recharge;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;

import java.util.Date;

public class PayOrder {
    private String name;
    /**
     * 支付单号
     */
    private String orderId;

    /**
     * 交易单号
     */
    private String tradeNo;

    /**
     * 购买货品
     */
    private OrderDetail detail;

    /**
     * 自定义信息
     */
    private String remark = "";

    /**
     * 创建时间
     */
    private Date createTime = new Date();

    /**
     * 支付状态
     */
    private String status;

    /**
     * 创建支付的渠道
     */
    private String channel;

    /**
     * 服务端回调绝对路径
     */
    private String notice;

    /**
     * 返回地址
     */
    private String returnUrl;

    /**
     * Has a getter but no setter in this class, as do tradeNo, status, sign and notice.
     */
    private String nonce;

    /**
     * 签名
     */
    private String sign;

    /**
     * 支付显示
     */
    private String payLabel = YzApplication.context.getString(R.string.ixnetor_orange_diamond_pay);

    /**
     * 支付说明
     */
    private String description = YzApplication.context.getString(R.string.ixnetor_orange_diamond_pay);

    /**
     * 金额
     */
    private float price;

    /**
     * payLabel and description are initialized from the same resource, so they start out equal.
     */
    public String getPayLabel() {
        return payLabel;
    }

    /**
     * Nothing in this class assigns price, so here it stays 0.0f.
     */
    public float getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Starts at 1 and has neither a getter nor a setter in this class.
     */
    private int quantity = 1;

    public String getName() {
        return name;
    }

    public OrderDetail getDetail() {
        return detail;
    }

    public String getChannel() {
        return channel;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSign() {
        return sign;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getNotice() {
        return notice;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDetail(OrderDetail detail) {
        this.detail = detail;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    /**
     * 卡支付信息：没有调用设置它们，留空时不写入订单 JSON
     */
    private String cardNo;
    private String cardPwd;
    private String cvv2;
    private String phone;
    private String validThru;
    private String lastNo;
    private String valCode;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardPwd() {
        return cardPwd;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getPhone() {
        return phone;
    }

    public String getValidThru() {
        return validThru;
    }

    public String getLastNo() {
        return lastNo;
    }

    public String getValCode() {
        return valCode;
    }
}
