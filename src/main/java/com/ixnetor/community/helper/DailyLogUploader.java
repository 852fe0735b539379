/*
 * Process-wide singleton that reports device info to the server at most once per calendar day and
 * records share events. uploadDailyLog checks an in-memory in-progress flag and the last upload
 * time. That time is read from preferences on first use and written back after each success.
 * Callers get a success callback both when an upload finishes and when it is skipped. shareRecord
 * turns a share mode and a position code into labels and sends them with the uid.
 */
package com.ixnetor.community.helper;

import android.content.Context;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseEntity.*;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.TimeFormatUtils;

import java.text.SimpleDateFormat;

/**
 * 日常日志上传管理
 *
 */
public class DailyLogUploader {

    /**
     * Created lazily in getInstance with no locking.
     */
    private static DailyLogUploader instance;
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;

    /**
     * Zero means not yet read from preferences; loadLastUploadTime fills it on the first call.
     */
    private long lastUploadTime = 0;
    /**
     * Set before the request starts and cleared in both the success and failure handlers, so
     * overlapping calls never start a second request.
     */
    private boolean uploading = false;

    public static DailyLogUploader getInstance() {
        if (instance == null) instance = new DailyLogUploader();
        return instance;
    }

    /**
     * 上传日常日志
     */
    public void uploadDailyLog(Context context, final UploadCallback callback) {
        //正在上传直接回调
        if (uploading) {
            // A call made while an upload is running reports success at once instead of waiting
            // for the running request's result.
            if (callback != null) callback.onUploadSuccess();
            return;
        }
        //上传时间
        if (lastUploadTime == 0) loadLastUploadTime();
        //今天上传过一次就不再上传
        if (TimeFormatUtils.isToday(lastUploadTime)) {
            // Reached when the stored time falls on today, so at most one report is sent per day.
            if (callback != null) callback.onUploadSuccess();
            return;
        }
        uploading = true;
        Logger.logDebug("开始上传日常日志上次上传是：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(lastUploadTime));
        ApiRequests.reportDeviceInfo(context, new HttpCallback<ServerResult>() {
            @Override
            public void onSuccess(ServerResult result) {
                handleUploadSuccess(result);
            }

            protected void handleUploadSuccess(ServerResult result) {
                NotifySettings.getInstance().setFirstRunDone();
                if (callback != null) callback.onUploadSuccess();
                Logger.logDebug("记录日常日志成功");
                // Only success updates the stored time, in memory and in preferences, so after a
                // failure the next call can upload again the same day.
                lastUploadTime = System.currentTimeMillis();
                saveLastUploadTime();
                uploading = false;
            }

            @Override
            public void onFailure(Exception e) {
                uploading = false;
                if (callback != null) callback.onUploadFailure();
            }
        });
    }

    /**
     * 分享日志统计
     *
     * @param mode     分享模式
     * @param uid      uid
     * @param position 位置
     */
    public void shareRecord(ShareMode mode, int type, String uid, int position) {
        // Nothing at all happens when mode is null, because the whole body sits inside the null
        // check; otherwise each listed mode sets modeS before the request.
        String modeS = null;
        if (mode != null) {
            switch (mode) {
                case MODE_QQ:
                    modeS = "";
                    break;

                case MODE_PENGYOUQUAN:
                    modeS = "";//微信朋友圈
                    break;
                case MODE_WEIXIN:
                    modeS = "";//微信
                    break;
                case MODE_WEIBO:
                    modeS = "";//微博
                    break;
                case MODE_QQ_ZONE:
                    modeS = "";//QQ空间
                    break;
                case MODE_FACEBOOK:
                    modeS = "";//FB
                    break;
                case MODE_TWITTER:
                    modeS = "";//Twitter
                    break;
                case MODE_LINE:
                    modeS = "";//Line
                    break;
            }
            // Positions 0 to 8 and 101 map to localized labels; any other code leaves the label
            // empty, and the raw position is still sent.
            String positionS = "";
            switch (position) {
                case 0:
                    positionS = YzApplication.context.getString(R.string.webpage_share);//"网页分享"
                    break;
                case 1:
                    positionS = YzApplication.context.getString(R.string.task);//"任务"
                    break;
                case 2:
                    positionS = YzApplication.context.getString(R.string.baofang_inside);//"爆房内"
                    break;
                case 3:
                    positionS = YzApplication.context.getString(R.string.start_live);//"开播"
                    break;
                case 4:
                    positionS = YzApplication.context.getString(R.string.over_live);//"下播"
                    break;
                case 5:
                    positionS = YzApplication.context.getString(R.string.official_inform);//"官方通知"
                    break;
                case 6:
                    positionS = YzApplication.context.getString(R.string.add_zhai_you);//"招宅友"
                    break;
                case 7:
                    positionS = YzApplication.context.getString(R.string.house_home_page_banner);//"新屋首页Banner"
                    break;
                case 8:
                    positionS = YzApplication.context.getString(R.string.house_activi_entrance);//"爆房活动入口"
                    break;
                case 101://展示礼物
                    positionS = YzApplication.context.getString(R.string.display_gift);//"展示礼物"
                    break;
            }
            Logger.logDebug((type == 1 ? "" : "") + positionS + "" + modeS + "" + uid + "");
            // type is sent as its decimal string, so TYPE_TWO goes out as "2"; the result is only
            // logged and failures are ignored.
            ApiRequests.uploadLiveMode(type + "", modeS, uid, position, new HttpCallback<ServerResult>() {
                @Override
                public void onSuccess(ServerResult result) {
                    handleShareSuccess(result);
                }

                protected void handleShareSuccess(ServerResult result) {
                    Logger.logDebug("分享记录 成功哟！");
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
        }
    }

    /**
     * Reads and writes share the key "lastTimeSubmitNormal"; both methods must use the same key
     * for the once-per-day check to survive restarts.
     */
    private void loadLastUploadTime() {
        lastUploadTime = PreferenceHelper.getLong("lastTimeSubmitNormal");
    }

    private void saveLastUploadTime() {
        PreferenceHelper.putLong("lastTimeSubmitNormal", lastUploadTime);
    }


    /**
     * Either method may run before uploadDailyLog returns, when the call is skipped, or later from
     * the request callback.
     */
    public interface UploadCallback {
        public void onUploadSuccess();

        public void onUploadFailure();
    }

    /**
     * 分享模式
     */
    public enum ShareMode {
        MODE_QQ, MODE_WEIBO, MODE_PENGYOUQUAN, MODE_WEIXIN, MODE_QQ_ZONE, MODE_FACEBOOK, MODE_TWITTER, MODE_LINE
    }

}
