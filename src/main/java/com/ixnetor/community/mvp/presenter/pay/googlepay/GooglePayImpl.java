/*
 * Runs a Google Play in-app purchase for one product id and verifies purchases with the server.
 * pay checks Play Services and a signed-in account, re-verifies purchases saved earlier, then
 * initializes GooglePayManager with the order's key; once initialized it launches the purchase
 * after 2 seconds. A finished purchase is consumed, saved through PurchaseSaveHelper and verified;
 * only a successful verification of that purchase calls onPaySuccess, and any successful
 * verification deletes the saved copy. Failed requests are retried every 2 seconds on the main
 * thread.
 */
package com.ixnetor.community.mvp.presenter.pay.googlepay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.*;
import com.ixnetor.community.entity.pay.YzPayOrderBean;
import com.ixnetor.community.helper.google.GoogleLoginManager;
import com.ixnetor.community.mvp.presenter.pay.IPay;
import com.ixnetor.community.mvp.presenter.pay.IPayOperate;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.view.LoadingDialog;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ResourceUtils;
import com.ixnetor.community.util.ToastUtils;

import java.util.Map;

import pay.googlepay.ConsumeListener;
import pay.googlepay.GooglePayManager;
import pay.googlepay.InitListener;
import pay.googlepay.PurchaseListener;
import pay.googlepay.util.Purchase;

/**
 * 产品 立即购买
 */
public class GooglePayImpl implements IPayOperate, ConsumeListener, PurchaseListener {
    /**
     * Created lazily on the main looper by reAuthenOrder for verification retries.
     */
    private Handler mHandler = null;
    private String mProductId = "";
    private final int RETRY_COUNT = 5;// 请求次数

    /**
     * Set from the order in pay, then overwritten by each authenOrder with the purchase's
     * developer payload.
     */
    private String mOrderID = "";

    private LoadingDialog mCustomDialog;

    /**
     * Stored by pay and null until then, which is why the callbacks check it.
     */
    private IPay payActivity;

    public GooglePayImpl(String productId) {
        this.mProductId = productId;
    }

    @Override
    public void pay(final Activity activity, final IPay payActivity, final YzPayOrderBean yzPayOrderBean) {
        this.payActivity = payActivity;
        // Without Play Services this shows a toast and a dialog and reports the failure.
        if (!GoogleLoginManager.INSTANCE.isGooglePlayServicesAvailable(activity)) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.not_support_google_pay));
            GoogleLoginManager.INSTANCE.showNotSupportDialog(activity);
            payActivity.onPayFail(ResourceUtils.getString(R.string.not_support_google_pay));
        } else {

            // Note the negation: this branch runs when an account is present.
            if (!GooglePayManager.getInstance().hasNoAccount(activity)) {

                mOrderID = yzPayOrderBean.getOrderId();
                Logger.logInfo("*********yzPayOrderBean.getPayInfo().getKey()************ = " + yzPayOrderBean.getPayInfo().getKey());
                InitListener initListener = new InitListener() {
                    @Override
                    public void initIabHelperFinish() {
                        // The launch waits 2000 ms after the billing helper reports init; the
                        // order id passed is the one from this call.
                        purchaseHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GooglePayManager.getInstance().launchPurchase(activity, mProductId, yzPayOrderBean.getOrderId(), GooglePayImpl.this);
                            }
                        }, 2000);
                    }
                };
                // Purchases stored by earlier runs are verified before a new purchase starts, with
                // isAuthenOrder false so they raise no success callback.
                authenConsumedPurchase();
                GooglePayManager.getInstance().init(activity, yzPayOrderBean.getPayInfo().getKey(), initListener, this);
            } else {
                notLoginGoogleAccountTips(activity);
                payActivity.onPayFail(activity.getString(R.string.not_login_google_account));
            }
        }
    }

    /**
     * Handler() takes the looper of the thread constructing this object, so construction needs a
     * looper thread such as the main thread.
     */
    private Handler purchaseHandler = new Handler();

    @Override
    public void purchaseFinished(Purchase purchase) {
        if (purchase != null) {
            // Consumed, then saved before verification, so a failed verification can be repeated
            // from storage on a later pay.
            GooglePayManager.getInstance().consume(purchase);
            PurchaseSaveHelper.getInstances().savePurchase(purchase);
            authenOrder(purchase, true);// 验证产品购买
        }
    }


    @Override
    public void purchaseFailed(String message) {
        if (payActivity != null) {
            payActivity.onPayFail(message);
        }
    }

    @Override
    public void conSumePurchaseFromGoogle(Purchase purchase) {
        // Purchases arriving this way are consumed and verified silently, without a success
        // callback.
        GooglePayManager.getInstance().consume(purchase);
        authenOrder(purchase, false);
    }

    private void authenConsumedPurchase() {
        Map<String, Purchase> allPurchase = PurchaseSaveHelper.getInstances().getAllPurChase();
        if (allPurchase != null) {
            for (Map.Entry<String, Purchase> purchaseEntrie : allPurchase.entrySet()) {
                authenOrder(purchaseEntrie.getValue(), false);
            }
        }
    }

    /**
     * 验证产品购买
     */
    public void authenOrder(final Purchase purchase, final boolean isAuthenOrder) {
        MainThreadCallback<ServerResult> threadCallback = new MainThreadCallback<ServerResult>() {
            private int mOrderAuthTimes = 0;

            @Override
            public void mainThreadOnSuccess(ServerResult result) {
                // On success the saved copy is always removed; the toast and onPaySuccess come
                // only for the purchase just made.
                if (result.httpRequestSuccess()) {
                    if (isAuthenOrder) {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.recharge_suc));
                        if (payActivity != null) {
                            payActivity.onPaySuccess();
                        }
                    }
                    PurchaseSaveHelper.getInstances().remvoePurchase(purchase);
                } else {
                    // A server rejection only shows its message; the saved purchase stays and is
                    // checked again on the next pay.
                    ToastUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void mainThreadOnFail() {
                if (mOrderAuthTimes < RETRY_COUNT) {
                    mOrderAuthTimes++;
                    // A network failure schedules another verification of the same purchase 2
                    // seconds later.
                    reAuthenOrder(purchase, isAuthenOrder);
                } else {
                    mOrderAuthTimes = 0;
                }

            }
        };
        Logger.logInfo("*********** mOrderID ************* = " + mOrderID);
        Logger.logInfo("*********** purchase.getOriginalJson() ************* = " + purchase.getOriginalJson());
        // The order id sent for verification is read from the purchase's own JSON, so a purchase
        // saved from an earlier order verifies against that order, not the current one.
        PurchaseJasonObj purchaseJasonObj = new Gson().fromJson(purchase.getOriginalJson(), PurchaseJasonObj.class);
        mOrderID = purchaseJasonObj.getDeveloperPayload();
        ApiRequests.verifyGooglePurchase(mOrderID, purchase.getSignature(), purchase.getOriginalJson(), threadCallback);
    }

    /**
     * 延迟2秒发送下一次认证请求
     */
    private void reAuthenOrder(final Purchase purchase, final boolean isAuthenOrder) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                authenOrder(purchase, isAuthenOrder);
            }
        }, 2000);

    }

    public void notLoginGoogleAccountTips(Activity activity) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        };
        // The activity must be a FragmentActivity or the cast throws; the click listener dismisses
        // the dialog stored here, which is assigned before any click can occur.
        mCustomDialog = DialogUtils.showConfirmDialog((FragmentActivity) activity, null,
                activity.getString(R.string.not_login_google_account), false, listener);
    }

}
