package com.ixnetor.community.mvp.recharge;

/**
 * 支付类型
 */

public enum PayType {
    /**
     * 支付宝
     */
    ALIPAY,

    /**
     * apple
     */
    APPLEPAY,

    /**
     * google
     */
    GOOGLEPAY,

    /**
     * paypal
     */
    PAYPALPAY,

    /**
     * 微信
     */
    WECHATPAY

}
