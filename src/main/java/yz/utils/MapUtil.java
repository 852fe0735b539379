/*
 * Builds the parameter maps sent with requests: getBaseMap carries only the current user's uid,
 * while getLoginMap combines fixed values, the channel id and device identifiers from
 * DeviceInfoHelper. Cid is read from the application's manifest meta-data through
 * getMetaDataStringApplication and getAppMetaDataBundle.
 */
package yz.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import yz.model.UserInfo;

public class MapUtil {
	

    public static final String platid = "1077";
    
    /**
     * 渠道号
     */
    public static String Cid = getMetaDataStringApplication("CARDGAME_CHANNEL", null);

    private static Bundle getAppMetaDataBundle(PackageManager packageManager, String packageName) {
        Bundle bundle = null;
        try {
            // Without GET_META_DATA, metaData comes back null. A missing
            // package yields null rather than an exception.
            bundle = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException exception) {
        }
        return bundle;
    }
    
    /**
     * 基础map参数
     */
    public static Map getBaseMap() {
        Map map = new HashMap();
        map.put("uid", UserInfo.getInstance().getUid()+"");
        return map;
    }

    /**
     * 登录信息
     */
    public static Map getLoginMap() {
        Map map = new HashMap();
        map.put("plat", platid);
        // May be null when the meta-data key was missing; HashMap accepts the null value.
        map.put("cid", Cid);
        GameLog.log("Cid="+Cid);
        map.put("deviceid", DeviceInfoHelper.defaultHelper().getDriverId());
        map.put("imsi", DeviceInfoHelper.defaultHelper().getImei());
        map.put("appversion", "1.0");
        map.put("ssid", "1");
        map.put("iszjh", "1");        
        return map;
    }

    public static String getMetaDataStringApplication(String key, String defaultValue) {
        Context context = ContextHelper.getContext();
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        Bundle bundle = getAppMetaDataBundle(packageManager, packageName);
        // Returns the default both when there is no meta-data at all and when the key is absent;
        // Bundle.getString gives null for a stored value that is not a String.
        if (bundle == null || !bundle.containsKey(key))
            return defaultValue;
        return bundle.getString(key);
    }
}
