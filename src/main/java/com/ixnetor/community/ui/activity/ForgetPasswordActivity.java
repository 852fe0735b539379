/*
 * Lets a user reset a forgotten password by phone: pick a country, request an SMS code, enter the
 * code and the new password twice, then submit. Submitting chains three requests: verifyPassword
 * checks the new password, verifyForgetPwdCode checks the SMS code against the chosen country code
 * and phone, and resetPassword applies the change and finishes the activity on success. The
 * selected country and its code are shared state. They go into every request, set the byte cap on
 * the phone field, and are replaced, with the form cleared, when a different country is picked.
 * Views, clicks and the extra are bound by the AndroidAnnotations subclass, which calls initData
 * once the views exist.
 */
package com.ixnetor.community.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.PhoneLengthUtils;
import com.ixnetor.community.util.CountryUtils;
import com.ixnetor.community.entity.CountryRegionInfoBean;
import com.ixnetor.community.entity.ForgetPawdBean;
import com.ixnetor.community.entity.netbean.ForgetPwdRequest;
import com.ixnetor.community.helper.TextCountDownTimer;
import com.ixnetor.community.ui.adapter.SimpleTextWatcher;
import com.ixnetor.community.ui.view.CenterEditText;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.ui.view.LoadingPopup;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_forget_pwd)
public class ForgetPasswordActivity extends BaseActivity {

    private final int VERIFICATION_CODE_MAX_LENGTH = 6;//验证码最大长度
    private final int PASSWORD_MAX_LENGTH = 16;//密码最大长度
    private final int DEFAULT_PHONE_NUMBER_MAX_LENGTH = 13;//默认号码长度
    /**
     * Request code for the country picker; onActivityResult acts only on results carrying this
     * code.
     */
    private int REQUEST_CODE = 1001;
    /**
     * Set from a successful SMS-code response and passed to verifySmsCode by checkPasswrod.
     */
    private String uuid;
    private String ssid;
    /**
     * Country name and dialling code shown in the header. Both are resolved in initCountryCode and
     * may be replaced in onActivityResult.
     */
    private String selectCountry;
    private String selectCountryCode;
    private int phoneNumberLength;//根据国家代码设置
    @ViewById
    CenterEditText edt_password_2;
    @ViewById
    TextView btn_confirm;
    @ViewById
    ImageView iv_see_pwd_2;
    @ViewById
    RelativeLayout relative_select_countrycode;
    @ViewById
    YzTextView yztv_country_code;
    @ViewById
    YzTextView yztv_select_cuntry;
    @ViewById
    ImageView iv_see_pwd;
    @ViewById
    CenterEditText edt_password;
    @ViewById
    CenterEditText edt_sms_code;
    @ViewById
    CenterEditText edt_phone_number;
    @ViewById
    YzTextView btn_get_sms_code;

    /**
     * Optional prefill for the phone number and country. When absent, both fall back to other
     * sources.
     */
    @Extra
    ForgetPawdBean extra_forgetPawdBean;

    /**
     * Created on first use by showVeriCodeBtnLoading and reused after that.
     */
    private LoadingPopup veriCodeDialog;

    /**
     * Runs once the subclass has bound the views. The phone text is set before initEvent adds the
     * byte-length watchers, so a prefilled number is not truncated at this point.
     */
    @AfterViews
    void initData() {
        if (extra_forgetPawdBean != null) {
            edt_phone_number.setText(TextHelper.emptyIfBlank(extra_forgetPawdBean.phone));
            edt_phone_number.setSelection(TextHelper.emptyIfBlank(extra_forgetPawdBean.phone).length());
        }
        initCountryCode();
        initEvent();
    }

    /**
     * Resolves the country in three steps: the extra, if both its fields are non-blank; then the
     * current country from CountryUtils; then whatever the two header views already show. The
     * phone cap is derived last from the final code, with 13 passed as the fallback length.
     */
    private void initCountryCode() {
        if (extra_forgetPawdBean != null) {
            if (TextHelper.isNotBlank(extra_forgetPawdBean.country)
                    && TextHelper.isNotBlank(extra_forgetPawdBean.countryCode)) {
                selectCountryCode = extra_forgetPawdBean.countryCode;
                selectCountry = extra_forgetPawdBean.country;
            }
        }

        // Reached with an extra-supplied pair only if one of its values was blank, so a partial
        // extra never mixes with the lookup.
        if (TextHelper.isBlank(selectCountry) || TextHelper.isBlank(selectCountryCode)) {
            CountryRegionInfoBean bean = CountryUtils.getCurrentCountryInfo();
            if (bean != null) {
                selectCountry = bean.getCountry();
                selectCountryCode = bean.getCountryCode();
            }
        }
        if (TextHelper.isNotBlank(selectCountry) && TextHelper.isNotBlank(selectCountryCode)) {
            settingCountryCode();
        } else {
            // No usable pair from either source, so the fields take the layout's current header
            // text instead.
            selectCountryCode = getTextViewContent(yztv_country_code);
            selectCountry = getTextViewContent(yztv_select_cuntry);
        }
        phoneNumberLength = PhoneLengthUtils.getPhoneLengthByCode(selectCountryCode, DEFAULT_PHONE_NUMBER_MAX_LENGTH);
    }

    void initEvent() {
        // Each watcher caps its field by TextHelper.byteLength. When a cap is exceeded, setText
        // with the truncated text fires afterTextChanged again, and the second pass is within the
        // cap, so it stops. For example, typing a seventh digit into the SMS field gives
        // "1234567", 7 > 6, so the field becomes "123456" with the cursor at 6.
        edt_phone_number.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String data = s.toString();
                if (TextHelper.byteLength(data) > phoneNumberLength) {
                    edt_phone_number.setText(TextHelper.truncateToByteLength(data, phoneNumberLength));
                    edt_phone_number.setSelection(phoneNumberLength);
                }
            }
        });
        edt_sms_code.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String data = s.toString();
                if (TextHelper.byteLength(data) > VERIFICATION_CODE_MAX_LENGTH) {
                    edt_sms_code.setText(TextHelper.truncateToByteLength(data, VERIFICATION_CODE_MAX_LENGTH));
                    edt_sms_code.setSelection(VERIFICATION_CODE_MAX_LENGTH);
                }
            }
        });
        edt_password.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String data = s.toString();
                if (TextHelper.byteLength(data) > PASSWORD_MAX_LENGTH) {
                    edt_password.setText(TextHelper.truncateToByteLength(data, PASSWORD_MAX_LENGTH));
                    // Cursor goes to the end of whatever text the truncation left.
                    edt_password.setSelection(edt_password.getText().length());
                }
            }
        });
        edt_password_2.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String data = s.toString();
                if (TextHelper.byteLength(data) > PASSWORD_MAX_LENGTH) {
                    edt_password_2.setText(TextHelper.truncateToByteLength(data, PASSWORD_MAX_LENGTH));
                    edt_password_2.setSelection(edt_password_2.getText().length());
                }
            }
        });
    }

    /**
     * Also runs for phone edits, but only the two passwords and the SMS code decide the button
     * state. The phone is checked later by verifyPwdAndPhone when the button is clicked.
     */
    @TextChange({R.id.edt_sms_code, R.id.edt_password, R.id.edt_password_2, R.id.edt_phone_number})
    void onTextChangedWithEditText() {
        if (TextHelper.isNotBlank(getEditTextContent(edt_password_2))
                && TextHelper.isNotBlank(getEditTextContent(edt_password))
                && TextHelper.isNotBlank(getEditTextContent(edt_sms_code))) {
            btn_confirm.setEnabled(true);
            btn_confirm.setSelected(true);
        } else {
            btn_confirm.setEnabled(false);
            btn_confirm.setSelected(false);
        }
    }

    /**
     * Dispatches every bound click by view id. Views not matched by a case are ignored.
     */
    @Click({R.id.btn_get_sms_code, R.id.iv_see_pwd_2, R.id.iv_see_pwd, R.id.btn_confirm, R.id.relative_select_countrycode, R.id.relative_select_countrycode, R.id.yztv_country_code})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.relative_select_countrycode:
            case R.id.yztv_country_code:
                Intent intent = new Intent(this, CountryCodeSelectActivity.class);
                // The picker's answer comes back through onActivityResult with REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btn_get_sms_code:
                getPasswordSmsCode();
                break;
            case R.id.iv_see_pwd:
                // A selected eye icon means plain text is shown. Each tap flips the selection and
                // switches the field between the password and visible-password input types.
                iv_see_pwd.setSelected(!iv_see_pwd.isSelected());
                if (!iv_see_pwd.isSelected())
                    edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                else
                    edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.iv_see_pwd_2:
                iv_see_pwd_2.setSelected(!iv_see_pwd_2.isSelected());
                if (!iv_see_pwd_2.isSelected())
                    edt_password_2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                else
                    edt_password_2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.btn_confirm:
                checkPasswrod();
                break;
        }

    }

    /**
     * The password is read untrimmed and captured by the callbacks, so that same string is later
     * passed to verifySmsCode and then changePassword.
     */
    private void checkPasswrod() {
        String password = edt_password.getText().toString();
        if (verifyPwdAndPhone()) {
            ApiRequests.verifyPassword(password, new HttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    handleVerifyResult((ServerResult) object);
                }

                public void handleVerifyResult(ServerResult serverResult) {
                    // A response with data counts as acceptance and moves on to the SMS-code
                    // check. Otherwise the server's detail is shown and the chain stops.
                    if (serverResult.httpRequestHasData()) {
                        verifySmsCode(uuid, getEditTextContent(edt_sms_code), password);
                    } else {
                        serverResult.toastDetail();
                    }
                }

                @Override
                public void onFailure(Exception error) {
                    ToastUtils.showNetworkError();
                }
            });
        }
    }

    /**
     * Checks the phone first, then password equality. The first failure shows its toast and
     * returns false, and true is returned only when both pass.
     */
    private boolean verifyPwdAndPhone() {
        boolean flag = false;
        if (TextHelper.isBlank(getEditTextContent(edt_phone_number))) {
            ToastUtils.showToast(getString(R.string.input_phone_number));
        } else if (!getEditTextContent(edt_password).equals(getEditTextContent(edt_password_2))) {
            ToastUtils.showToast(context, getString(R.string.twice_input_not_the_same));
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Last step of the chain, called from verifySmsCode's success callback. The subclass posts it
     * to the main looper, and the confirm button shows a loading state until either callback
     * dismisses it.
     */
    @UiThread
    void changePassword(final String password) {
        showBtnLoading(btn_confirm);
        addRequest(ApiRequests.resetPassword(password, selectCountryCode, getEditTextContent(edt_phone_number), new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                handleResetResult((ServerResult) object);
            }

            public void handleResetResult(ServerResult serverResult) {
                dismissBtnDialog();
                // Only CODE_SUCCESS counts. Any other code shows the server's detail and leaves
                // the form open for another try.
                if (serverResult.code == ServerResult.CODE_SUCCESS) {
                    ToastUtils.showToast(context, getString(R.string.yz_change_user_sex_succeed));
                    finish();
                } else {
                    serverResult.toastDetail();
                }
            }

            @Override
            public void onFailure(Exception error) {
                dismissBtnDialog();
                ToastUtils.showToast(context, getString(R.string.request_fail));
            }
        }));
    }

    /**
     * Runs a 60000 ms (60 second) countdown on the SMS button, with a re-get label template
     * containing "#Number#" and the normal get-code label.
     */
    @UiThread
    void startCountDown() {
        String defaultContent = getString(R.string.get_sms_code);
        TextCountDownTimer textCountDownTimer = new TextCountDownTimer(60000L, btn_get_sms_code, context.getString(R.string.re_get) + "#Number#s", defaultContent);
        textCountDownTimer.startTimer();
    }

    /**
     * Needs a non-blank phone. The request sends the selected country code with the trimmed phone.
     */
    @UiThread
    void getPasswordSmsCode() {
        if (TextHelper.isBlank(getEditTextContent(edt_phone_number))) {
            ToastUtils.showToast(getString(R.string.input_phone_number));
        } else {
            addRequest(ApiRequests.requestForgetPwdCode(selectCountryCode, getEditTextContent(edt_phone_number), new HttpCallback() {
                @UiThread
                @Override
                public void onSuccess(Object object) {
                    handleSmsResult((ForgetPwdRequest) object);
                }

                @UiThread
                public void handleSmsResult(ForgetPwdRequest request) {
                    // Called on both outcomes. It does nothing when the popup was never created or
                    // is not showing.
                    dismissVeriCodeBtnDialog();
                    if (request.code == ServerResult.CODE_SUCCESS) {
                        // uuid is kept for the later verifySmsCode call. The countdown starts only
                        // on success, so a failed request leaves the button as it was.
                        uuid = request.uuid;
                        ssid = request.ssid;
                        startCountDown();
                    } else {
                        ToastUtils.showToast(context, request.getMsg());
                    }

                }

                @Override
                public void onFailure(Exception error) {
                    dismissVeriCodeBtnDialog();
                    ToastUtils.showToast(context, getString(R.string.request_fail));
                }
            }));
        }
    }

    private void showVeriCodeBtnLoading(TextView textView) {
        if (veriCodeDialog == null)
            veriCodeDialog = new LoadingPopup(context);
        veriCodeDialog.showLoading(textView);
    }

    /**
     * The inner check repeats the null test, and any exception thrown while dismissing is ignored.
     */
    private void dismissVeriCodeBtnDialog() {
        if (veriCodeDialog != null) {
            try {
                if (veriCodeDialog != null && veriCodeDialog.isShowing())
                    veriCodeDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Sends the country code, SMS code and trimmed phone. A CODE_SUCCESS reply goes on to
     * changePassword with the password captured by checkPasswrod. Any other reply shows the server
     * detail, and a network failure shows a network-error toast.
     */
    private void verifySmsCode(String uuid, String smsCode, final String password) {
        addRequest(ApiRequests.verifyForgetPwdCode(selectCountryCode, smsCode, getEditTextContent(edt_phone_number), new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                handleVerifyCodeResult((ServerResult) object);
            }

            public void handleVerifyCodeResult(ServerResult serverResult) {
                dismissBtnDialog();
                if (serverResult.code == ServerResult.CODE_SUCCESS) {//验证成功
                    changePassword(password);
                } else {
                    serverResult.toastDetail();
                }
            }

            @Override
            public void onFailure(Exception error) {
                dismissBtnDialog();
                ToastUtils.showNetworkError();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A picked country is applied only when both new values are non-blank and either differs from
        // the current ones. Choosing the same country again leaves the form untouched.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // A RESULT_OK reply with no extras is ignored.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // These locals shadow the fields, so the checks and assignments below use this.
                // for the current values.
                String selectCountryCode = bundle.getString("selectCountryCode");
                String selectCountry = bundle.getString("selectCountry");
                // Also needs both current fields to be non-null. They are normally set by
                // initCountryCode, which falls back to the header text.
                if (TextHelper.isNotBlank(selectCountry) && TextHelper.isNotBlank(selectCountryCode) && this.selectCountry != null && this.selectCountryCode != null
                        && (!this.selectCountry.equals(selectCountry) || !this.selectCountryCode.equals(selectCountryCode))) {
                    this.selectCountry = selectCountry;
                    this.selectCountryCode = selectCountryCode;
                    // Saves the choice as the user's default country under these two preference
                    // keys.
                    PreferenceHelper.putString("userDefaultCountry", this.selectCountry);
                    PreferenceHelper.putString("userDefaultCountryCode", this.selectCountryCode);
                    settingCountryCode();
                    // Clears the phone, code and both passwords, since they were typed for the
                    // previous country, then recomputes the phone byte cap for the new code.
                    clearData();
                    phoneNumberLength = PhoneLengthUtils.getPhoneLengthByCode(selectCountryCode, DEFAULT_PHONE_NUMBER_MAX_LENGTH);
                }
            }
        }
    }

    /**
     * Resets all four inputs and the selection state of both eye icons.
     */
    private void clearData() {
        edt_phone_number.setText("");
        edt_sms_code.setText("");
        edt_password.setText("");
        edt_password_2.setText("");
        iv_see_pwd_2.setSelected(false);
        iv_see_pwd.setSelected(false);
    }

    private void settingCountryCode() {
        yztv_country_code.setText(selectCountryCode);
        yztv_select_cuntry.setText(selectCountry);
    }

    /**
     * Returns trimmed text, or "" for a null view, so callers can compare without null checks.
     */
    private String getTextViewContent(TextView textView) {
        if (textView == null) return "";
        return textView.getText().toString().trim();
    }

    private String getEditTextContent(EditText editText) {
        if (editText == null) return "";
        return editText.getText().toString().trim();
    }
}
