/*
 * Hands a server-created order to a channel-specific flow that reports back through IPay.
 */
package com.ixnetor.community.mvp.presenter.pay;

import android.app.Activity;

import com.ixnetor.community.entity.pay.YzPayOrderBean;

public interface IPayOperate {
    void pay(Activity activity, IPay iPay, YzPayOrderBean yzPayOrderBean);
}
