/*
 * Keeps unverified Google Play purchases across restarts in preferences. Each purchase is stored
 * as a JSON string in purchaseStrMap, and every save or remove rewrites the whole map as one JSON
 * value under PURCHASE_KEY. getAllPurChase reloads that value, replaces the in-memory map and
 * drops records older than seven days.
 */
package com.ixnetor.community.mvp.presenter.pay.googlepay;

import com.ixnetor.community.util.JsonUtils;
import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.TextHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pay.googlepay.util.Purchase;

public class PurchaseSaveHelper {
    /**
     * 1000*60*60*24*7 = 604,800,000 ms, seven days; it fits in int before widening to long.
     */
    private final long MAX_VALID_TIME = 1000 * 60 * 60 * 24 * 7;
    private static PurchaseSaveHelper mInstances;
    private final String PURCHASE_KEY = "purchase_key";
    private Map<String, String> purchaseStrMap = new HashMap<>();

    private PurchaseSaveHelper() {
        // Loads the stored map so that later saves extend it rather than overwrite it.
        getAllPurChase();
    }

    public static PurchaseSaveHelper getInstances() {
        if (mInstances == null) {
            synchronized (PurchaseSaveHelper.class) {
                if (mInstances == null) {
                    mInstances = new PurchaseSaveHelper();
                }
            }
        }
        return mInstances;
    }

    public void savePurchase(Purchase purchase) {
        // The key is the purchase time followed by the order id, e.g. time 5000 and order "A1"
        // give "5000A1"; remvoePurchase must build the same key.
        String key = purchase.getPurchaseTime() + purchase.getOrderId();
        purchaseStrMap.put(key, JsonUtils.toJson(purchase));
        commitChange();
    }

    public void remvoePurchase(Purchase purchase) {
        String key = purchase.getPurchaseTime() + purchase.getOrderId();
        purchaseStrMap.remove(key);
        commitChange();
    }

    public Map<String, Purchase> getAllPurChase() {
        Map<String, Purchase> purchaseMap = null;
        String keyName = PreferenceHelper.getString(PURCHASE_KEY);
        // Returns null, not an empty map, when nothing has been stored.
        if (!TextHelper.isBlank(keyName)) {
            purchaseMap = new HashMap<>();
            purchaseStrMap = JsonUtils.fromJson(purchaseStrMap.getClass(), keyName);
            Iterator<String> iterator = purchaseStrMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Purchase purchase = JsonUtils.fromJson(Purchase.class, purchaseStrMap.get(key));
                // Expired entries leave only the in-memory string map; preferences keep them until
                // the next commitChange.
                if ((System.currentTimeMillis() - purchase.getPurchaseTime()) > MAX_VALID_TIME) {
                    // 过期的购买记录，通过迭代器删除
                    iterator.remove();
                } else {
                    purchaseMap.put(key, purchase);
                }
            }
        }
        return purchaseMap;
    }


    public void commitChange() {
        PreferenceHelper.putString(PURCHASE_KEY, JsonUtils.toJson(purchaseStrMap));
    }
}
