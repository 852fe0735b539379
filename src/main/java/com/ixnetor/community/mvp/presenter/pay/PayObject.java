/*
 * Holds a process-wide payment order and serializes it for a payment request. startPay replaces
 * the shared instance with a fresh one carrying a new PayOrder, getObject returns it, and endPay
 * clears the order while keeping the instance. The Alipay and WeChat channel configs are static,
 * so they outlive each startPay. convertToString reads the current PayOrder and the uid from
 * UserSession, builds a JSON object and returns it Base64-encoded.
 */
package com.ixnetor.community.mvp.presenter.pay;

import com.ixnetor.community.entity.pay.PayOrderBean;
import com.ixnetor.community.mvp.recharge.PayOrder;
import com.ixnetor.community.util.Base64Codec;
import com.ixnetor.community.util.UserSession;

import java.net.URLEncoder;

import org.json.JSONObject;

import pay.channela.PayChannelA;
import pay.channelc.PayChannelC;

/**
 * 支付订单实体
 */
public class PayObject {

    /**
     * Lazily created by getObject, but only startPay calls init, so an instance obtained from
     * getObject alone has a null payEntity.
     */
    private static PayObject _inst = null;
    private PayOrder payEntity = null;

    private PayOrderBean payOrderBean;


    private static PayChannelA alipayConfig;
    private static PayChannelC weChatConfig;


    private PayObject() {

    }


    public static PayObject getObject() {
        if (_inst == null) {
            _inst = new PayObject();
        }
        return _inst;
    }

    public static void startPay() {
        // Discards any earlier instance, including its payOrderBean, before creating the new
        // order.
        _inst = new PayObject();
        _inst.init();
    }

    public void endPay() {
        payEntity = null;
    }


    public void payOrder(IPay iPay) {
    }

    public PayOrder getPayEntity() {
        return payEntity;
    }


    private void init() {
        payEntity = new PayOrder();
    }

    public static PayChannelA getAlipayConfig() {
        return alipayConfig;
    }

    public static void setAlipayConfig(PayChannelA alipayConfig) {
        PayObject.alipayConfig = alipayConfig;
    }

    public static PayChannelC getWeChatConfig() {
        return weChatConfig;
    }

    public static void setWeChatConfig(PayChannelC weChatConfig) {
        PayObject.weChatConfig = weChatConfig;
    }

    public String convertToString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Precondition: payEntity must have been set by startPay; the label and description
            // are URL-encoded as UTF-8 before going into the JSON.
            jsonObject.put("product", URLEncoder.encode(payEntity.getPayLabel(), "UTF-8"));
            jsonObject.put("desc", URLEncoder.encode(payEntity.getDescription(), "UTF-8"));//商品描述
            jsonObject.put("callbackUrl", payEntity.getNotice());
            jsonObject.put("partnerid", 12);
            jsonObject.put("userid", UserSession.getCurrentUid());
            jsonObject.put("amount", String.valueOf(payEntity.getPrice()));
            jsonObject.put("paytype", payEntity.getChannel().toString());
            jsonObject.put("cardAmt", String.valueOf(payEntity.getPrice()));
            jsonObject.put("cardNo", payEntity.getCardNo());
            jsonObject.put("cardPwd", payEntity.getCardPwd());
            jsonObject.put("cvv2", payEntity.getCvv2());
            jsonObject.put("phone", payEntity.getPhone());
            jsonObject.put("validthru", payEntity.getValidThru());
            jsonObject.put("lastno", payEntity.getLastNo());
            jsonObject.put("valcode", payEntity.getValCode());
            jsonObject.put("coopOrderid", "1");
            jsonObject.put("wxweb", ".showyabo-MJPAY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getBytes uses the platform default charset; the result is plain Base64 text with no URL
        // encoding, unlike YzPayObject.
        return new String(Base64Codec.encode(jsonObject.toString().getBytes()));
    }
}
