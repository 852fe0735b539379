// Stand-in for the inventory type of Google Play In-app Billing's helper (no registry serves it).
// Written from the app's callers: the purchases the user owns; the stand-in billing owns none.
package pay.googlepay.util;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

    private final List<Purchase> purchases = new ArrayList<Purchase>();

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(purchases);
    }
}
