/*
 * Collects name, ID number, phone and verification code for real-name approval and sends them with
 * ApiRequests.submitRealNameApprove. If the logged-in user already has a phone, it is shown as
 * text, the code row is hidden and a placeholder code is sent. The change-phone button switches
 * back to typed input with a code. The get-code button accepts one tap per second, asks the server
 * for a code, and starts a 60000 ms countdown only when the reply code is 1. A successful submit
 * copies the values into the LiveApproveInfoObject singleton, which the Alipay fragment reads, and
 * posts REAL_NAME_APPROVE_SUBMIT_INFO_SUCCEED.
 */
package com.ixnetor.community.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.entity.RealNameApproveEntity;
import com.ixnetor.community.entity.approve.LiveApproveInfoObject;
import com.ixnetor.community.entity.eventbus.RealNameApproveEvent;
import com.ixnetor.community.helper.TextCountDownTimer;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.view.CenterEditText;
import com.ixnetor.community.ui.view.LoadingDialog;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.PhoneUtils;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;

import de.greenrobot.event.EventBus;

public class RealNameApproveSubmitInfoFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Package-private so the watcher classes in this package can write truncated text back into
     * these fields.
     */
    CenterEditText nameInput;
    CenterEditText idNumberInput;
    CenterEditText phoneInput;
    CenterEditText codeInput;
    private YzTextView getCodeButton;
    private YzTextView submitButton;
    private YzTextView approveTypeText;

    private String nameValue;
    private String idNumberValue;
    private String phoneValue;
    private String codeValue;
    private LoadingDialog loadingDialog;
    private Context context;
    private LinearLayout codeLayout;
    /**
     * True while the phone is typed into phoneInput. False while the saved phone is shown, which
     * swaps in the placeholder code and skips the code check.
     */
    private boolean inputPhoneMode = true;
    private YzTextView changePhoneButton;
    private String savedPhone;
    private YzTextView savedPhoneText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_name_approve_submit_info, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View rootView) {
        nameInput = (CenterEditText) rootView.findViewById(R.id.yzedit_user_name);
        idNumberInput = (CenterEditText) rootView.findViewById(R.id.yzedit_user_idnumber);
        phoneInput = (CenterEditText) rootView.findViewById(R.id.yzedit_withdraw_phone_number);
        codeInput = (CenterEditText) rootView.findViewById(R.id.yzedit_verification_code);
        getCodeButton = (YzTextView) rootView.findViewById(R.id.yztv_get_verification_code);
        submitButton = (YzTextView) rootView.findViewById(R.id.btn_live_approve_submit);
        approveTypeText = (YzTextView) rootView.findViewById(R.id.yztv_second_step);
        codeLayout = (LinearLayout) rootView.findViewById(R.id.linear_verification_code);
        changePhoneButton = (YzTextView) rootView.findViewById(R.id.yztv_change_phoneNumber);
        savedPhoneText = (YzTextView) rootView.findViewById(R.id.yztv_withdraw_phone_number);
        bindListeners();
        loadSavedPhone();
        updateApproveType();
    }

    private void updateApproveType() {
        int approveType = LiveApproveInfoObject.getInstance().getThirdRealNameApproveType();
        if (1 == approveType) {
            approveTypeText.setText(getString(R.string.live_approve_alipay));
        } else if (2 == approveType) {
            approveTypeText.setText(getString(R.string.live_approve_zhima));
        }
    }

    private void loadSavedPhone() {
        // A blank phone on the session user leaves the default typed-phone mode, with the code row
        // visible.
        savedPhone = UserSession.getUser().phone;
        if (TextHelper.isNotBlank(savedPhone)) {
            showSavedPhone();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is set only here, so the code and submit handlers that use it depend on taps
        // arriving after the activity is created.
        context = getActivity();
    }

    /**
     * Hides the typed phone and the code row, then shows the saved number and the change button.
     * It also sets inputPhoneMode to false so validateInput takes the saved-phone branch.
     */
    public void showSavedPhone() {
        codeLayout.setVisibility(View.GONE);
        changePhoneButton.setVisibility(View.VISIBLE);
        phoneInput.setVisibility(View.GONE);
        savedPhoneText.setVisibility(View.VISIBLE);
        savedPhoneText.setText(savedPhone);
        inputPhoneMode = false;
    }

    private void bindListeners() {
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        changePhoneButton.setOnClickListener(this);
        nameInput.addTextChangedListener(nameWatcher);
        idNumberInput.addTextChangedListener(idNumberWatcher);
        phoneInput.addTextChangedListener(phoneWatcher);
        codeInput.addTextChangedListener(codeWatcher);

    }

    /**
     * Fills the fields that submitInfo sends, then checks them in order and toasts only the first
     * failure. For example, a blank name together with a bad phone reports just the name. The
     * saved phone must still pass isValidPhoneNumber.
     */
    private boolean validateInput() {

        nameValue = nameInput.getText().toString().trim();
        idNumberValue = idNumberInput.getText().toString().trim();
        codeValue = codeInput.getText().toString().trim();
        if (inputPhoneMode) {
            phoneValue = phoneInput.getText().toString().trim();
        } else {
            phoneValue = savedPhoneText.getText().toString().trim();
            // The saved phone is sent with a fixed placeholder code
            codeValue = "000000";
        }

        if (TextHelper.isBlank(nameValue)) {
            ToastUtils.showToast(getString(R.string.approve_input_name_hint));
            return false;
        } else if (TextHelper.isBlank(idNumberValue)) {
            ToastUtils.showToast(getString(R.string.approve_input_idnumber_hint));
            return false;
        } else if (TextHelper.isBlank(phoneValue)) {
            ToastUtils.showToast(getString(R.string.approve_input_phonenumber_hint));
            return false;
        } else if (!PhoneUtils.isValidPhoneNumber(phoneValue)) {
            ToastUtils.showToast(getString(R.string.approve_input_error_phonenumber_hint));
            return false;
        } else if (TextHelper.isBlank(codeValue) && inputPhoneMode) {
            ToastUtils.showToast(getString(R.string.approve_input_verification_code_hint));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yztv_get_verification_code:
                // checkClickInterval runs first and records the tap time even when the phone then
                // fails validation, so an invalid tap also blocks the next second.
                if (checkClickInterval()&&checkPhoneValid()) {
                    sendVerificationCode();
                }
                break;
            case R.id.yztv_change_phoneNumber:
                // Switching to typed input reveals the code row. The saved phone stays in
                // savedPhone and is not copied into phoneInput.
                changePhoneButton.setVisibility(View.GONE);
                codeLayout.setVisibility(View.VISIBLE);
                savedPhoneText.setVisibility(View.GONE);
                phoneInput.setVisibility(View.VISIBLE);
                inputPhoneMode = true;
                break;
            case R.id.btn_live_approve_submit:
                if (validateInput()) {
                    submitInfo();
                }
                break;
        }
    }

    /**
     * Zero at start, so the first tap always passes the interval check.
     */
    private long lastClickTime;

    private boolean checkClickInterval() {
        long now = System.currentTimeMillis();
        // Only accepted taps update lastClickTime. After an accepted tap at 5000 ms, a tap at 5800
        // is refused and one at 6001 passes.
        if (now - lastClickTime > 1000) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    private boolean checkPhoneValid() {

        // Reads the typed phone even in saved-phone mode and overwrites phoneValue, which
        // sendVerificationCode then uses.
        phoneValue = phoneInput.getText().toString().trim();
        if (!PhoneUtils.isValidPhoneNumber(phoneValue)) {
            ToastUtils.showToast(getString(R.string.approve_input_error_phonenumber_hint));
            return false;
        }
        return true;
    }

    private void sendVerificationCode() {

        // The timer is built before the request but started only when the reply code is 1. Any
        // other code shows the entity's own message through toastDetail.
        final TextCountDownTimer countDownTimer = new TextCountDownTimer(60000, getCodeButton,
                "#Number#s" + context.getString(R.string.re_get),
                getResString(R.string.approve_input_verification_code_btn));
        ApiRequests.getRealNameApprove(phoneValue, new MainThreadCallback<RealNameApproveEntity>() {
            @Override
            public void mainThreadOnSuccess(RealNameApproveEntity realNameApproveEntity) {
                switch (realNameApproveEntity.code) {
                    case 1:
                        countDownTimer.startTimer();
                        break;
                    default:
                        realNameApproveEntity.toastDetail();
                }
            }

            @Override
            public void mainThreadOnFail() {
                ToastUtils.showToast(getString(R.string.approve_send_verification_fail));
            }
        });
    }

    private void submitInfo() {
        // context is cast to FragmentActivity for the loading dialog, and both callback paths
        // dismiss that dialog.
        loadingDialog = DialogUtils.showLoadingDialog((FragmentActivity) context, getString(R.string.real_name_approve_loading_pic));
        MainThreadCallback<RealNameApproveEntity> realNameCallback = new MainThreadCallback<RealNameApproveEntity>() {
            @Override
            public void mainThreadOnSuccess(RealNameApproveEntity realNameApproveEntity) {
                loadingDialog.dismiss();
                switch (realNameApproveEntity.getCode()) {
                    // Values are stored only on success, for the Alipay fragment to display. The
                    // event then leaves the next screen to subscribers.
                    case 1:
                        LiveApproveInfoObject.getInstance().setName(nameValue);
                        LiveApproveInfoObject.getInstance().setIdNumber(idNumberValue);
                        LiveApproveInfoObject.getInstance().setPhoneNumber(phoneValue);
                        EventBus.getDefault().post(new RealNameApproveEvent(RealNameApproveEvent.REAL_NAME_APPROVE_SUBMIT_INFO_SUCCEED));
                        break;
                    default:
                        realNameApproveEntity.toastDetail();
                        break;
                }
            }

            @Override
            public void mainThreadOnFail() {
                loadingDialog.dismiss();
                ToastUtils.showToast(context.getResources().getString(R.string.real_name_approve_infor_loading_fail));
            }
        };
        // Sends the values that validateInput just read. In saved-phone mode the code is the
        // placeholder.
        ApiRequests.submitRealNameApprove(nameValue, idNumberValue, phoneValue, codeValue, realNameCallback);
    }

    /**
     * The watchers are created in field initializers, before any view exists. This works because
     * they read the input fields only when text changes.
     */
    private TextWatcher nameWatcher = new NameWatcher(this);


    private TextWatcher idNumberWatcher = new IdNumberWatcher(this);


    private TextWatcher phoneWatcher = new PhoneWatcher(this);


    private TextWatcher codeWatcher = new CodeWatcher(this);


    /**
     * A no-op TextWatcher for subclasses to override. It is an inner class, so each subclass
     * constructor must call fragment.super().
     */
    class EmptyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
