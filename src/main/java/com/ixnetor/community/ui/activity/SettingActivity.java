/*
 * Fills the settings screen and acts on each row. Cache size and app version are shown, and three
 * checkboxes mirror notification flags held by NotifySettings. Taps open other screens, clear the
 * cache, check for updates, link a third-party account, or log out after a confirm dialog.
 * onActivityResult passes every result to one login manager and the sign-in request to another.
 */
package com.ixnetor.community.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.constant.LoginConstants;
import com.ixnetor.community.entity.ThirdUserInfoBean;
import com.ixnetor.community.helper.NotifySettings;
import com.ixnetor.community.helper.SocialLoginManager;
import com.ixnetor.community.helper.ThirdAccountBindHelper;
import com.ixnetor.community.helper.ThirdPartyLoginHelper;
import com.ixnetor.community.helper.VersionUpdater;
import com.ixnetor.community.helper.facebook.FacebookLoginManager;
import com.ixnetor.community.helper.google.GoogleLoginManager;
import com.ixnetor.community.helper.thirdlogin.ThirdLoginLauncher;
import com.ixnetor.community.helper.twitter.TwitterLoginHelper;
import com.ixnetor.community.util.CacheUtils;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.LogoutHelper;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ToastUtils;

import android.content.Intent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Settings of the logged-in user: change password, bind a third-party account, notification
 * toggles, cache size and clearing, version check, and logout.
 */
@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @ViewById
    TextView tv_cache_size;
    @ViewById
    TextView tv_version_name;
    @ViewById
    CheckBox cb_sound_notify;
    @ViewById
    CheckBox cb_shake_notify;
    @ViewById
    CheckBox cb_launch_sound;

    @AfterViews
    void initViews() {
        // The size text is read here and again after clearing; nothing else refreshes it.
        tv_cache_size.setText(CacheUtils.getCacheSizeText());
        tv_version_name.setText(DeviceUtils.getVersionName(this));
        // The boxes are set before the listener is attached, so filling them in does not write the
        // same values back to NotifySettings.
        final NotifySettings settings = NotifySettings.getInstance();
        cb_sound_notify.setChecked(settings.isSoundNotify());
        cb_shake_notify.setChecked(settings.isShakeNotify());
        cb_launch_sound.setChecked(settings.isLaunchSound());
        CompoundButton.OnCheckedChangeListener toggles = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // One listener serves all three boxes and tells them apart by identity. Any box
                // that is neither of the first two is treated as the launch-sound box.
                if (button == cb_sound_notify) {
                    settings.setSoundNotify(checked);
                } else if (button == cb_shake_notify) {
                    settings.setShakeNotify(checked);
                } else {
                    settings.setLaunchSound(checked);
                }
            }
        };
        cb_sound_notify.setOnCheckedChangeListener(toggles);
        cb_shake_notify.setOnCheckedChangeListener(toggles);
        cb_launch_sound.setOnCheckedChangeListener(toggles);
    }

    @Click(R.id.iv_back)
    void onBack() {
        finish();
    }

    @Click(R.id.tv_modify_password)
    void onModifyPassword() {
        ModifyPasswordActivity_.intent(this).start();
    }

    @Click(R.id.tv_black_list)
    void onBlackList() {
        BlackListActivity_.intent(this).start();
    }

    @Click(R.id.rl_clear_cache)
    void onClearCache() {
        // The size is read again right after clearing, so the label shows what remains.
        CacheUtils.clearAppCache();
        tv_cache_size.setText(CacheUtils.getCacheSizeText());
        ToastUtils.showToast(getString(R.string.op_succ));
    }

    @Click(R.id.rl_check_version)
    void onCheckVersion() {
        new VersionUpdater().start(this, null, true);
    }

    @Click({R.id.tv_bind_wechat, R.id.tv_bind_facebook, R.id.tv_bind_google, R.id.tv_bind_twitter})
    void onBind(View view) {
        int type;
        ThirdLoginLauncher launcher;
        // The view id picks both the login type and the launcher that performs the sign-in. The
        // default branch serves the fourth bound id, and would serve any other.
        switch (view.getId()) {
            case R.id.tv_bind_wechat:
                type = LoginConstants.LOGIN_TYPE_WECHAT;
                launcher = SocialLoginManager.getInstance();
                break;
            case R.id.tv_bind_google:
                type = LoginConstants.LOGIN_TYPE_GOOGLE;
                launcher = GoogleLoginManager.INSTANCE;
                break;
            case R.id.tv_bind_twitter:
                type = LoginConstants.LOGIN_TYPE_TWITTER;
                // Unlike the other branches, this launcher is a new object on each tap rather than
                // a shared instance.
                launcher = new TwitterLoginHelper();
                break;
            default:
                type = LoginConstants.LOGIN_TYPE_FACEBOOK;
                launcher = FacebookLoginManager.getInstance();
                break;
        }
        // The bind helper gets the type, the launcher and a helper tied to this activity. Its
        // callback only shows a toast, either the success text or the error message.
        new ThirdAccountBindHelper().login(type, launcher, new ThirdPartyLoginHelper(this),
                new ThirdAccountBindHelper.ThirdLoginCallback() {
                    @Override
                    public void onSuccess(ThirdUserInfoBean userInfo) {
                        ToastUtils.showToast(getString(R.string.bind_succeed));
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
    }

    @Click(R.id.btn_logout)
    void onLogout() {
        // The dialog is shown through showDialog so either button can close it with
        // dismissCustomDialog. Logout runs only from the confirm button.
        showDialog(DialogUtils.showTwoButtonDialog(this, getString(R.string.logout_confirm),
                getString(R.string.cancel), getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissCustomDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissCustomDialog();
                        LogoutHelper.logout(context);
                    }
                }, getResources().getColor(R.color.black), getResources().getColor(R.color.orange_text_color)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to this manager, whatever its request code.
        FacebookLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request code reaches handleSignInResult. Any exception from it is
        // logged and shown as a sign-in failure toast instead of leaving the screen.
        if (requestCode == GoogleLoginManager.INSTANCE.RC_SIGN_IN) {
            try {
                GoogleLoginManager.INSTANCE.handleSignInResult(this, data);
            } catch (Exception e) {
                Logger.logError("google sign in: " + e);
                ToastUtils.showToast(getString(R.string.googlesign_fail));
            }
        }
    }
}
