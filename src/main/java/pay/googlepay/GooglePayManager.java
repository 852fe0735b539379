/*
 * Singleton that drives Google in-app billing through IabHelper. init sets the helper up
 * asynchronously; on success it queries inventory and registers a receiver for purchase-update
 * broadcasts, which re-run that query. Each inventory result hands every owned purchase to the
 * ConsumeListener and then signals the InitListener. launchPurchase starts a purchase flow whose
 * result must come back through handleActivityResult, which routes it to the stored
 * PurchaseListener. A null iabHelper marks the manager as not set up or disposed, and every
 * callback checks it before acting.
 */
package pay.googlepay;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.ixnetor.community.R;

import pay.googlepay.util.IabBroadcastReceiver;
import pay.googlepay.util.IabHelper;
import pay.googlepay.util.IabHelper.InventoryQueryListener;
import pay.googlepay.util.IabHelper.PurchaseFinishedListener;
import pay.googlepay.util.IabResult;
import pay.googlepay.util.Inventory;
import pay.googlepay.util.Purchase;

/**
 * google支付帮助管理类
 */
public class GooglePayManager implements IabBroadcastReceiver.BroadcastListener {

    /**
     * Created lazily by getInstance and also passed to the broadcast receiver as its listener.
     */
    private static GooglePayManager instance;
    // The helper object
    private IabHelper iabHelper;
    // Provides purchase notification while this app is running
    private IabBroadcastReceiver broadcastReceiver;
    // The listener of Purchase Finished
    private PurchaseListener purchaseListener;
    // listen the init Iab Helper finissed
    private InitListener initListener;
    // listen the google Purchases to buy
    private ConsumeListener consumeListener;
    /**
     * Replaced on every init call; used to register the receiver, show toasts and build error
     * dialogs.
     */
    private Context context;


    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two managers.
     */
    public static GooglePayManager getInstance() {
        if (instance == null) {
            synchronized (GooglePayManager.class) {
                if (instance == null) {
                    instance = new GooglePayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Context and listeners are stored on every call, so a later init call redirects callbacks
     * even when setup is already done.
     */
    public void init(Context context, String base64PublicKey, InitListener initListener,
                     ConsumeListener consumeListener) {
        this.context = context;
        this.initListener = initListener;
        this.consumeListener = consumeListener;
        // Helper already exists, so setup is skipped and initListener is told at once instead of
        // after an inventory query.
        if (iabHelper != null) {
            if (this.initListener != null) {
                this.initListener.initIabHelperFinish();
            }
            return;
        }
        iabHelper = new IabHelper(context, base64PublicKey);
        iabHelper.enableDebugLogging(false);
        iabHelper.startSetup(new IabHelper.SetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d("YaBoLiveGooglePay", "Setup finished.");
                // On setup failure no inventory query runs, so initListener is not called on this
                // path.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    logError("Problem setting up in-app billing: " + result);
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (iabHelper == null) return;

                Log.d("YaBoLiveGooglePay", "Setup successful. Querying inventory.");
                try {
                    iabHelper.queryInventoryAsync(inventoryListener);
                } catch (IabHelper.AsyncInProgressException e) {
                    logError("Error querying inventory. Another async operation in progress.");
                }

                // The receiver is created and registered only after setup succeeds; dispose
                // unregisters it.
                broadcastReceiver = new IabBroadcastReceiver(instance);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                GooglePayManager.this.context.registerReceiver(broadcastReceiver, broadcastFilter);

            }
        });

    }


    /**
     * Shared by the setup query and every broadcast-triggered query, so consumeListener and
     * initListener fire again on each purchase-update broadcast.
     */
    InventoryQueryListener inventoryListener = new IabHelper.InventoryQueryListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("YaBoLiveGooglePay", "Query inventory finished.");
            if (iabHelper == null) return;
            // Purchases are handed out before initListener is signalled and before the failure
            // check.
            for (Purchase purchase : inventory.getAllPurchases()) {
                if (GooglePayManager.this.consumeListener != null) {
                    GooglePayManager.this.consumeListener.conSumePurchaseFromGoogle(purchase);
                }
            }
            if (initListener != null) {
                initListener.initIabHelperFinish();
            }
            if (result.isFailure()) {
                logError("Failed to query inventory: " + result);
                return;
            }
            Log.d("YaBoLiveGooglePay", "Query inventory was successful.");
        }
    };


    /**
     * Overwrites the stored listener, so only the latest caller hears the outcome; if the helper
     * is null, nothing is launched and no callback fires.
     */
    public void launchPurchase(Activity activity, String sku, String extraData, PurchaseListener purchaseListner) {
        this.purchaseListener = purchaseListner;
        if (iabHelper != null) {
            try {
                // 10001 is the request code the result returns with; the activity must pass its
                // activity result to handleActivityResult for the flow to finish.
                iabHelper.launchPurchaseFlow(activity, sku,
                        10001, purchaseFinishedListener, extraData);
            } catch (IabHelper.AsyncInProgressException e) {
                logError("Error launching purchase flow. Another async operation in progress.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Failure sends the result message to purchaseFailed; success sends the Purchase to
     * purchaseFinished.
     */
    PurchaseFinishedListener purchaseFinishedListener = new IabHelper.PurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            Log.d("YaBoLiveGooglePay", "Purchase finished: " + result + ", purchase: " + info);
            if (iabHelper == null) return;

            if (result.isFailure()) {
                //订单失败
                System.out.println("-------" + result.getMessage());
                if (purchaseListener != null) {
                    purchaseListener.purchaseFailed(result.getMessage());
                }
            } else {
                if (purchaseListener != null) {
                    purchaseListener.purchaseFinished(info);
                }
            }
        }
    };

    // Consume Purchase after the purchase is done
    public void consume(Purchase itemInfo) {
        // The consumption outcome is only logged or alerted in consumeFinishedListener; nothing
        // reports back to the caller.
        if (iabHelper != null) {
            try {
                iabHelper.consumeAsync(itemInfo, consumeFinishedListener);
            } catch (IabHelper.AsyncInProgressException e) {
                logError("Error consuming. Another async operation in progress.");
            }
        }
    }

    // Called when consumption is complete
    IabHelper.ConsumeFinishedListener consumeFinishedListener = new IabHelper.ConsumeFinishedListener() {
        // Success is only logged; failure goes to logError, which also shows an alert dialog.
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("YaBoLiveGooglePay", "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (iabHelper == null) return;

            if (result.isSuccess()) {
                // 消费成功。
                Log.d("YaBoLiveGooglePay", "Consumption successful. Provisioning.");
            } else {
                logError("Error while consuming: " + result);
            }
            Log.d("YaBoLiveGooglePay", "End consumption flow.");
        }
    };


    /**
     * Returns false when disposed or when the helper does not recognise the result, telling the
     * caller to handle it itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (iabHelper == null) return false;
        // A request code of 0 shows the cancel toast, then the result is still forwarded to the
        // helper.
        if (requestCode == 0) {
            Toast.makeText(context, context.getString(R.string.cancle_pay), Toast.LENGTH_LONG).show();
        }
        // Pass on the activity result to the helper for handling
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onPurchasesUpdated() {
        Log.d("YaBoLiveGooglePay", "Received broadcast notification. Querying inventory.");
        try {
            iabHelper.queryInventoryAsync(inventoryListener);
        } catch (IabHelper.AsyncInProgressException e) {
            logError("Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * Clearing iabHelper makes pending callbacks return early and lets a later init build a fresh
     * helper.
     */
    public void dispose() {
        if (iabHelper != null) {
            iabHelper.dispose();
            if (context != null) {
                context.unregisterReceiver(broadcastReceiver);
            }
            iabHelper = null;
        }
    }


    /**
     * Every error both logs and shows a dialog built on the context stored by init.
     */
    void logError(String msg) {
        Log.e("YaBoLiveGooglePay", "**** TrivialDrive Error: " + msg);
        showAlert("Error: " + msg);
    }

    void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(context);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("YaBoLiveGooglePay", "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * True when no "com.google" account exists or the first entry is null; e.g. an empty array
     * gives true.
     */
    public boolean hasNoAccount(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType("com.google");
        return !(accounts.length > 0 && accounts[0] != null);
    }
}
