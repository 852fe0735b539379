/*
 * Lets the user change the password by entering the old password, a new one and a confirmation,
 * with the title bar's right button acting as submit. Text watchers cap each field at 16 bytes,
 * and a change handler re-evaluates after every edit whether submit is enabled. The eye icons
 * toggle plain-text display, and the new-password icon's selected state also waives the
 * confirmation field in both the enable check and the comparison. Submitting first calls
 * verifyPassword with the new password, and only when that result has data does it send
 * changePassword, whose callback closes the screen on code 1.
 */
package com.ixnetor.community.ui.activity;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.adapter.SimpleTextWatcher;
import com.ixnetor.community.ui.view.CenterEditText;
import com.ixnetor.community.ui.view.YZTitleBar;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_modify_pwd)
public class ModifyPasswordActivity extends BaseActivity {

    @ViewById
    CenterEditText edt_old_password;

    @ViewById
    CenterEditText edt_new_password;

    @ViewById
    CenterEditText edt_new_password2;

    @ViewById
    ImageView iv_see_old_pwd;

    @ViewById
    ImageView iv_see_new_pwd;

    @ViewById
    YZTitleBar yzTitleBar;

    /**
     * Limits are counted in bytes through TextHelper.byteLength, not in characters, so multi-byte
     * text reaches them with fewer characters.
     */
    private final int PASSWORD_MAX_LENGTH = 16;
    private final int PASSWORD_MIN_LENGTH = 6;

    @AfterViews
    void initData() {
        setRightButtonColor();
        initEvent();
    }

    /**
     * The three watchers differ only in the field they guard, and each one edits only its own
     * field.
     */
    private void initEvent() {
        edt_old_password.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Over the limit the text is cut back to at most 16 bytes and set again; that
                // setText re-enters this watcher, but the shortened text no longer exceeds the
                // limit, so it stops after one pass.
                if (TextHelper.byteLength(content) > PASSWORD_MAX_LENGTH) {
                    edt_old_password.setText(TextHelper.truncateToByteLength(content, PASSWORD_MAX_LENGTH));
                    // After setText the cursor is moved to the end so typing continues after the
                    // kept text.
                    edt_old_password.setSelection(edt_old_password.getText().length());
                }
            }
        });
        edt_new_password.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (TextHelper.byteLength(content) > PASSWORD_MAX_LENGTH) {
                    edt_new_password.setText(TextHelper.truncateToByteLength(content, PASSWORD_MAX_LENGTH));
                    edt_new_password.setSelection(edt_new_password.getText().length());
                }
            }
        });
        edt_new_password2.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (TextHelper.byteLength(content) > PASSWORD_MAX_LENGTH) {
                    edt_new_password2.setText(TextHelper.truncateToByteLength(content, PASSWORD_MAX_LENGTH));
                    edt_new_password2.setSelection(edt_new_password2.getText().length());
                }
            }
        });
    }

    /**
     * Runs for any change in the three fields, so the submit button's enabled state always follows
     * their current contents.
     */
    @TextChange({R.id.edt_old_password, R.id.edt_new_password, R.id.edt_new_password2})
    void onTextChangedWithEditText() {
        setRightButtonColor();
    }

    @Click({R.id.iv_see_old_pwd, R.id.iv_see_new_pwd})
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_see_old_pwd:

                settingPwdVisibility(iv_see_old_pwd, edt_old_password);
                break;
            case R.id.iv_see_new_pwd:
                settingPwdVisibility(iv_see_new_pwd, edt_new_password);
                break;
            default:
                break;
        }
    }

    /**
     * The icon's selected flag is the only state kept: after toggling, selected means the password
     * is shown as visible text and unselected means it is masked again.
     */
    private void settingPwdVisibility(ImageView imageView, EditText editText) {
        if (imageView != null && editText != null) {
            imageView.setSelected(!imageView.isSelected());
            if (!imageView.isSelected()) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }
    }

    @Override
    public void titleBarClick(int clickType) {
        // Only the right button submits. The new password and its confirmation are compared after
        // trimming, so surrounding spaces never cause a mismatch.
        switch (clickType) {
            case YZTitleBar.CLICK_RIGHT: {
                String password1 = getEditTextContent(edt_new_password);
                // While the new password is shown in clear, the confirmation field is ignored and
                // counts as equal, matching the rule in setRightButtonColor.
                String password2 = iv_see_new_pwd.isSelected() ? password1 : getEditTextContent(edt_new_password2);
                if (!password1.equals(password2)) {
                    ToastUtils.showToast(R.string.twice_input_not_the_same);
                } else {
                    checkPassword(password1);
                }
            }
            break;
        }
    }

    private void checkPassword(final String password1) {
        // The server check runs on the new password before any change request, and the change
        // itself is sent from the main-thread success callback.
        ApiRequests.verifyPassword(password1, new MainThreadCallback<ServerResult>() {
            @Override
            public void mainThreadOnSuccess(ServerResult result) {
                handleResult(result);
            }

            public void handleResult(ServerResult result) {
                // When the result has no data, the server's message is shown and no change is
                // attempted.
                if (result.httpRequestHasData()) {
                    // This loading state on the right button is cleared by dismissBtnDialog in
                    // modifyPasswordCallBack, on both success and failure.
                    showBtnLoading((TextView) yzTitleBar.getRightView());
                    addRequest(ApiRequests.changePassword(getEditTextContent(edt_old_password), password1, modifyPasswordCallBack));
                } else {
                    result.toastDetail();
                }
            }

            @Override
            public void mainThreadOnFail() {
                ToastUtils.showNetworkError();
            }
        });
    }

    /**
     * Enabled only when the old and new passwords are each at least 6 bytes after trimming, and
     * the confirmation is too unless the new password is visible. Example: old "abc123" (6 bytes)
     * and new "pass12" (6 bytes) with confirmation "pass1" (5 bytes) keep the button disabled
     * until the confirmation reaches 6 bytes or the eye icon is selected.
     */
    private void setRightButtonColor() {
        int pwdLen1 = TextHelper.byteLength(getEditTextContent(edt_new_password));
        int pwdLen2 = TextHelper.byteLength(getEditTextContent(edt_old_password));
        int pwdLen3 = TextHelper.byteLength(getEditTextContent(edt_new_password2));
        TextView rightButton = (TextView) yzTitleBar.getRightView();
        // The same selector is applied in both branches, and its colour follows the enabled state
        // set just before.
        ColorStateList colorStateList = getResources().getColorStateList(R.color.selector_text_gray_white);
        if (pwdLen1 >= PASSWORD_MIN_LENGTH && pwdLen2 >= PASSWORD_MIN_LENGTH && (iv_see_new_pwd.isSelected() || pwdLen3 >= PASSWORD_MIN_LENGTH)) {
            rightButton.setEnabled(true);
            rightButton.setTextColor(colorStateList);
        } else {
            rightButton.setEnabled(false);
            rightButton.setTextColor(colorStateList);

        }
    }

    private String getEditTextContent(EditText editText) {
        // A null field reads as an empty string, and surrounding whitespace is dropped before any
        // length check or comparison.
        return editText == null ? "" : editText.getText().toString().trim();
    }

    /**
     * Created together with the activity instance, so it already exists when checkPassword passes
     * it to changePassword.
     */
    private HttpCallback<ServerResult> modifyPasswordCallBack = new HttpCallback<ServerResult>() {
        @Override
        public void onSuccess(ServerResult result) {
            handleSuccess(result);
        }

        public void handleSuccess(ServerResult result) {
            dismissBtnDialog();
            switch (result.code) {
                // Only code 1 counts as success; any other code shows the server's detail message
                // and keeps the screen open.
                case 1:
                    ModifyPasswordActivity.this.finish();
                    //修改性别成功
                    ToastUtils.showToast(getString(R.string.yz_change_user_sex_succeed));
                    break;
                default:
                    result.toastDetail();
                    break;
            }
        }

        @Override
        public void onFailure(Exception exception) {
            dismissBtnDialog();
            ToastUtils.showToast(getString(R.string.request_fail));
        }
    };

}
