/*
 * Forwards every received broadcast to one listener without reading the intent; GooglePayManager
 * registers it for purchase-update broadcasts.
 */
package pay.googlepay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 支付广播接收器
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    private final BroadcastListener listener;

    public interface BroadcastListener {
        public void onPurchasesUpdated();
    }

    public IabBroadcastReceiver(BroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener makes received broadcasts do nothing.
        if (listener != null) {
            listener.onPurchasesUpdated();
        }
    }

}
