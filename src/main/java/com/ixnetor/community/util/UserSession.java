/*
 * Keeps the signed-in user's session and preferences in static fields. Each field is loaded on
 * first read from PreferenceHelper or from device and channel helpers, then cached in memory.
 * Accounts live in an AccountSet stored as JSON under "AccountSet2". The current account is the
 * entry at the set's current index, and uid, token, profile, balances and room are read from it.
 * addAccount, removeAccount and updateFromChange change the cached set, then persist it with
 * saveAccountSet.
 */
package com.ixnetor.community.util;

import android.text.TextUtils;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.Account;
import com.ixnetor.community.entity.AccountSet;
import com.ixnetor.community.entity.CountryEntity;
import com.ixnetor.community.entity.ThirdUserInfoBean;
import com.ixnetor.community.entity.netbean.AccountChangeBean;
import com.ixnetor.community.entity.netbean.SyncMeResp;

import java.util.List;

/**
 * 用户信息，偏好设置，一般都涉及到持久化保存，因此放在这里
 */
public class UserSession {

    /**
     * Lazily filled caches. Once non-null, deviceId, versionCode and gfId are not loaded again.
     */
    private static String deviceId;
    private static String versionCode;
    private static AccountSet accountSet;// 账户缓存
    private static CountryEntity country;

    private static String gfId;
    private static String location;

    public static String getLocation() {
        // The in-memory value wins unless it is blank; otherwise the stored "location" preference
        // is returned.
        return TextHelper.isBlank(location) ? PreferenceHelper.getString("location") : location;
    }

    public static String getGfId() {
        // Only a non-null channel value is kept, so a null result is looked up again on the next
        // call.
        if (gfId == null) {
            gfId = ChannelUtils.getChannel(YzApplication.context, "gf");
        }
        return gfId;
    }

    public static boolean isLoggedIn() {
        // Needs both a uid that parses to a non-zero long and a non-blank token. A uid of "abc"
        // gives 0 from getCurrentUidLong, so the session counts as logged out.
        return getCurrentUidLong() != 0 && !TextHelper.isBlank(getToken());
    }

    public static String getPlatformId() {
        return "12";
    }

    public static String getDeviceId() {
        if (deviceId == null) {
            deviceId = DeviceUtils.getSubscriberId(YzApplication.context);
        }
        return deviceId;
    }

    public static int getCountryCode() {
        return getCountry() != null ? getCountry().getCountryCode() : CountryEntity.COUNTRY_CODE_UNKNOWN;
    }

    public static CountryEntity getCountry() {
        if (country == null) {
            // While the cache is null, each call re-reads and parses the stored "country" JSON.
            country = JsonUtils.fromJson(CountryEntity.class, PreferenceHelper.getString("country"));
        }
        return country;
    }

    public static int getCountryCodeValue() {
        return getCountry() != null ? getCountry().getCountryCode() : CountryEntity.COUNTRY_CODE_UNKNOWN;
    }

    public static void setCountry(CountryEntity country) {
        PreferenceHelper.putString("country", JsonUtils.toJson(country));
        UserSession.country = country;
    }

    public static ThirdUserInfoBean getThirdUserInfo(int openType) {
        // openType 1, 2 and 3 select the QQ, WeChat and Weibo entries. Any other value returns
        // null without reading preferences.
        ThirdUserInfoBean thirdUserInfoBean = null;
        switch (openType) {
            case 1:
                thirdUserInfoBean = JsonUtils.fromJson(ThirdUserInfoBean.class, PreferenceHelper
                        .getString("qqUserInfo"));
                break;
            case 2:
                thirdUserInfoBean = JsonUtils.fromJson(ThirdUserInfoBean.class, PreferenceHelper
                        .getString("wechatUserInfo"));
                break;
            case 3:
                thirdUserInfoBean = JsonUtils.fromJson(ThirdUserInfoBean.class, PreferenceHelper
                        .getString("weiboUserInfo"));
                break;
        }
        return thirdUserInfoBean;
    }

    public static void saveThirdUserInfo(ThirdUserInfoBean thirdUserInfoBean) {
        // Merges with the stored entry for the same openType: an empty phoneNumber or uid is
        // filled from the saved bean, so a save without them keeps the old values. The passed bean
        // is modified in place.
        ThirdUserInfoBean savedtInfoBean = getThirdUserInfo(thirdUserInfoBean.openType);
        if (savedtInfoBean != null) {
            if (TextUtils.isEmpty(thirdUserInfoBean.phoneNumber)) {
                thirdUserInfoBean.phoneNumber = savedtInfoBean.phoneNumber;
            }
            if (TextUtils.isEmpty(thirdUserInfoBean.uid)) {
                thirdUserInfoBean.uid = savedtInfoBean.uid;
            }
        }
        switch (thirdUserInfoBean.openType) {
            case 1: // qq
                PreferenceHelper.putString("qqUserInfo", JsonUtils.toJson(thirdUserInfoBean));
                break;
            case 2: // wechat
                PreferenceHelper.putString("wechatUserInfo", JsonUtils.toJson(thirdUserInfoBean));
                break;
            case 3: // weibo
                PreferenceHelper.putString("weiboUserInfo", JsonUtils.toJson(thirdUserInfoBean));
                break;
        }
    }

    public static String getVersionCode() {
        if (versionCode == null) {
            versionCode = "" + DeviceUtils.getVersionCode(YzApplication.context);
        }
        return versionCode;
    }

    public static boolean isCurrentUidLong(long uid) {
        // Compares decimal text, so 1024 matches a stored uid "1024". With no current account,
        // getCurrentUid is null and the result is false.
        return ("" + uid).equals(getCurrentUid());
    }

    public static boolean isCurrentUid(String uid) {
        return uid == null ? false : uid.equals(getCurrentUid());
    }

    public static AccountSet getAccountSet() {
        // Reads preferences only while the cache is null. A parse exception is logged and leaves
        // the cache null, so the next call tries again.
        try {
            if (accountSet == null) {
                String accountSetString = PreferenceHelper.getString("AccountSet2");
                Logger.logInfo("accountSetString-get-:" + accountSetString);
                if (accountSetString != null) {
                    accountSet = JsonUtils.fromJson(AccountSet.class, accountSetString);
                }
            }
        } catch (Exception e) {
            Logger.logError("获取账户发生异常");
        }
        return accountSet;
    }

    public static int getCurrentLoginType() {
        Account currentAccount = getCurrentAccount();
        return currentAccount != null ? currentAccount.getCurrentLoginType() : 0;
    }

    public static String getCurrentUid() {
        Account currentAccount = getCurrentAccount();
        return currentAccount != null ? currentAccount.getUid() : null;
    }

    public static long getCurrentUidLong() {
        long currentUid = 0;
        // A null or non-numeric uid makes Long.valueOf throw. The exception is caught, so the
        // result is 0.
        try {
            currentUid = Long.valueOf(getCurrentUid());
        } catch (Exception e) {
            Logger.logError("uid为空了，发生错误");
        }
        return currentUid;
    }

    public static int getCurrentUidInt() {
        int currentUidInt = 0;
        try {
            // Also gives 0 for uids outside the int range, such as "3000000000".
            currentUidInt = Integer.valueOf(getCurrentUid());
        } catch (Exception e) {
        }
        return currentUidInt;
    }

    public static String getToken() {
        Account currentAccount = getCurrentAccount();
        return currentAccount != null ? currentAccount.getToken() : null;
    }

    public static int getRoomId() {
        // Returns -1 when there is no account or user, or when the user's roomId is -1.
        int roomId = -1;
        Account currentAccount = getCurrentAccount();
        if (currentAccount != null) {
            SyncMeResp.UserEntity user = currentAccount.getUser();
            if (user != null && user.roomId != -1) {// 玩家所在房间号
                roomId = user.roomId;
            }
        }
        return roomId;
    }

    public static String getDiamond() {
        Account currentAccount = getCurrentAccount();
        if (currentAccount != null) {
            SyncMeResp.UserEntity user = currentAccount.getUser();
            if (user != null) {
                return String.valueOf(user.diamond);
            }
        }
        return "0";
    }

    public static String getGold() {
        Account currentAccount = getCurrentAccount();
        if (currentAccount != null) {
            SyncMeResp.UserEntity user = currentAccount.getUser();
            if (user != null) {
                return String.valueOf(user.gold);
            }
        }
        return "0";
    }

    public static SyncMeResp.UserEntity getUser() {
        Account currentAccount = getCurrentAccount();
        return currentAccount == null ? null : currentAccount.getUser();
    }

    public static Account getCurrentAccount() {
        Account account = null;
        AccountSet accountSet = getAccountSet();
        if (accountSet != null) {
            // An index outside 0 to size-1, such as the -1 set by removeAccount, means no account
            // is selected and gives null.
            int currentIndex = accountSet.getCurrentIndex();
            if (currentIndex >= accountSet.getAccounts().size() || currentIndex < 0) {
                Logger.logError("当前没有已经登录的账户");
            } else {
                account = accountSet.getAccounts().get(currentIndex);
            }
        }
        return account;
    }

    /**
     * 移除账号,
     */
    public static void removeAccount(Account account) {
        AccountSet accountSet = getAccountSet();
        // Decided before removal, because removing the account shifts the list and
        // getCurrentAccount would then return a different entry.
        boolean isCurrent = account != null && account.equals(getCurrentAccount());
        accountSet.getAccounts().remove(account);
        //移除的是当前账号时，重置当前账号索引
        if (isCurrent) {
            accountSet.setCurrentIndex(-1);
        }
        saveAccountSet();
    }

    public static void addAccount(String openId, String token, SyncMeResp meResp, int openType) {
        Account account = new Account(meResp, openId, token, openType);
        AccountSet accountSet = getAccountSet();
        if (accountSet == null) {
            accountSet = AccountSet.newAccountSet(token, openId, meResp, openType);
        }
        List<Account> accounts = accountSet.getAccounts();
        // An equal account already in the list is removed first, so re-adding moves it to the
        // front instead of duplicating it. The new account is then selected at index 0.
        accounts.remove(account);
        //把新account放到索引0
        accounts.add(0, account);
        //账号选中序列索引目前就是accounts集合的index
        accountSet.setCurrentIndex(0);
        // Set before saving, because saveAccountSet serializes the cached field, not this local
        // variable.
        UserSession.accountSet = accountSet;
        saveAccountSet();
    }

    public static void saveAccountSet() {
        if (accountSet == null) {
            PreferenceHelper.remove("AccountSet2");
        }
        String accountSetStringJson = JsonUtils.toJson(accountSet);
        Logger.logWithTag("accountSetString", accountSetStringJson);
        PreferenceHelper.putString("AccountSet2", accountSetStringJson);
    }

    public static String getPhone() {
        SyncMeResp.UserEntity user = getUser();
        return user == null ? "" : TextHelper.emptyIfBlank(user.phone);
    }

    public static void updateFromChange(AccountChangeBean changeBean) {
        SyncMeResp.UserEntity user = getUser();
        // Only non-null fields of the change overwrite the profile, and intValue() drops any
        // fraction of money. The profile lives inside the cached account set, so saving the set
        // persists the edit.
        if (user != null && changeBean.getCv() != null) {
            if (changeBean.getCv().getCoin() != null) {
                user.gold = changeBean.getCv().getCoin();
            }
            if (changeBean.getCv().getDiamond() != null) {
                user.diamond = changeBean.getCv().getDiamond();
            }
            if (changeBean.getCv().getMoney() != null) {
                user.money = changeBean.getCv().getMoney().intValue();
            }
            if (changeBean.getCv().getActivebonds() != null) {
                user.activebonds = changeBean.getCv().getActivebonds();
            }
            saveAccountSet();
        }
    }
}
