/*
 * Fetches three kinds of server data (gift, level and recharge), stamps each with the app's
 * version code, stores it as JSON in preferences and reads it back on request. Each fetch reports
 * to an optional HotDataCallback, whose onSuccess receives this manager so the caller can then
 * read the fresh copy through the getCached methods. The recharge fetch first reads its cached
 * record to send that record's md5 with the request, while gift and level fetches send none. The
 * preference keys written by saveData must match those the readers use, so a key changed on one
 * side only stops the cache from being found.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseEntity.BaseHotDataBean;
import com.ixnetor.community.entity.netbean.GiftHotData;
import com.ixnetor.community.entity.netbean.LevelHotData;
import com.ixnetor.community.entity.netbean.RechargeHotData;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.JsonUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.TextHelper;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HotDataManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static HotDataManager instance;
    private ExecutorService executor;

    private HotDataManager() {
        executor = Executors.newFixedThreadPool(1);
    }

    /**
     * Implemented by types that can list resources to download through getLoadResource.
     */
    public interface Downloadable<T> {

        List<T> getLoadResource();

        /**
         * Base for one downloadable item, identified by its md5 and located by its download URL.
         */
        public abstract class DownloadResource {
            protected abstract String getMd5();

            protected abstract String getDownloadUrl();

            public boolean isSuccess;
            public boolean isSuccessUnzip;

            /**
             * False unless a subclass overrides it to ask for the file to be unzipped.
             */
            protected boolean isNeedUnzip() {
                return false;
            }

            @Override
            public boolean equals(Object o) {

                if (!(o instanceof DownloadResource)) {
                    return false;
                }
                // Equality depends only on the two md5 values, so items with different URLs but
                // the same md5 are equal; a null md5 on this side throws.
                return this.getMd5().equals(((DownloadResource) o).getMd5());
            }

            /**
             * Subclasses that unzip must override this, because getUnzipFiles builds a File from
             * it and a null path throws there.
             */
            protected String getResourceUnzipPath() {
                return null;
            }

            public File[] getUnzipFiles() {
                File file = new File(getResourceUnzipPath());
                // Returns null when the folder is missing or is a plain file, so callers must
                // check for null before using the array.
                if (file.exists() && file.isDirectory()) {
                    return file.listFiles();
                }
                return null;
            }
        }
    }

    public static HotDataManager getInstance() {
        if (instance == null) {
            instance = new HotDataManager();
        }
        return instance;
    }

    /**
     * With nothing cached, an empty md5 goes out instead of the cached one.
     */
    public void fetchRechargeData(String dataKey, HotDataCallback callback) {
        RechargeHotData hotData = getCachedRechargeData(dataKey);
        String md5 = hotData != null ? hotData.rechargeMd5 : "";
        fetchRechargeByKey(dataKey, md5, callback);
    }

    public void fetchGiftData(HotDataCallback callback) {
        ApiRequests.getGiftHotData(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleGiftResult((GiftHotData)o);
            }

            public void handleGiftResult(GiftHotData hotData) {
                if (hotData.httpRequestHasData()) {
                    // The app's version code is stored with the data so a later read can tell
                    // which build saved it.
                    hotData.hotDataVersion = DeviceUtils.getVersionCode(YzApplication.context);
                    // Overwrites any earlier gift data under this key, and only when the reply
                    // carries data.
                    saveData(hotData, "hot_data_gift");
                    notifySuccess(callback);
                } else {
                    Logger.logDebug(
                            "gift资源请求失败" + hotData.code);
                    notifyFailure(callback);
                }
            }

            // A network failure is logged and reported to the callback, like the no-data
            // branch. The level fetch below does the same.
            @Override
            public void onFailure(Exception e) {
                Logger.logDebug("gift资源请求失败");
                notifyFailure(callback);
            }
        });
    }

    public void fetchLevelData(HotDataCallback callback) {
        ApiRequests.getLevelHotData(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLevelResult((LevelHotData)o);
            }

            public void handleLevelResult(LevelHotData hotData) {
                if (hotData.httpRequestHasData()) {
                    hotData.hotDataVersion = DeviceUtils.getVersionCode(YzApplication.context);
                    saveData(hotData,"hot_data_level");
                    notifySuccess(callback);
                }else{
                    Logger.logDebug("level资源请求失败"+hotData.code);
                    notifyFailure(callback);
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger.logDebug("level资源请求失败");
                notifyFailure(callback);
            }
        });
    }

    /**
     * Both notify helpers skip a null callback, so callers may fetch without listening.
     */
    private void notifyFailure(HotDataCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifySuccess(HotDataCallback callback) {
        if (callback != null) {
            // Passes the manager itself so the listener can read the cache that was just written.
            callback.onSuccess(this);
        }
    }

    /**
     * Public so callers can give their own md5; results arrive through MainThreadCallback, unlike
     * the gift and level fetches.
     */
    public void fetchRechargeByKey(final String dataKey, String md5, final HotDataCallback callback) {
        ApiRequests.getRechargeHotData(dataKey, md5, new MainThreadCallback() {
            @Override
            public void mainThreadOnSuccess(Object o) {
                handleRechargeResult((RechargeHotData)o);
            }

            public void handleRechargeResult(RechargeHotData rechargeHotData) {
                // 1: new data saved, falls through to report success; -2: cached data still valid
                switch (rechargeHotData.code) {
                    case 1:
                        rechargeHotData.hotDataVersion = DeviceUtils.getVersionCode(YzApplication.context);
                        // The key adds dataKey to a fixed prefix, so each recharge key keeps its
                        // own cache entry, and getCachedRechargeData rebuilds the same key.
                        saveData(rechargeHotData,"hot_data_recharge_" + dataKey);
                    case -2:
                        if (callback != null) {
                            callback.onSuccess(HotDataManager.this);
                        }
                        break;
                    // Any code other than 1 or -2 is logged and reported as a failure.
                    default:
                        Logger.logDebug(
                                "recharge"+rechargeHotData.code);
                        if (callback != null) {
                            callback.onFailure();
                        }
                        break;
                }
            }

            @Override
            public void mainThreadOnFail() {
                Logger.logDebug("recharge");
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }



    /**
     * Returns null when nothing is stored or the stored text is blank; otherwise it parses the
     * JSON.
     */
    public GiftHotData getCachedGiftData() {
        String cachedStr = PreferenceHelper.getString("hot_data_gift");
        return TextHelper.isNotBlank(cachedStr) ? JsonUtils.fromJson(GiftHotData.class,cachedStr) : null;
    }

    public LevelHotData getCachedLevelData() {
        String cachedStr = PreferenceHelper.getString("hot_data_level");
        return TextHelper.isNotBlank(cachedStr) ? JsonUtils.fromJson(LevelHotData.class,cachedStr) : null;
    }

    public RechargeHotData getCachedRechargeData(String dataKey) {
        String cachedStr = PreferenceHelper.getString("hot_data_recharge_" + dataKey);
        return TextHelper.isNotBlank(cachedStr)? JsonUtils.fromJson(RechargeHotData.class,cachedStr) : null;
    }

    /**
     * Uses dataKey exactly as given, with no prefix, so reading recharge data this way needs the
     * full prefixed key.
     */
    public<T extends BaseHotDataBean> T getCachedData(Class<T> classOfT,String dataKey){
        String cachedStr = PreferenceHelper.getString(dataKey);
        return TextHelper.isNotBlank(cachedStr) ? JsonUtils.fromJson(classOfT,cachedStr) : null;
    }

    /**
     * onFailure carries no reason; callers only learn that the fetch or the server reply failed.
     */
    public interface HotDataCallback {
        void onSuccess(HotDataManager hotDataManager);

        void onFailure();
    }

    /**
     * Logs the key and the whole JSON, then replaces whatever was stored under that key.
     */
    public void saveData(Object object ,String key){
        Logger.logDebug("存储的key："+key);
        String cachedStr = JsonUtils.toJson(object);
        Logger.logDebug("存储jsonStr:"+cachedStr);
        PreferenceHelper.putString(key,cachedStr);
    }
}
