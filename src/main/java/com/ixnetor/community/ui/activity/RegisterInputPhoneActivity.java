/*
 * Collects a phone number, its country code, an SMS code and a password, and hands them on in a
 * RegisterBean. initViews settles the country from the incoming bean, then saved preferences, the
 * device or the layout, in that order. Getting a code sends the country code and phone to the
 * server and starts a resend countdown. Next checks the three inputs locally, verifies the code
 * with the server, and only then writes them into the bean and opens the next step. A country
 * chosen in the picker updates the bean, the labels and the saved defaults, and server rejections
 * are turned into messages by showError.
 */
package com.ixnetor.community.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.constant.RegisterLoginConstants;
import com.ixnetor.community.entity.CountryRegionInfoBean;
import com.ixnetor.community.entity.RegisterBean;
import com.ixnetor.community.helper.TextCountDownTimer;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.CountryUtils;
import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * First step of registering by phone: the phone number (with its country code) and a password,
 * checked by an SMS code; the next step (sex, nickname, avatar) is RegisterSexNickName.
 */
@EActivity(R.layout.activity_register_input_phone)
public class RegisterInputPhoneActivity extends BaseActivity {
    /**
     * Request code for the country picker, matched in onActivityResult.
     */
    static final int REQUEST_CODE_COUNTRY = 1001;
    /**
     * Checked against the untrimmed password, so spaces count: "abc   " has length 6 and passes.
     */
    static final int PASSWORD_MIN_LENGTH = 6;

    @ViewById
    EditText edt_phone_number;
    @ViewById
    EditText edt_sms_code;
    @ViewById
    EditText edt_password;
    @ViewById
    TextView yztv_country_code;
    @ViewById
    TextView yztv_select_cuntry;
    @ViewById
    TextView btn_get_sms_code;
    @ViewById
    TextView btn_next;

    /**
     * Filled from the intent before initViews runs; when absent it is created there, so later code
     * treats it as non-null.
     */
    @Extra
    RegisterBean extra_registerBean;

    /**
     * Set only after a code request succeeds; null until then, which onDestroy checks.
     */
    private TextCountDownTimer countDownTimer;

    @AfterViews
    void initViews() {
        if (extra_registerBean == null) {
            extra_registerBean = new RegisterBean();
        }
        if (TextHelper.isBlank(extra_registerBean.countryCode)) {
            extra_registerBean.countryName = PreferenceHelper.getStringWithDefault("userDefaultCountry", "");
            extra_registerBean.countryCode = PreferenceHelper.getStringWithDefault("userDefaultCountryCode", "");
        }
        // Still blank when nothing was saved, since the default is an empty string. The device's
        // country is tried next; failing that, the text already in the two labels is kept, so the
        // labels and the bean agree afterwards.
        if (TextHelper.isBlank(extra_registerBean.countryCode)) {
            CountryRegionInfoBean bean = CountryUtils.getCurrentCountryInfo();
            if (bean != null) {
                extra_registerBean.countryName = bean.getCountry();
                extra_registerBean.countryCode = bean.getCountryCode();
            } else {
                extra_registerBean.countryName = yztv_select_cuntry.getText().toString();
                extra_registerBean.countryCode = yztv_country_code.getText().toString();
            }
        }
        yztv_select_cuntry.setText(extra_registerBean.countryName);
        yztv_country_code.setText(extra_registerBean.countryCode);
        edt_phone_number.setText(TextHelper.emptyIfBlank(extra_registerBean.phone));
    }

    /**
     * Trimmed, so a number made only of spaces counts as blank in both the code request and Next.
     */
    private String getPhone() {
        return edt_phone_number.getText().toString().trim();
    }

    @Click({R.id.relative_select_countrycode, R.id.yztv_country_code})
    void onSelectCountry() {
        startActivityForResult(new Intent(this, CountryCodeSelectActivity.class), REQUEST_CODE_COUNTRY);
    }

    @Click(R.id.btn_get_sms_code)
    void onGetSmsCode() {
        if (TextHelper.isBlank(getPhone())) {
            ToastUtils.showToast(getString(R.string.input_phone_number));
            return;
        }
        // Disabled while the request is out so a second tap cannot send another; both callbacks
        // enable it again.
        btn_get_sms_code.setEnabled(false);
        addRequest(ApiRequests.requestSmsCode(extra_registerBean.countryCode, getPhone(), new MainThreadCallback<ServerResult>() {
            @Override
            public void mainThreadOnSuccess(ServerResult result) {
                btn_get_sms_code.setEnabled(true);
                if (result.httpRequestSuccess()) {
                    // The countdown starts only when the server accepted the request, so a
                    // rejected or failed request leaves the button usable at once.
                    countDownTimer = new TextCountDownTimer(60000L, btn_get_sms_code,
                            getString(R.string.re_get) + "#Number#s", getString(R.string.get_sms_code));
                    countDownTimer.startTimer();
                } else {
                    showError(result);
                }
            }

            @Override
            public void mainThreadOnFail() {
                btn_get_sms_code.setEnabled(true);
                ToastUtils.showNetworkError();
            }
        }));
    }

    @Click(R.id.btn_next)
    void onNext() {
        final String phone = getPhone();
        final String smsCode = edt_sms_code.getText().toString().trim();
        final String password = edt_password.getText().toString();
        // The order of checks decides which message shows: with both the phone and the code empty,
        // only the phone prompt appears.
        if (TextHelper.isBlank(phone)) {
            ToastUtils.showToast(getString(R.string.input_phone_number));
        } else if (TextHelper.isBlank(smsCode)) {
            ToastUtils.showToast(getString(R.string.input_sms_code));
        } else if (password.length() < PASSWORD_MIN_LENGTH) {
            ToastUtils.showToast(getString(R.string.password_too_short));
        } else {
            showBtnLoading(btn_next);
            addRequest(ApiRequests.verifySmsCode(smsCode, extra_registerBean.countryCode, phone, new MainThreadCallback<ServerResult>() {
                @Override
                public void mainThreadOnSuccess(ServerResult result) {
                    dismissBtnDialog();
                    if (result.httpRequestSuccess()) {
                        // Values captured at the tap are written into the bean only after the
                        // server accepts the code, so a failed check leaves the bean as it was.
                        extra_registerBean.phone = phone;
                        extra_registerBean.smsCode = smsCode;
                        extra_registerBean.pwd = password;
                        RegisterSexNickName_.intent(context).withRegisterBean(extra_registerBean).start();
                    } else {
                        showError(result);
                    }
                }

                @Override
                public void mainThreadOnFail() {
                    dismissBtnDialog();
                    ToastUtils.showNetworkError();
                }
            }));
        }
    }

    /**
     * The known registration codes get their own text; others show what the server said.
     */
    void showError(ServerResult result) {
        // Matching is on result.code alone; for example, a code equal to INVALID_SMS_CODE shows
        // invalid_sms_code whatever else the server sent.
        switch (result.code) {
            case RegisterLoginConstants.HAS_REGISTER:
                ToastUtils.showToast(getString(R.string.phone_has_register));
                break;
            case RegisterLoginConstants.INVALID_PHONE_NUMBER:
                ToastUtils.showToast(getString(R.string.invalid_phone_number));
                break;
            case RegisterLoginConstants.SUBMIT_FREQUENTLY:
                ToastUtils.showToast(getString(R.string.submit_frequently));
                break;
            case RegisterLoginConstants.SMS_CODE_DEADLINE:
                ToastUtils.showToast(getString(R.string.sms_code_deadline));
                break;
            case RegisterLoginConstants.INVALID_SMS_CODE:
                ToastUtils.showToast(getString(R.string.invalid_sms_code));
                break;
            default:
                // Any other code falls back to the result's own detail message.
                result.toastDetail(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a missing intent are ignored.
        if (requestCode == REQUEST_CODE_COUNTRY && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            String country = bundle == null ? null : bundle.getString("selectCountry");
            String countryCode = bundle == null ? null : bundle.getString("selectCountryCode");
            // Both name and code must be present, otherwise nothing changes; saving them as
            // defaults makes initViews start from this country the next time no bean code is
            // given.
            if (TextHelper.isNotBlank(country) && TextHelper.isNotBlank(countryCode)) {
                extra_registerBean.countryName = country;
                extra_registerBean.countryCode = countryCode;
                PreferenceHelper.putString("userDefaultCountry", country);
                PreferenceHelper.putString("userDefaultCountryCode", countryCode);
                yztv_select_cuntry.setText(country);
                yztv_country_code.setText(countryCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the resend countdown if one was ever started.
        if (countDownTimer != null) {
            countDownTimer.cancelTimer();
        }
        super.onDestroy();
    }
}
