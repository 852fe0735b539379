/*
 * Alipay implementation of IPayOperate; its handler factory turns an Alipay result string posted
 * as message 1 into IPay success or failure callbacks on the main thread.
 */
package com.ixnetor.community.mvp.presenter.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.pay.YzPayOrderBean;
import com.ixnetor.community.mvp.presenter.pay.IPay;
import com.ixnetor.community.mvp.presenter.pay.IPayOperate;

import pay.channela.AlipayResult;

public class AlipayPayImpl implements IPayOperate {


    @Override
    public void pay(final Activity activity, final IPay payActivity, YzPayOrderBean yzPayOrderBean) {
    }


    private Handler generateAlipayCallbackHandler(final Activity activity, final IPay payActivity) {
        // Bound to the application's main looper, so handleMessage runs on the UI thread whichever
        // thread sends the message.
        return new Handler(activity.getApplicationContext()
                .getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String callback = (String) msg.obj;

                switch (msg.what) {
                    // Only message code 1 is handled, and its obj must be the raw result String or
                    // the casts throw; other codes are ignored.
                    case 1:
                        AlipayResult payResult = new AlipayResult((String) msg.obj);
                        // 同步返回需要验证的信息
                        payResult.getResult();
                        // TextUtils.equals is null-safe, so a null status falls through to the
                        // generic failure branch with the SDK message appended.
                        String resultStatus = payResult.getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000")) { // 判断resultStatus 为9000则代表支付成功
                            payActivity.onPaySuccess();
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                // The pending status is reported through onPayFail with a
                                // processing text, not through onPayProcessing.
                                payActivity.onPayFail(activity.getString(R.string.request_pay_dispose));
                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                payActivity.onPayFail(activity.getString(R.string.alipay_pay_fail) + payResult.getMessage());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
