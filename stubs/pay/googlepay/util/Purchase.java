// Stand-in for the purchase type of Google Play In-app Billing's helper (no registry serves it).
// Written from the app's callers: the store's purchase JSON, its signature and the fields the app
// keys saved purchases by. The stand-in billing never completes a purchase.
package pay.googlepay.util;

public class Purchase {

    String mOrderId;
    String mDeveloperPayload;
    long mPurchaseTime;
    String mOriginalJson;
    String mSignature;

    public Purchase(String orderId, String developerPayload, long purchaseTime, String originalJson,
                    String signature) {
        mOrderId = orderId;
        mDeveloperPayload = developerPayload;
        mPurchaseTime = purchaseTime;
        mOriginalJson = originalJson;
        mSignature = signature;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "Purchase:" + mOriginalJson;
    }
}
