// Stand-in for ShareSDK (MobTech) PlatformDb: the signed-in account's fields of one platform.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    /**
     * Kept only in memory here; ShareSDK stores the account on the device across restarts.
     */
    private final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    void clear() {
        values.clear();
    }

    public String getToken() {
        return get("token");
    }

    public String getTokenSecret() {
        return get("secret");
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }
}
