/*
 * Drives the login screen: at startup it restores the last user name and picks a country name and
 * dial code. It checks phone and password before an account login and starts sign-in for four
 * third-party providers. Both login paths show a loading dialog and share one callback: on success
 * it closes every activity and opens the main screen, and on error it dismisses the dialog and
 * shows the message. The chosen country pair feeds login, registration and password reset, and is
 * saved to preferences when picked from the country list. onActivityResult handles the country
 * picker itself and passes other results to the Facebook and Google sign-in managers.
 */
package com.ixnetor.community.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.constant.LoginConstants;
import com.ixnetor.community.entity.CountryRegionInfoBean;
import com.ixnetor.community.entity.ForgetPawdBean;
import com.ixnetor.community.entity.RegisterBean;
import com.ixnetor.community.helper.SocialLoginManager;
import com.ixnetor.community.helper.ThirdPartyLoginHelper;
import com.ixnetor.community.helper.UserNameStore;
import com.ixnetor.community.helper.facebook.FacebookLoginManager;
import com.ixnetor.community.helper.google.GoogleLoginManager;
import com.ixnetor.community.helper.thirdlogin.ThirdLoginLauncher;
import com.ixnetor.community.helper.twitter.TwitterLoginHelper;
import com.ixnetor.community.util.CountryUtils;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Login screen: phone number with country code and password, the third-party sign-in buttons,
 * and the ways to register and to reset a forgotten password.
 */
@EActivity(R.layout.activity_user_login)
public class UserLoginActivity extends BaseActivity {
    /**
     * onActivityResult checks this code first and returns, so a provider request code equal to
     * 1001 would never reach the sign-in managers.
     */
    static final int REQUEST_CODE_COUNTRY = 1001;

    @ViewById
    EditText edt_phone_number;
    @ViewById
    EditText edt_password;
    @ViewById
    TextView yztv_country_code;
    @ViewById
    TextView yztv_select_cuntry;
    @ViewById
    TextView btn_login;

    /**
     * Country name shown on screen, sent with registration and password reset, and always set
     * together with selectCountryCode.
     */
    private String selectCountry;
    private String selectCountryCode;
    private ThirdPartyLoginHelper loginHelper;

    @AfterViews
    void initViews() {
        // One helper serves every account and third-party login attempt made from this screen.
        loginHelper = new ThirdPartyLoginHelper(this);
        String userName = UserNameStore.getUserName();
        // A blank stored name is skipped, and setSelection puts the cursor after the prefilled
        // text.
        if (TextHelper.isNotBlank(userName)) {
            edt_phone_number.setText(userName);
            edt_phone_number.setSelection(userName.length());
        }
        // The country last picked wins, then the one found from the location or locale.
        selectCountry = PreferenceHelper.getStringWithDefault("userDefaultCountry", "");
        selectCountryCode = PreferenceHelper.getStringWithDefault("userDefaultCountryCode", "");
        // If either half is missing, the pair counts as unset and both values are replaced
        // together from the current country lookup.
        if (TextHelper.isBlank(selectCountry) || TextHelper.isBlank(selectCountryCode)) {
            CountryRegionInfoBean bean = CountryUtils.getCurrentCountryInfo();
            if (bean != null) {
                selectCountry = bean.getCountry();
                selectCountryCode = bean.getCountryCode();
            }
        }
        // Last fallback: whatever texts the two layout views already hold become the selection, so
        // showCountry writes them back unchanged.
        if (TextHelper.isBlank(selectCountryCode)) {
            selectCountry = yztv_select_cuntry.getText().toString();
            selectCountryCode = yztv_country_code.getText().toString();
        }
        showCountry();
    }

    private void showCountry() {
        yztv_select_cuntry.setText(selectCountry);
        yztv_country_code.setText(selectCountryCode);
    }

    @Click({R.id.relative_select_countrycode, R.id.yztv_country_code})
    void onSelectCountry() {
        startActivityForResult(new Intent(this, CountryCodeSelectActivity.class), REQUEST_CODE_COUNTRY);
    }

    @Click(R.id.btn_login)
    void onLogin() {
        // The phone is trimmed, but the password is passed exactly as typed.
        String phone = edt_phone_number.getText().toString().trim();
        String password = edt_password.getText().toString();
        if (TextHelper.isBlank(phone)) {
            ToastUtils.showToast(getString(R.string.input_phone_number));
            return;
        }
        if (TextHelper.isBlank(password)) {
            ToastUtils.showToast(getString(R.string.input_password));
            return;
        }
        // The dialog stays up until loginCallback dismisses it on success or error.
        showDialog(DialogUtils.showLoadingDialog(this, getString(R.string.be_being_login)));
        loginHelper.loginByAccount(selectCountryCode, phone, password, loginCallback);
    }

    @Click(R.id.tv_register)
    void onRegister() {
        // Carries the typed phone, even if blank, and the current country pair into the
        // registration flow.
        RegisterBean registerBean = new RegisterBean();
        registerBean.phone = edt_phone_number.getText().toString().trim();
        registerBean.countryCode = selectCountryCode;
        registerBean.countryName = selectCountry;
        RegisterInputPhoneActivity_.intent(this).withRegisterBean(registerBean).start();
    }

    @Click(R.id.tv_forget_password)
    void onForgetPassword() {
        ForgetPawdBean bean = new ForgetPawdBean();
        bean.country = selectCountry;
        bean.countryCode = selectCountryCode;
        bean.phone = edt_phone_number.getText().toString().trim();
        ForgetPasswordActivity_.intent(this).extraForgetPawdBean(bean).start();
    }

    @Click({R.id.iv_login_wechat, R.id.iv_login_facebook, R.id.iv_login_google, R.id.iv_login_twitter})
    void onThirdLogin(View view) {
        // Maps the tapped view to a login type and a launcher. Any id not matched, including the
        // Facebook button, falls to the Facebook default.
        int what;
        ThirdLoginLauncher launcher;
        switch (view.getId()) {
            case R.id.iv_login_wechat:
                what = LoginConstants.LOGIN_TYPE_WECHAT;
                launcher = SocialLoginManager.getInstance();
                break;
            case R.id.iv_login_google:
                what = LoginConstants.LOGIN_TYPE_GOOGLE;
                launcher = GoogleLoginManager.INSTANCE;
                break;
            case R.id.iv_login_twitter:
                what = LoginConstants.LOGIN_TYPE_TWITTER;
                // Twitter gets a new helper on each tap, while the other three providers use
                // shared instances.
                launcher = new TwitterLoginHelper();
                break;
            default:
                what = LoginConstants.LOGIN_TYPE_FACEBOOK;
                launcher = FacebookLoginManager.getInstance();
                break;
        }
        showDialog(DialogUtils.showLoadingDialog(this, getString(R.string.be_being_login)));
        loginHelper.accredit(what, launcher, loginCallback, true);
    }

    /**
     * Shared by account login and every third-party login, so both paths end in the same
     * dismiss-and-navigate or dismiss-and-toast steps.
     */
    private final ThirdPartyLoginHelper.LoginCallback loginCallback = new ThirdPartyLoginHelper.LoginCallback() {
        @Override
        public void onLoginSuccess() {
            dismissCustomDialog();
            BaseActivity.finishAll();
            MainActivity2_.intent(context).start();
        }

        @Override
        public void onLoginError(String message) {
            dismissCustomDialog();
            ToastUtils.showToast(message);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_COUNTRY) {
            // A cancelled picker, or one returning either value blank, leaves the current
            // selection and the saved preferences unchanged.
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                String country = bundle == null ? null : bundle.getString("selectCountry");
                String countryCode = bundle == null ? null : bundle.getString("selectCountryCode");
                if (TextHelper.isNotBlank(country) && TextHelper.isNotBlank(countryCode)) {
                    selectCountry = country;
                    selectCountryCode = countryCode;
                    // Saving makes this pick the first choice the next time initViews runs.
                    PreferenceHelper.putString("userDefaultCountry", country);
                    PreferenceHelper.putString("userDefaultCountryCode", countryCode);
                    showCountry();
                }
            }
            return;
        }
        // The sign-in SDKs hand their results back through the host activity.
        FacebookLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // Google results are handled only for its sign-in request code. Any exception there is
        // logged and reported through loginCallback, which also dismisses the loading dialog.
        if (requestCode == GoogleLoginManager.INSTANCE.RC_SIGN_IN) {
            try {
                GoogleLoginManager.INSTANCE.handleSignInResult(this, data);
            } catch (Exception e) {
                Logger.logError("google sign in: " + e);
                loginCallback.onLoginError(getString(R.string.googlesign_fail));
            }
        }
    }
}
