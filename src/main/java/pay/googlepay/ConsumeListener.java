/*
 * Callback that receives each owned purchase found by an inventory query.
 */
package pay.googlepay;

import pay.googlepay.util.Purchase;

public interface ConsumeListener {

    public void conSumePurchaseFromGoogle(Purchase itemInfo);
}
