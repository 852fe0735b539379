/*
 * Callback contract a payment screen implements: order-submission results, the final pay outcome
 * (success, failure, processing, start), and whether Alipay or WeChat configuration loaded.
 */
package com.ixnetor.community.mvp.presenter.pay;

public interface IPay {


    void onPayFail(String errMsg);

    void onPaySuccess();

    void onPayProcessing();

    void onStartPay();

    void loadAlipayConfigSuccess();

    void loadAlipayConfigFail();

    void loadWeChatConfigSuccess();

    void loadWeChatConfigFail();

    /**
     * 订单提交结果
     *
     * @param orderId
     * @param payInfo
     */
    void onPayOrderSuccess(String orderId, String payInfo);

    void onPayOrderFail(String errMsg);
}
