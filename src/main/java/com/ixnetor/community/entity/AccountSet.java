package com.ixnetor.community.entity;

import com.ixnetor.community.entity.netbean.SyncMeResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Every account logged in on this device, kept as JSON under "AccountSet2"; currentIndex selects
 * the logged-in one (-1: none).
 */
public class AccountSet {
    private List<Account> accounts = new ArrayList<Account>();
    private int currentIndex = -1;

    /**
     * An empty set; UserSession.addAccount puts the new account at index 0 and selects it.
     */
    public static AccountSet newAccountSet(String token, String uid, SyncMeResp meResp, int loginType) {
        return new AccountSet();
    }

    public List<Account> getAccounts() {
        if (accounts == null) {
            accounts = new ArrayList<Account>();
        }
        return accounts;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
