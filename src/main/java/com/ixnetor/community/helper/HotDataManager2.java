/*
 * Keeps six kinds of server-supplied reference data (gift, recharge, zuojia, gift count, banner,
 * level) as JSON strings in preferences and refreshes them on demand. The singleton loads each
 * cached bean once at construction. checkHotDataUpdate sends those beans' md5 values to the
 * server, and for each type the reply flags it re-fetches that type, clearing the stored copy
 * first for all types except recharge. updateHotDataByType picks a preference key, URL and Gson
 * TypeToken by HotDataType, stamps a successful response with the app version code, saves it as
 * JSON and tells any callback on the main thread. Readers get the stored data back through
 * getCachedData.
 */
package com.ixnetor.community.helper;

import com.google.gson.reflect.TypeToken;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseEntity.BaseHotDataBean;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.netbean.BannerHotData;
import com.ixnetor.community.entity.netbean.GiftCountHotData;
import com.ixnetor.community.entity.netbean.GiftHotData;
import com.ixnetor.community.entity.netbean.HotDataChecking;
import com.ixnetor.community.entity.netbean.LevelHotData;
import com.ixnetor.community.entity.netbean.RechargeHotData;
import com.ixnetor.community.entity.netbean.ZuojiaHotData;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.ApiUrls;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.DirectoryUtil;
import com.ixnetor.community.util.JsonUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.TextHelper;

import java.io.File;

/**
 * 功能描述:请求服务器的几个热数据控制类兼工具类
 */
public class HotDataManager2 {

    /**
     * Created lazily by getInstance and never set back to null in this class, so the constructor's
     * six preference reads happen once per process.
     */
    private static HotDataManager2 instance;

    /**
     * Snapshot of each cached bean taken at construction, or null when nothing was stored; these
     * final fields are not updated when a later request saves new data, so checkHotDataUpdate
     * keeps sending the md5 values read here.
     */
    private final GiftHotData      giftData;
    private final RechargeHotData  rechargeData;
    private final ZuojiaHotData    zuojiaData;
    private final GiftCountHotData giftCountData;
    private final BannerHotData    bannerData;
    private final LevelHotData     levelData;

    /**
     * Each read goes through getCachedData, so a missing or blank preference leaves that field
     * null instead of failing.
     */
    private HotDataManager2() {
        giftData = getCachedData(GiftHotData.class, HotDataType.GIFT_DATA);
        rechargeData = getCachedData(RechargeHotData.class, HotDataType.RECHARGE_DATA);
        zuojiaData = getCachedData(ZuojiaHotData.class, HotDataType.ZUOJIA_DATA);
        giftCountData = getCachedData(GiftCountHotData.class, HotDataType.GIFT_COUNT_DATA);
        bannerData = getCachedData(BannerHotData.class, HotDataType.BANNER_DATA);
        levelData = getCachedData(LevelHotData.class, HotDataType.LEVEL_DATA);
    }

    /**
     * Synchronized so that two threads cannot each build an instance and repeat the preference
     * reads.
     */
    public static synchronized HotDataManager2 getInstance() {
        if (instance == null) {
            instance = new HotDataManager2();
        }
        return instance;
    }

    /**
     * 检查所有的热数据是否需要更新
     */
    public void checkHotDataUpdate() {
        // A missing bean is sent as an empty string in place of its md5, so the request always
        // carries all six values.
        String rechargeMd5 = rechargeData == null ? "" : rechargeData.rechargeMd5;
        String giftMd5 = giftData == null ? "" : giftData.giftMd5;
        String motoringMd5 = zuojiaData == null ? "" : zuojiaData.motringMd5;
        String giftCountMd5 = giftCountData == null ? "" : giftCountData.md5;
        String bannerMd5 = bannerData == null ? "" : bannerData.getBannerMd5();
        String levelMd5 = levelData == null ? "" : levelData.getLevelMd5();
        ApiRequests.checkHotData(rechargeMd5, giftMd5, motoringMd5, giftCountMd5, bannerMd5, levelMd5, new HttpCallback() {

            @Override
            public void onSuccess(Object obj) {
                handleCheckResult((HotDataChecking) obj);
            }

            protected void handleCheckResult(HotDataChecking obj) {
                // Only a reply that httpRequestHasData accepts is acted on; each true flag starts
                // its own request with a null callback, so no one is told the outcome from here.
                if (obj.httpRequestHasData()) {
                    // 座驾
                    if (obj.motoring) {
                        Logger.logDebug("座驾热数据需要更新");
                        clearHotDataFile("hot_data_zuojia");
                        updateHotDataByType(null, HotDataType.ZUOJIA_DATA);
                    }
                    // 礼物
                    if (obj.gift) {
                        Logger.logDebug("礼物热数据需要更新");
                        clearHotDataFile("hot_data_gift");
                        updateHotDataByType(null, HotDataType.GIFT_DATA);
                    }
                    // 充值
                    if (obj.recharge) {
                        Logger.logDebug("充值数据需要更新");
                        updateHotDataByType(null, HotDataType.RECHARGE_DATA);
                    }
                    // 礼物数量
                    if (obj.giftcount) {
                        Logger.logDebug("礼物数量数据需要更新");
                        clearHotDataFile("hot_data_gift_count");
                        updateHotDataByType(null, HotDataType.GIFT_COUNT_DATA);
                    }
                    // banner
                    if (obj.banner) {
                        Logger.logDebug("banner热数据需要更新");
                        clearHotDataFile("hot_data_banner");
                        updateHotDataByType(null, HotDataType.BANNER_DATA);
                    }
                    // 等级
                    if (obj.level) {
                        Logger.logDebug("等级热数据需要更新");
                        clearHotDataFile("hot_data_level");
                        updateHotDataByType(null, HotDataType.LEVEL_DATA);
                    }
                } else
                    Logger.logDebug("热数据更新失败");
            }

            @Override
            public void onFailure(Exception e) {
                Logger.logDebug("热数据更新失败");
            }
        });
    }

    /**
     * Deletes the hot-data file named after the key and removes the preference with that same key;
     * the delete result is ignored, so a file that does not exist causes no error.
     */
    private void clearHotDataFile(String key) {
        File hotDataFile = getHotDataFile(key);
        hotDataFile.delete();
        PreferenceHelper.remove(key);
    }

    /**
     * Example: the key hot_data_gift becomes the public hot-data directory, then "/", then
     * hot_data_gift.
     */
    private File getHotDataFile(String hotDataName) {
        String pubDir = DirectoryUtil.getPubDir(DirectoryUtil.PubDirType.PUB_DIR_TYPE_HOT_DATA);
        String path = pubDir + "/" + hotDataName;
        return new File(path);
    }

    @SuppressWarnings("unchecked")
    public <T extends ServerResult> void updateHotDataByType(final HotDataCallback callback, HotDataType hotdataType) {
        final String key = getHotDataName(hotdataType);
        String url = getSettingUrl(hotdataType);
        HttpCallback hotcallback = new HttpCallback<T>() {

            @Override
            public void onSuccess(T obj) {
                handleResponse(obj);
            }

            protected void handleResponse(T obj) {
                if (obj.httpRequestSuccess()) {
                    Logger.logInfo("------------updateHotDataByType-----------资源请求成功--"
                            + obj.getClass().getSimpleName());
                    ((BaseHotDataBean) obj).hotDataVersion = DeviceUtils.getVersionCode(YzApplication.context);
                    // Saved here on the callback thread, and saved again in notifySuccess when a
                    // callback was given.
                    saveHotData(obj, key);
                    notifySuccess(callback, obj, key);
                } else {
                    Logger.logInfo("------------updateHotDataByType----------资源请求失败---");
                    notifyFailure(callback);
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger.logDebug("资源请求失败");
                notifyFailure(callback);
            }
        };

        try {
            // The token tells the HTTP layer which bean class to parse into. For ADVERTISE_DATA
            // createTypeToken throws, the exception is only printed, and the request is still sent
            // without a token set here and with an empty URL, because both switch helpers return
            // empty strings for that type.
            hotcallback.typeToken = createTypeToken(hotdataType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequests.requestWithUrl(url, hotcallback);
    }

    /**
     * Maps each HotDataType that has its own bean class to an anonymous TypeToken subclass, which
     * keeps the generic type for Gson; any other type, which for the enum as shown is
     * ADVERTISE_DATA, throws.
     */
    private TypeToken createTypeToken(HotDataType hotdataType) throws Exception {
        TypeToken typeToken2 = null;
        switch (hotdataType) {
            case LEVEL_DATA:
                typeToken2 = new TypeToken<LevelHotData>() {};
                break;
            case ZUOJIA_DATA:
                typeToken2 = new TypeToken<ZuojiaHotData>() {};
                break;
            case GIFT_DATA:
                typeToken2 = new TypeToken<GiftHotData>() {};
                break;
            case RECHARGE_DATA:
                typeToken2 = new TypeToken<RechargeHotData>() {};
                break;
            case GIFT_COUNT_DATA:
                typeToken2 = new TypeToken<GiftCountHotData>() {};
                break;
            case BANNER_DATA:
                typeToken2 = new TypeToken<BannerHotData>() {};
                break;
            default:
                throw new Exception("have not return a TypeToken  by hotdataType!!!!");
        }
        return typeToken2;
    }

    // The reply arrives on a network thread and the callbacks draw (level icons, banners), so they
    // are handed on on the main thread. The data is saved again there right before the callback reads
    // it, as a hot data check may have cleared the entry meanwhile.
    private void notifyFailure(final HotDataCallback callback) {
        if (callback != null) {
            HttpCallback.handler.post(new Runnable() { public void run() { callback.onFailure(); } });
        }
    }

    /**
     * The callback receives the manager, not the bean; it reads the fresh data through
     * getCachedData, which parses the JSON saved just before.
     */
    private void notifySuccess(final HotDataCallback callback, final Object hotData, final String key) {
        if (callback != null) {
            HttpCallback.handler.post(new Runnable() { public void run() {
                saveHotData(hotData, key);
                callback.onSuccess(HotDataManager2.this);
            } });
        }
    }

    // 获取指定类型的数据
    @SuppressWarnings("unchecked")
    public <T extends BaseHotDataBean> T getCachedData(Class<T> clazz, HotDataType hotdataType) {
        T hotData = null;
        String hotDataName = getHotDataName(hotdataType);
        String jsonStr = PreferenceHelper.getString(hotDataName);
        if (TextHelper.isNotBlank(jsonStr)) {
            hotData = JsonUtils.fromJson(clazz, jsonStr);
        }
        return hotData;
    }

    /**
     * The same string serves as preference key and hot-data file name, so the literal keys passed
     * to clearHotDataFile must match these cases; ADVERTISE_DATA falls to default and gets an
     * empty name.
     */
    private String getHotDataName(HotDataType hotdataType) {
        String hotDataName = "";
        switch (hotdataType) {
            case LEVEL_DATA:
                hotDataName = "hot_data_level";
                break;
            case ZUOJIA_DATA:
                hotDataName = "hot_data_zuojia";
                break;
            case GIFT_DATA:
                hotDataName = "hot_data_gift";
                break;
            case RECHARGE_DATA:
                hotDataName = "hot_data_recharge";
                break;
            case GIFT_COUNT_DATA:
                hotDataName = "hot_data_gift_count";
                break;
            case BANNER_DATA:
                hotDataName = "hot_data_banner";
                break;
            default:
                break;
        }
        return hotDataName;
    }

    /**
     * URLs come from static ApiUrls fields; ADVERTISE_DATA falls to default and yields an empty
     * URL.
     */
    private String getSettingUrl(HotDataType hotdataType) {
        String settingUrl = "";
        switch (hotdataType) {
            case LEVEL_DATA:
                settingUrl = ApiUrls.settingLevelUrl;
                break;
            case ZUOJIA_DATA:
                settingUrl = ApiUrls.settingMotoringUrl;
                break;
            case GIFT_DATA:
                settingUrl = ApiUrls.settingGiftUrl;
                break;
            case RECHARGE_DATA:
                settingUrl = ApiUrls.settingRechargeUrl;
                break;
            case GIFT_COUNT_DATA:
                settingUrl = ApiUrls.settingGiftCountUrl;
                break;
            case BANNER_DATA:
                settingUrl = ApiUrls.settingBannerUrl;
                break;
            default:
                break;
        }
        return settingUrl;
    }

    /**
     * ADVERTISE_DATA is the only constant with no key, URL or token mapping in this class.
     */
    public enum HotDataType {
        LEVEL_DATA, ZUOJIA_DATA, GIFT_DATA, RECHARGE_DATA, GIFT_COUNT_DATA, ADVERTISE_DATA, BANNER_DATA,
    }

    // 保存任意对象
    public void saveHotData(Object hotData, String pref_hot_data) {
        Logger.logDebug("存储的key：" + pref_hot_data);
        String jsonStr = JsonUtils.toJson(hotData);
        Logger.logDebug("存储jsonStr:" + jsonStr);
        PreferenceHelper.putString(pref_hot_data, jsonStr);

    }

    /**
     * Both methods are posted to HttpCallback.handler, and only when updateHotDataByType was given
     * a non-null callback.
     */
    public static interface HotDataCallback {
        void onSuccess(HotDataManager2 manager);

        void onFailure();
    }
}
