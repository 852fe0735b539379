/*
 * Keeps one shared recharge order and submits it to the server to create a payment order, then
 * hands the reply to a channel flow. getObject creates the instance once, with an empty
 * RechargeOrder reachable through getPayEntity; createOrder stamps the chosen pay type on it,
 * serializes it with convertToString and sends it through ApiRequests. On the main-thread reply,
 * code 1 stores the bean and order id, starts the channel's pay, then reports the order; any other
 * code goes to onPayOrderFail. Alipay and WeChat configs are static and shared.
 */
package com.ixnetor.community.mvp.presenter.pay;

import android.app.Activity;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.pay.YzPayOrderBean;
import com.ixnetor.community.mvp.recharge.PayType;
import com.ixnetor.community.mvp.recharge.RechargeOrder;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.Base64Codec;
import com.ixnetor.community.util.CountryUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

import pay.channela.PayChannelA;
import pay.channelc.PayChannelC;

public class YzPayObject {

    private static YzPayObject _inst = null;
    private RechargeOrder payEntity = null;

    /**
     * Last successful server order, set only in createOrder when the reply code is 1.
     */
    private YzPayOrderBean payOrderBean;


    private static PayChannelA alipayConfig;
    private static PayChannelC weChatConfig;


    private YzPayObject() {

    }

    public YzPayOrderBean getPayOrderBean() {
        return payOrderBean;
    }

    public void setPayOrderBean(YzPayOrderBean payOrderBean) {
        this.payOrderBean = payOrderBean;
    }


    public static YzPayObject getObject() {
        if (_inst == null) {
            _inst = new YzPayObject();
            _inst.init();
        }
        return _inst;
    }

    public void createOrder(final Activity activity, final IPay payActivity, final PayType payType, final IPayOperate payOperate) {
        // Must come first: convertToString, evaluated as an argument of the request below, reads
        // this pay type.
        payEntity.setPayType(payType);
        ApiRequests.createPayOrder(new MainThreadCallback<YzPayOrderBean>() {

            @Override
            public void mainThreadOnSuccess(YzPayOrderBean yzPayOrderBean) {
                int code = yzPayOrderBean.getCode();
                if (code == 1) {
                    // Stored before pay() is called, so getPayOrderBean already returns this order
                    // while the channel flow runs.
                    payOrderBean = yzPayOrderBean;
                    getPayEntity().setOrderId(yzPayOrderBean.getOrderId());
                    //调起本地支付
                    payOperate.pay(activity, payActivity, yzPayOrderBean);
                    //服务器订单回调
                    payActivity.onPayOrderSuccess(yzPayOrderBean.getOrderId(), yzPayOrderBean.getPayInfo().getPayInfo());
                } else {
                    // Example: code 3 with msg "busy" is reported as "3:busy".
                    payActivity.onPayOrderFail(yzPayOrderBean.getCode() + ":" + yzPayOrderBean.getMsg());
                }
            }

            @Override
            public void mainThreadOnFail() {
                // A network or request failure uses a localized message instead of a server code.
                payActivity.onPayOrderFail(YzApplication.context.getString(R.string.request_pay_order_fail));
            }
        }, convertToString(), false);
    }

    public RechargeOrder getPayEntity() {
        return payEntity;
    }

    private void init() {
        payEntity = new RechargeOrder();
    }

    public static PayChannelA getAlipayConfig() {
        return alipayConfig;
    }

    public static void setAlipayConfig(PayChannelA alipayConfig) {
        YzPayObject.alipayConfig = alipayConfig;
    }

    public static PayChannelC getWeChatConfig() {
        return weChatConfig;
    }

    public static void setWeChatConfig(PayChannelC weChatConfig) {
        YzPayObject.weChatConfig = weChatConfig;
    }

    public String convertToString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", UserSession.getCurrentUid());
            // Product, pay type and the other fields must be set beforehand; a null here throws,
            // is printed, and leaves the later keys out.
            jsonObject.put("product", URLEncoder.encode(payEntity.getProduct(), "UTF-8"));
            jsonObject.put("cid", UserSession.getGfId());
            jsonObject.put("payType", payEntity.getPayType().toString());
            jsonObject.put("payTypeSub", "APP");
            jsonObject.put("os", "android");
            jsonObject.put("amount", payEntity.getAmount());
            jsonObject.put("rid", payEntity.getRechargeId());
            jsonObject.put("country", payEntity.getCountryId());
            jsonObject.put("extend", "android.shuimitao");
            jsonObject.put("ccode", CountryUtils.getLocationInfo().getCcode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logInfo("支付提交数据：" + jsonObject.toString());
        String orderStr = "";
        try {
            // The JSON is Base64-encoded, then URL-encoded as UTF-8; if UTF-8 were unsupported the
            // empty string would be returned.
            orderStr = URLEncoder.encode(new String(Base64Codec.encode(jsonObject.toString().getBytes())), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return orderStr;
    }
}
