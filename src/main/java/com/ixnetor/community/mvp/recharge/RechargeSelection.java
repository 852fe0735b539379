/*
 * Process-wide holder of the current recharge choice: amount, checked state, position and the
 * chosen PriceEntity. getInstance creates the single instance on its first call and returns the
 * same one afterwards.
 */
package com.ixnetor.community.mvp.recharge;

import com.ixnetor.community.entity.netbean.RechargeHotData.DataEntity.PriceEntity;

public class RechargeSelection {
    private static RechargeSelection instance;
    private float amount;
    private boolean checked;
    private int position;
    /**
     * No setter exists for index, so getIndex returns 0.
     */
    private int index;
    private PriceEntity price;

    public int getIndex() {
        return index;
    }

    public static RechargeSelection getInstance() {
        if (instance == null) {
            instance = new RechargeSelection();
        }
        return instance;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public PriceEntity getPrice() {
        return price;
    }

    public void setPrice(PriceEntity price) {
        this.price = price;
    }
}
