/*
 * Serializable recharge request describing the product, payment type, amount and ids of one
 * purchase.
 */
package com.ixnetor.community.mvp.recharge;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;

import java.io.Serializable;

public class RechargeOrder implements Serializable {

    /**
     * Fixed so serialized instances stay readable as long as the field layout remains compatible.
     */
    private static final long serialVersionUID = -2058964612664690298L;

    private String os;

    private int rechargeID;

    private String cid;

    /**
     * Resolved through YzApplication.context during construction, so that context must already
     * exist.
     */
    private String product = YzApplication.context.getString(R.string.ixnetor_orange_diamond_pay);

    private PayType payType;

    private String payTypeSub;

    private float amount;

    private int countryID;

    private String ip;

    private String extend;

    private String orderId;

    private long uid;

    private String notifyurl;

    public int getRechargeId() {
        return rechargeID;
    }

    public void setRechargeId(int id) {
        rechargeID = id;
    }

    public int getCountryId() {
        return countryID;
    }

    public void setCountryId(int id) {
        countryID = id;
    }

    public String getProduct() {
        return product;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public float getAmount() {
        return amount;
    }

    /**
     * Stores the amount times 100, and getAmount returns the stored value: setAmount(12.5f)
     * followed by getAmount() gives 1250.0f.
     */
    public void setAmount(float amount) {
        this.amount = amount * 100;
    }

}
