/*
 * Callback signalled when billing setup and an inventory query complete.
 */
package pay.googlepay;

public interface InitListener {
    public void initIabHelperFinish();
}
