/*
 * Sends a share request to one of several social platforms and reports the outcome. share() picks
 * the platform by a numeric code and checks its client where it can. It then builds platform
 * parameters from a ShareInfo and its getShareType value, and records the attempt with
 * DailyLogUploader. ShareSDK results come back through ShareListener as a Message whose what is 0,
 * 1 or 2, and reach handleMessage. That method calls the shared callback and records successful
 * shares. Facebook and Twitter report through their own helpers instead. The singleton keeps the
 * activity, the callback and a static fallback image path between calls, so the activity and
 * callback must be set before sharing.
 */
package com.ixnetor.community.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.line.Line;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.b.g;
import com.mob.tools.b.l;
import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UrlUtils;
import com.ixnetor.community.helper.DailyLogUploader;
import com.ixnetor.community.helper.ImageDownloader;
import com.ixnetor.community.helper.facebook.FacebookShareListener;
import com.ixnetor.community.helper.facebook.FacebookShareManager;
import com.ixnetor.community.helper.twitter.TwitterAuthCallbacks;
import com.ixnetor.community.helper.twitter.TwitterLoginHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * <p>
 * 分享助手
 * </p>
 */

public class ShareManager implements Handler.Callback {

    /**
     * One callback serves the whole singleton. A later setCallback replaces it, and any result
     * still pending reaches the newer callback.
     */
    private ShareCallback callback;

    //分享图片从本地获取
    private static String sharePicPath;
    private static ShareManager instance;
    /**
     * Needed by Facebook sharing and by the copy-link case. The singleton keeps referencing it
     * until withActivity replaces it.
     */
    private FragmentActivity activity;

    private ShareManager() {
        // ShareSDK is initialized once, when the singleton is first created.
        ShareSDK.initSDK(YzApplication.context);
        ShareSDK.closeDebug();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();

        }
        return instance;
    }

    public ShareManager withActivity(FragmentActivity activity) {
        // Sets the activity on this object and returns the singleton, so chained calls act on the
        // same shared instance and its state.
        this.activity = activity;
        return getInstance();
    }

    public void setCallback(ShareCallback callback) {
        // Set this before sharing. With no callback, results produce neither callback calls nor
        // result toasts.
        this.callback = callback;
    }

    /**
     * 准备分享图片,保存在sharePicPath,在没有图片分享需要获取图片时使用
     */
    public static void prepareSharePic(Context context) {
        //准备分享图片
        if (sharePicPath == null) {
            try {
                // The file name is fixed, so later calls or later app runs find the existing file
                // and reuse it without drawing it again.
                sharePicPath = g.a(context, null) + "/pic_image_share1.png";
                File file = new File(sharePicPath);
                // An existing file is kept as it is. Only a newly created file gets the launcher
                // icon written as PNG at quality 100.
                if (!file.exists()) {
                    file.createNewFile();
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        // Closing in finally keeps a failed compress from leaving the stream open.
                        fos.close();
                    }
                }
            } catch (Throwable t) {
                // Any failure deletes the partial file and resets the path, so the next call
                // starts again from scratch.
                t.printStackTrace();
                if (sharePicPath != null) {
                    new File(sharePicPath).delete();
                }
                sharePicPath = null;
            }
        }
    }

    /**
     * 分享给好友
     *
     * @param info
     * @param shareType      分享平台类型
     * @param action         动作来源，用于上传记录
     * @param targetId       分享目标ID
     */
    public void share(final ShareInfo info,
                      final int shareType,
                      final String action,
                      final int targetId) {
        //没有设置分享图片的置为公共的分享图片


        if (info.getImageUrl() == null && sharePicPath == null) {
            // The fallback picture is prepared only when no local image is given and none is ready
            // yet. A network image alone does not prevent this.
            prepareSharePic(YzApplication.context);
        }

        // Each successful branch sets this before the common record at the end of the method.
        DailyLogUploader.ShareMode shareMode = null;

        // shareType codes: 1 Facebook, 2 Twitter, 3 WeChat friends, 4 WeChat Moments, 5 Weibo, 6
        // QQ, 7 QQ Zone, 8 LINE, 9 copy link. Paths that return early skip the TYPE_ONE record below, and an unknown code
        // records a null mode.
        switch (shareType) {
            case 3:
                // WeChat friends and Moments both check the Wechat client. Without it, the user
                // sees an install prompt.
                if (isWechatAvailable()) {
                    shareWechat(info, action, targetId);
                    shareMode = DailyLogUploader.ShareMode.MODE_WEIXIN;
                } else {
                    ToastUtils.showToast(YzApplication.context.getString(R.string.please_install_weichat_client));
                    return;
                }
                break;
            case 4:
                if (isWechatAvailable()) {
                    shareWechatMoments(info, action, targetId);
                    shareMode = DailyLogUploader.ShareMode.MODE_PENGYOUQUAN;
                } else {
                    ToastUtils.showToast(YzApplication.context.getString(R.string.please_install_weichat_client));
                    return;
                }
                break;
            case 5:
                // Weibo, QQ and QQ Zone all go through sharePlatform, each after checking its own
                // client.
                if (isPlatformValid(SinaWeibo.NAME)) {
                    sharePlatform(SinaWeibo.NAME, info, action, targetId);
                    shareMode = DailyLogUploader.ShareMode.MODE_WEIBO;
                } else {
                    ToastUtils.showToast(YzApplication.context.getString(R.string.please_install_weibo_client));
                    return;
                }
                break;
            case 6:
                if (isPlatformValid(QQ.NAME)) {
                    sharePlatform(QQ.NAME, info, action, targetId);
                    shareMode = DailyLogUploader.ShareMode.MODE_QQ;
                } else {
                    ToastUtils.showToast(YzApplication.context.getString(R.string.please_install_qq_client));
                    return;
                }
                break;
            case 7:
                if (isPlatformValid(QZone.NAME)) {
                    sharePlatform(QZone.NAME, info, action, targetId);
                    shareMode = DailyLogUploader.ShareMode.MODE_QQ_ZONE;
                } else {
                    ToastUtils.showToast(YzApplication.context.getString(R.string.please_install_qq_client));
                    return;
                }
                break;
            case 1:

                // Facebook has no client check here. The attempt is recorded whatever
                // FacebookShareManager does later.
                shareMode = DailyLogUploader.ShareMode.MODE_FACEBOOK;
                shareFacebook(info, action, targetId);
                break;

            case 2:


                // Prefers the local image over the network one, and stays null when neither is
                // set.
                final String finalPicUrl;
                String imageUrl = info.getImageUrl();
                String netImageUrl = info.getNetImageUrl();

                if (imageUrl != null) {
                    finalPicUrl = imageUrl;
                } else if (netImageUrl != null) {
                    finalPicUrl = netImageUrl;
                } else {
                    finalPicUrl = null;
                }

                if (!TextUtils.isEmpty(finalPicUrl)) {
                    // Query parameters are stripped before the download. The Twitter share waits
                    // for the download and, if it fails, shares without an image.
                    ImageDownloader.downloadImage(UrlUtils.stripQueryParams(finalPicUrl), new ImageDownloader.ImageDownloadCallback() {
                        @Override
                        public void onDownloadSuccess(String path) {
                            shareTwitter(info, path);
                        }

                        @Override
                        public void onDownloadError() {
                            shareTwitter(info, null);
                        }
                    });
                } else {
                    shareTwitter(info, null);
                }


                // Recorded as an attempt at once, before the asynchronous download and share
                // finish.
                shareMode = DailyLogUploader.ShareMode.MODE_TWITTER;

                break;

            case 8:
                // LINE shares only when its client is valid, then returns without any record, and
                // shows no toast when the client is missing.
                if (isLineAvailable()) {
                    shareLine(info, action, targetId);
                    DailyLogUploader.ShareMode lineMode = DailyLogUploader.ShareMode.MODE_LINE;
                }
                return;

            case 9:
                // Copy link uses activity, so withActivity must have been called first.
                // Concatenating with "" turns a null url into the text "null".
                ToastUtils.showToast(activity.getString(R.string.copy_success));
                DeviceUtils.copyToClipboard(activity, "" + info.getUrl());
                return;
            default:
                break;
        }
        // TYPE_ONE records the attempt. ShareSDK shares that succeed are recorded again with
        // TYPE_TWO in handleMessage.
        DailyLogUploader.getInstance().shareRecord(shareMode, DailyLogUploader.TYPE_ONE, action, targetId);

    }

    /**
     * Shares the text, an optional image path and the link through TwitterLoginHelper. On success
     * the callback receives 2, the Twitter code that share() uses.
     */
    private void shareTwitter(final ShareInfo info, String imagePath) {

        TwitterLoginHelper.share(info.getContent(), imagePath, info.getUrl(), YzApplication.context, new TwitterAuthCallbacks.AuthCallback() {
            @Override
            public void onShareResult(boolean shareSuccess) {
                super.onShareResult(shareSuccess);

                // Toasts appear only when a callback is set; with none, the result is silent.
                if (shareSuccess) {
                    if (callback != null) {
                        callback.onShareSuccess(2);
                        ToastUtils.showToast(YzApplication.context.getString(R.string.share_succeed));
                    }
                } else {
                    if (callback != null) {
                        callback.onShareFailed(YzApplication.context.getString(R.string.share_fail));
                        ToastUtils.showToast(YzApplication.context.getString(R.string.share_fail));
                    }
                }
            }
        });
    }

    /**
     * Picks the image in this order: local, then network, then the default picture. Unlike the
     * null checks in the other share methods, a blank value counts as missing here.
     */
    private void shareFacebook(final ShareInfo info, String action, final int targetId) {
        String imageUrl = info.getImageUrl();
        String netImageUrl = info.getNetImageUrl();
        String url = info.getUrl();

        if (!TextHelper.isBlank(imageUrl)) {
            //提供内存图片优先使用
        } else if (!TextHelper.isBlank(netImageUrl)) {
            imageUrl = netImageUrl;
        } else {
            imageUrl = sharePicPath;
        }

        // Only share types 2 (photo) and 3 (link) reach FacebookShareManager. Types 1 and 4 start
        // no share.
        switch (info.getShareType()) {
            case 2:
                FacebookShareManager.INSTANCES.sharePhoto(info, activity, imageUrl);
                break;
            case 3:
                FacebookShareManager.INSTANCES.shareLink(info, activity, imageUrl);
                break;
        }
        // This listener is set after the share call and replaces any earlier one. On success the
        // callback receives targetId rather than a platform code.
        FacebookShareManager.INSTANCES.setShareListener(new FacebookShareListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onShareSuccess(targetId);
                    ToastUtils.showToast(YzApplication.context.getString(R.string.share_succeed));
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onShareFailed(error);
                    ToastUtils.showToast(YzApplication.context.getString(R.string.share_fail));
                }
            }
        });
    }

    /**
     * Falls back to the default picture only when both image fields are null. buildShareParams
     * then uses that path only for image shares.
     */
    private void shareLine(ShareInfo info, String action, int targetId) {
        String imageUrl = info.getImageUrl();
        String netImageUrl = info.getNetImageUrl();

        if (imageUrl == null && netImageUrl == null) {
            //如果都没有,使用默认的路径,前面已经检查处理过了
            imageUrl = sharePicPath;
        }

        // The task carries the action, targetId and platform name so that handleMessage can report
        // and record the result.
        final ShareTask shareTask = new ShareTask(action, targetId, Line.NAME);
        ShareListener lis = new ShareListener(shareTask);
        Platform platform = ShareSDK.getPlatform(Line.NAME);
        platform.setPlatformActionListener(lis);
        //设置回调信息
        platform.share(buildShareParams(info, imageUrl));
    }

    /**
     * Builds generic parameters from the share type. 1 gives text. 2 gives an image from imageUrl.
     * 3 gives text, the network image and the url under ShareSDK type 2. Any other type leaves the
     * share type unset.
     */
    @NonNull
    private Platform.ShareParams buildShareParams(ShareInfo info, String imageUrl) {
        // 分享参数
        Platform.ShareParams params = new Platform.ShareParams();

        switch (info.getShareType()) {
            case 1:
                params.setShareType(1);
                params.setText(info.getContent());
                break;
            case 2:
                params.setShareType(2);
                params.setImageUrl(imageUrl);
                break;
            case 3:
                params.setShareType(2);
                params.setText(info.getContent());
                params.setImageUrl(info.getNetImageUrl());
                params.setUrl(info.getUrl());
                break;
        }
        return params;
    }

    /**
     * Maps share type 1 to text, 2 to an image path, 3 to a web page (ShareSDK 4) and 4 to music
     * (ShareSDK 5). Any other type attaches the listener but shares nothing.
     */
    private void shareWechat(ShareInfo info, String action, int targetType) {

        String imageUrl = info.getImageUrl();
        String netImageUrl = info.getNetImageUrl();

        if (imageUrl == null && netImageUrl == null) {
            //如果都没有,使用默认的路径,前面已经检查处理过了
            imageUrl = sharePicPath;
        }

        Wechat.ShareParams params = new Wechat.ShareParams();
        // targetType travels in the task as mode and is recorded as the target id when the share
        // succeeds.
        final ShareTask shareTask = new ShareTask(action, targetType, Wechat.NAME);
        ShareListener lis = new ShareListener(shareTask);
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(lis);
        //设置回调信息

        switch (info.getShareType()) {
            case 1:
                params.setShareType(1);
                params.setText(info.getContent());
                platform.share(params);
                break;
            case 2:
                params.setShareType(2);
                // The image branch uses only the local path, so a share with just a network image
                // sends no picture here.
                params.setImagePath(imageUrl);
                platform.share(params);
                break;
            case 3:
                params.setShareType(4);
                params.setTitle(info.getTitle());
                params.setText(info.getContent());
                params.setImagePath(imageUrl);
                params.setImageUrl(info.getNetImageUrl());
                params.setUrl(info.getUrl());
                platform.share(params);
                break;
            case 4:
                params.setShareType(5);
                params.setTitle(info.getTitle());
                params.setText(info.getContent());
                params.setImagePath(imageUrl);
                params.setMusicUrl(info.getMusicUrl());
                platform.share(params);
                break;
        }
    }

    /**
     * Uses the same mapping as shareWechat, but the image and music shares also carry the url. The
     * listener is attached inside each branch, so an unknown type attaches none and shares
     * nothing.
     */
    private void shareWechatMoments(ShareInfo info, String action, int targetType) {
        String imageUrl = info.getImageUrl();
        String netImageUrl = info.getNetImageUrl();

        if (imageUrl == null && netImageUrl == null) {
            //如果都没有,使用默认的路径,前面已经检查处理过了
            imageUrl = sharePicPath;
        }

        WechatMoments.ShareParams params = new WechatMoments.ShareParams();
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        ShareListener lis;
        //设置回调信息
        switch (info.getShareType()) {
            case 1:
                params.setShareType(1);
                params.setText(info.getContent());
                lis = new ShareListener(new ShareTask(action, targetType, WechatMoments.NAME));
                platform.setPlatformActionListener(lis);
                platform.share(params);
                break;
            case 2:
                params.setShareType(2);
                params.setImagePath(imageUrl);
                params.setUrl(info.getUrl());
                lis = new ShareListener(new ShareTask(action, targetType, WechatMoments.NAME));
                platform.setPlatformActionListener(lis);
                platform.share(params);
                break;
            case 3:
                params.setShareType(4);
                params.setTitle(info.getTitle());
                params.setText(info.getContent());
                params.setImagePath(imageUrl);
                params.setImageUrl(info.getNetImageUrl());
                params.setUrl(info.getUrl());
                lis = new ShareListener(new ShareTask(action, targetType, WechatMoments.NAME));
                platform.setPlatformActionListener(lis);
                platform.share(params);
                break;
            case 4:
                params.setShareType(5);
                params.setTitle(info.getTitle());
                params.setText(info.getContent());
                params.setImagePath(imageUrl);
                params.setMusicUrl(info.getMusicUrl());
                params.setUrl(info.getUrl());
                lis = new ShareListener(new ShareTask(action, targetType, WechatMoments.NAME));
                platform.setPlatformActionListener(lis);
                platform.share(params);
                break;
        }
    }

    /**
     * Weibo, QQ and QQ Zone: text (type 1), image (2) or web page (3), as on Moments.
     */
    private void sharePlatform(String platformName, ShareInfo info, String action, int targetType) {
        // Uses the default picture only when both image fields are null. Share type 3, 4 or any
        // other code becomes a web page share with ShareSDK type 4.
        String imageUrl = info.getImageUrl();
        if (imageUrl == null && info.getNetImageUrl() == null) {
            imageUrl = sharePicPath;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        switch (info.getShareType()) {
            case 1:
                params.setShareType(1);
                params.setText(info.getContent());
                break;
            case 2:
                params.setShareType(2);
                params.setImagePath(imageUrl);
                params.setUrl(info.getUrl());
                break;
            default:
                params.setShareType(4);
                params.setTitle(info.getTitle());
                params.setText(info.getContent());
                params.setImagePath(imageUrl);
                params.setImageUrl(info.getNetImageUrl());
                params.setUrl(info.getUrl());
                break;
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        // The listener is attached before share() so that the result reaches handleMessage.
        platform.setPlatformActionListener(new ShareListener(new ShareTask(action, targetType, platformName)));
        platform.share(params);
    }

    /**
     * Only LINE and WeChat have public checks. WeChat Moments relies on the Wechat client check in
     * share().
     */
    public boolean isLineAvailable() {
        return isPlatformValid(Line.NAME);
    }

    public boolean isWechatAvailable() {
        return isPlatformValid(Wechat.NAME);
    }

    private boolean isPlatformValid(String platformName) {
        // Asks ShareSDK whether the named platform's client is valid. Weibo, QQ and QQ Zone use
        // this same check from share().
        return ShareSDK.getPlatform(platformName).isClientValid();
    }

    /**
     * 处理分享结果消息: 0 取消, 1 失败, 2 成功
     */
    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is the ShareTask that ShareListener attached to every message it sends.
        ShareTask task = (ShareTask) msg.obj;
        switch (msg.what) {
            case 0:
                if (callback != null) {
                    // A cancel sends share_cancel to the callback but toasts share_fail.
                    callback.onShareFailed(YzApplication.context.getString(R.string.share_cancel));
                    ToastUtils.showToast(YzApplication.context.getString(R.string.share_fail));
                }
                break;
            case 1:
                if (callback != null) {
                    callback.onShareFailed(YzApplication.context.getString(R.string.share_fail));
                    ToastUtils.showToast(YzApplication.context.getString(R.string.share_fail));
                }
                break;
            case 2:
                if (callback != null) {
                    // The platform is looked up by the task's name and turned into a share() code;
                    // for example, WechatMoments gives 4.
                    Platform p = ShareSDK.getPlatform(task.platformName);
                    callback.onShareSuccess(toPlatformCode(p));
                    ToastUtils.showToast(YzApplication.context.getString(R.string.share_succeed));
                }

                // Records the success with TYPE_TWO, using the task's mode as the target id. A
                // platform that toShareMode does not list, such as LINE, is recorded with a null
                // mode.
                if (task != null) {
                    //成功回调，需要记录到服务器
                    DailyLogUploader.ShareMode mode = toShareMode(task);
                    DailyLogUploader.getInstance().shareRecord(mode, DailyLogUploader.TYPE_TWO, task.action, task.mode);
                }
                break;
        }
        // Returning false reports the message as not handled, so the sending Handler may still run
        // its own handling.
        return false;
    }

    /**
     * Platforms other than Facebook, WeChat, Moments, Weibo, QQ and QQ Zone map to null.
     */
    private DailyLogUploader.ShareMode toShareMode(ShareTask task) {
        // Matches by platform name; for example, a QZone task gives MODE_QQ_ZONE.
        DailyLogUploader.ShareMode mode = null;
        if (task.platformName.equals(Facebook.NAME)) {
            mode = DailyLogUploader.ShareMode.MODE_FACEBOOK;
        } else if (task.platformName.equals(Wechat.NAME)) {
            mode = DailyLogUploader.ShareMode.MODE_WEIXIN;
        } else if (task.platformName.equals(WechatMoments.NAME)) {
            mode = DailyLogUploader.ShareMode.MODE_PENGYOUQUAN;
        } else if (task.platformName.equals(SinaWeibo.NAME)) {
            mode = DailyLogUploader.ShareMode.MODE_WEIBO;
        } else if (task.platformName.equals(QQ.NAME)) {
            mode = DailyLogUploader.ShareMode.MODE_QQ;
        } else if (task.platformName.equals(QZone.NAME)) {
            mode = DailyLogUploader.ShareMode.MODE_QQ_ZONE;
        }
        return mode;
    }

    /**
     * 平台转换为分享类型编号, 未识别时为0
     */
    private int toPlatformCode(Platform p) {
        // The same codes share() takes.
        int code = 0;
        // A null platform skips every comparison and keeps code 0.
        if (p != null) {
            if (p.getName().equals(Facebook.NAME)) {
                code = 1;
            } else if (p.getName().equals(Wechat.NAME)) {
                code = 3;
            } else if (p.getName().equals(WechatMoments.NAME)) {
                code = 4;
            } else if (p.getName().equals(SinaWeibo.NAME)) {
                code = 5;
            } else if (p.getName().equals(QQ.NAME)) {
                code = 6;
            } else if (p.getName().equals(QZone.NAME)) {
                code = 7;
            } else if (p.getName().equals(Line.NAME)) {
                code = 8;
            }
        }

        return code;
    }

    /**
     * Holds the share action, the target id (stored as mode) and the platform name. The same
     * instance is passed from ShareListener through the Message to handleMessage.
     */
    private static class ShareTask {
        String action;
        int mode;
        String platformName;

        public ShareTask(String action, int mode, String platformName) {
            this.action = action;
            this.mode = mode;
            this.platformName = platformName;
        }
    }

    /**
     * Turns ShareSDK callbacks into Messages: what is 2 for complete, 1 for error and 0 for
     * cancel, and each carries the task. Each Message is passed to l.a together with this manager,
     * whose handleMessage decodes the codes.
     */
    private class ShareListener implements PlatformActionListener {

        ShareTask task;

        public ShareListener(ShareTask task) {
            this.task = task;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // The platform, the action code and the result map are not passed on; only the outcome
            // code and the task reach handleMessage.
            Message msg = new Message();
            msg.what = 2;
            msg.obj = task;
            l.a(msg, ShareManager.this);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = task;
            l.a(msg, ShareManager.this);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = task;
            l.a(msg, ShareManager.this);
        }
    }

    /**
     * 分享结果回调
     */
    public interface ShareCallback {
        /**
         * 分享成功
         *
         * @param targetType
         */
        void onShareSuccess(int targetType);

        /**
         * 分享失败
         *
         * @param msg 失败原因
         */
        void onShareFailed(String msg);
    }


    /**
     * After this, later share results call nothing and toast nothing, since every result toast in
     * this class sits behind a callback check.
     */
    public void clearCallback(){
        if (callback != null) {
            callback = null;
        }
    }
}
