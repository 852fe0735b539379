package com.ixnetor.community.ui.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.eventbus.LoginEvent;
import com.ixnetor.community.helper.DailyLogUploader;
import com.ixnetor.community.helper.HotFixManager;
import com.ixnetor.community.helper.LaunchAdManager;
import com.ixnetor.community.helper.ServerAddressManager;
import com.ixnetor.community.helper.VersionUpdater;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ScreenUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The launcher. It shows the splash ad when one is cached, checks for a new version and waits for
 * the start-up auto-login (LoginEvent); then it opens the main screen when logged in, else the
 * login screen.
 */
@EActivity(R.layout.activity_launch)
public class LaunchActivity extends BaseActivity {
    /** How long a cached splash ad stays on screen. */
    static final long AD_SHOW_TIME = 2000;

    @ViewById(R.id.iv_launch_ad)
    ImageView iv_launch_ad;

    private final Handler handler = new Handler();
    private boolean adDone;
    private boolean versionChecked;
    private boolean routed;

    @AfterViews
    void initViews() {
        registerEventBus();
        LaunchAdManager.getInstance().loadBitmap(new LaunchAdManager.AdPicListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                iv_launch_ad.setImageBitmap(bitmap);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adDone = true;
                        route();
                    }
                }, AD_SHOW_TIME);
            }

            @Override
            public void onError(String msg) {
                Logger.logDebug("no launch ad: " + msg);
                adDone = true;
            }
        }, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        // The ad, server list, patch and daily report fetched now serve the next start.
        LaunchAdManager.getInstance().fetchAd();
        ServerAddressManager.INSTANCE.fetchAvailableServers();
        HotFixManager.INSTANCE.fetchPatch();
        DailyLogUploader.getInstance().uploadDailyLog(this, null);
        // A forced update never finishes, so the app stays here behind its dialog.
        new VersionUpdater().start(this, new VersionUpdater.UpdateListener() {
            @Override
            public void onFinished() {
                versionChecked = true;
                route();
            }
        }, false);
        route();
    }

    public void onEventMainThread(LoginEvent event) {
        route();
    }

    /**
     * Leaves for the next screen once the ad, the version check and the auto-login are all done.
     */
    void route() {
        if (routed || isFinishing() || !adDone || !versionChecked
                || YzApplication.loginState == YzApplication.LOGIN_STATE_LOADING) {
            return;
        }
        routed = true;
        if (YzApplication.loginState == YzApplication.LOGIN_STATE_AUTO_LOGIN_COMPLETE) {
            MainActivity2_.intent(this).start();
        } else {
            UserLoginActivity_.intent(this).start();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
