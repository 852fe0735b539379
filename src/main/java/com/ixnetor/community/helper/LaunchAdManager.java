/*
 * Keeps one cached launch-screen image file and decides whether it may be shown. fetchAd sends the
 * MD5 of the cached file, or an empty string when there is none, with the splash-ad request. A
 * response with data starts a download to the same fixed path and sets the "AdPicDisplay"
 * preference; some response codes only change that flag. loadBitmap later needs both the flag and
 * the file before it decodes the image and reports to an AdPicListener. Downloads, MD5 checks and
 * deletions all work on picPath, so a new download overwrites the previous image.
 */
package com.ixnetor.community.helper;

import android.graphics.Bitmap;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.AdvertisePicEntity;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.DirectoryUtil;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.Md5Util;
import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;

import java.io.File;

public class LaunchAdManager {

    /**
     * Shared instance, created by getInstance on its first call.
     */
    public static LaunchAdManager instance;

    public static LaunchAdManager getInstance() {
        if (instance == null) {
            instance = new LaunchAdManager();
        }
        return instance;
    }

    /**
     * The key carries the package suffix, so each package variant gets its own ad file name under
     * the ad public directory. Every read, write and delete in this class uses picPath.
     */
    public static final String adCacheKey = "launchAd_" + DirectoryUtil.getPackageSuffix();
    private String picPath = DirectoryUtil.getPubPath(DirectoryUtil.PubDirType.PUB_DIR_TYPE_AD, adCacheKey);


    public void fetchAd() {
        // Stays empty when no cached file exists, so the request carries a file fingerprint only
        // when there is a file to compare.
        String md5 = "";
        if (isAdExists()) {
            md5 = Md5Util.fileMd5(new File(picPath));
        }
        ApiRequests.getSplashAd(md5, new MainThreadCallback() {
            @Override
            public void mainThreadOnSuccess(Object result) {
                handleAdResponse((AdvertisePicEntity) result);
            }

            public void handleAdResponse(AdvertisePicEntity response) {
                // Codes -2 and -3 change only the display flag and start no download. Any other
                // response without data leaves both the flag and the file as they are.
                if (response.httpRequestHasData()) {
                    downloadAd(response.splashMd5, response.imgurl);
                    // The flag is set as soon as the download starts, not when it finishes.
                    // loadBitmap still checks that the file exists, so a flag without a file shows
                    // nothing.
                    PreferenceHelper.putBoolean("AdPicDisplay", true);
                } else if (response.getCode() == -2) {
                    PreferenceHelper.putBoolean("AdPicDisplay", false);
                } else if (response.getCode() == -3) {
                    PreferenceHelper.putBoolean("AdPicDisplay", true);
                }
            }

            // A failed request leaves the flag and the cached file unchanged.
            @Override
            public void mainThreadOnFail() {

            }
        });
    }

    public void downloadAd(final String md5, final String resourceName) {
        // A blank resource name returns before any request, so the cached file and flag stay as
        // they were.
        if (TextHelper.isBlank(resourceName)) {
            return;
        }
        try {
            ApiRequests.downloadFile(UiUtils.resolvePicUrl(resourceName), picPath, new HttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleDownload((File) result);
                }

                public void handleDownload(File response) {
                    if (response != null) {
                        // On an MD5 mismatch the returned file is deleted, so a corrupt or
                        // unexpected image is not shown later.
                        if (checkMd5(response, md5)) {
                            Logger.logDebug("md5校验资源成功");
                        } else {
                            Logger.logDebug("md5校验失败");
                            response.delete();
                        }
                    } else {
                        // A null result and onFailure both remove the cached ad, so no stale image
                        // remains after a failed download.
                        deleteAd();
                        Logger.logDebug("下载失败：" + UiUtils.resolvePicUrl(resourceName));
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    deleteAd();
                    Logger.logDebug("下载失败：" + UiUtils.resolvePicUrl(resourceName));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null listener does nothing. Otherwise exactly one listener method is called. When the flag
     * is false or the file is missing, the message joins the values as text, for example
     * "...display:false,isAdPicExisttrue".
     */
    public void loadBitmap(AdPicListener listener, int w, int h) {
        if (listener != null) {
            boolean display = PreferenceHelper.getBoolean("AdPicDisplay");
            if (display && isAdExists()) {
                try {
                    // Decoding is sampled toward w by h and uses RGB_565, which needs two bytes
                    // per pixel instead of four. A null result and a thrown exception both report
                    // the same failure string.
                    final Bitmap bitmap = BitmapUtil.decodeSampledBitmap(picPath, w, h, Bitmap.Config.RGB_565);
                    if (bitmap == null) {
                        listener.onError(YzApplication.context.getString(R.string.analysis_picture_fail));
                    } else {
                        listener.onBitmapLoaded(bitmap);
                    }
                } catch (Exception e) {
                    listener.onError(YzApplication.context.getString(R.string.analysis_picture_fail));
                }


            } else {
                listener.onError(YzApplication.context.getString(R.string.picture_not_show) + "display:" + display + "," + "isAdPicExist" + isAdExists());

            }
        }
    }

    /**
     * Checks only that a file is present at picPath, not that it is a valid image. A debug line is
     * logged on each check that finds it.
     */
    private boolean isAdExists() {
        if (new File(picPath).exists()) {
            Logger.logDebug("广告图存在");
            return true;
        }
        return false;
    }

    private void deleteAd() {
        File file = new File(picPath);
        if (file.exists()) {
            file.delete();
        }
    }

    private boolean checkMd5(File file, String md5) {
        String fileMd5 = Md5Util.fileMd5(file);
        Logger.logDebug("文件MD5" + fileMd5 + " 需要校验的md5:" + md5);
        // The comparison ignores case, so an upper-case and a lower-case hex digest of the same
        // bytes match. A null expected md5 makes equalsIgnoreCase return false, and the file is
        // deleted.
        return fileMd5.equalsIgnoreCase(md5);
    }

    public interface AdPicListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onError(String msg);
    }

}
