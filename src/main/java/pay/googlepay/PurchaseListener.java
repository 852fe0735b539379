package pay.googlepay;

import pay.googlepay.util.Purchase;

/**
 * The call back from the In-App Purchase
 */
public interface PurchaseListener {
    /**
     * Called only for successful purchases; failures go to purchaseFailed.
     */
    public void purchaseFinished(Purchase itemInfo);

    public void purchaseFailed(String message);
}
