/*
 * Shows the name, ID number and phone held in the LiveApproveInfoObject singleton, and runs the
 * third-party approval step through AlipayAuthHelper. Approve type 1 logs in with Alipay and type
 * 2 starts a Zhima verification. Either success sets approve state 1 and posts
 * REAL_NAME_APPROVE_ALIPAY_SUCCEED. The back button and the handwork link post their own events,
 * so navigation is left to EventBus subscribers. For Zhima, the verify id that is received is kept
 * and checked again on each resume while the fragment is visible.
 */
package com.ixnetor.community.ui.fragment;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.entity.approve.LiveApproveInfoObject;
import com.ixnetor.community.entity.eventbus.RealNameApproveEvent;
import com.ixnetor.community.helper.AlipayAuthHelper;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_real_name_approve_alipay)
public class RealNameApproveAlipayFragment extends BaseFragment {
    @ViewById
    protected YzTextView nameText;
    @ViewById
    protected YzTextView idNumberText;
    @ViewById
    protected YzTextView phoneText;
    @ViewById
    protected YzTextView alipayButton;
    @ViewById
    protected YzTextView handworkText;
    @ViewById
    protected YzTextView secondStepText;
    @ViewById
    protected YzImageView backButton;

    /**
     * Read from the singleton in updateApproveType. 1 means Alipay login and 2 means Zhima
     * verification; any other value leaves the labels unchanged and makes the approve button do
     * nothing.
     */
    private int approveType = 1;
    /**
     * Holds the verify id from onSuccessWithId. While it is blank, onResume makes no Zhima result
     * check.
     */
    private String callbackUrl ="";

    @AfterViews
    protected void initViews() {
        String name = LiveApproveInfoObject.getInstance().getName();
        String idNumber = LiveApproveInfoObject.getInstance().getIdNumber();
        String phone = LiveApproveInfoObject.getInstance().getPhoneNumber();
        nameText.setText(name);
        idNumberText.setText(idNumber);
        phoneText.setText(phone);
        setupHandworkSpan();
        updateApproveType();
        // Retaining the instance keeps fields such as callbackUrl across activity re-creation, so
        // a pending Zhima check is not lost.
        setRetainInstance(true);
    }

    private void updateApproveType() {
        approveType = LiveApproveInfoObject.getInstance().getThirdRealNameApproveType();
        if (1 == approveType) {
            secondStepText.setText(getString(R.string.live_approve_alipay));
            alipayButton.setText(getString(R.string.live_approve_alipay));
        } else if (2 == approveType) {
            secondStepText.setText(getString(R.string.live_approve_zhima));
            alipayButton.setText(getString(R.string.live_approve_zhima));
        }
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, initViews does not rerun, so the
        // three texts are refreshed from the singleton here. The approve type is not re-read.
        if (!hidden) {
            String name = LiveApproveInfoObject.getInstance().getName();
            String idNumber = LiveApproveInfoObject.getInstance().getIdNumber();
            String phone = LiveApproveInfoObject.getInstance().getPhoneNumber();
            nameText.setText(name);
            idNumberText.setText(idNumber);
            phoneText.setText(phone);
        }
    }

    @Click(R.id.btn_live_alipay_approve)
    public void onClick(View v) {
        if (1 == approveType) {
            AlipayAuthHelper.getInstance().loginWithAlipay(getActivity(), new AlipayAuthHelper.AlipayLoginCallback() {
                @Override
                public void onAuthSuccess() {
                    LiveApproveInfoObject.getInstance().setApproveState(1);
                    EventBus.getDefault().post(new RealNameApproveEvent(RealNameApproveEvent.REAL_NAME_APPROVE_ALIPAY_SUCCEED));
                }

                @Override
                public void onError(String error) {
                    ToastUtils.showToast(getResString(R.string.live_approve_alipay_fail));
                }
            });
        } else if (2 == approveType) {

            // The alicallback URL string is handed to startZhimaVerify together with a fresh
            // callback from createThirdPartyCallback.
            AlipayAuthHelper.getInstance().startZhimaVerify(getActivity(),
                    "alicallback://alicallback/alicallback",
                    createThirdPartyCallback());
        }
    }

    @Click(R.id.yziv_live_approve_back)
    public void onBackClick(View v) {
        EventBus.getDefault().post(new RealNameApproveEvent(RealNameApproveEvent.REAL_NAME_APPROVE_BACK_SUBMIT_VERIFY_INFO));
    }

    /**
     * Builds a new callback on each call, so the one used in onResume is separate from the one
     * passed at start. Both store the verify id in callbackUrl and handle success the same way as
     * the Alipay login path.
     */
    @NonNull
    private AlipayAuthHelper.ZhimaVerifyCallback createThirdPartyCallback() {
        return new AlipayAuthHelper.ZhimaVerifyCallback() {

            @Override
            public void onSuccessWithId(String verifyId) {
                callbackUrl = verifyId;
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast(error);
            }

            @Override
            public void onVerifySuccess() {
                LiveApproveInfoObject.getInstance().setApproveState(1);
                EventBus.getDefault().post(new RealNameApproveEvent(RealNameApproveEvent.REAL_NAME_APPROVE_ALIPAY_SUCCEED));
            }

            @Override
            public void onCancel() {
                ToastUtils.showToast(getResString(R.string.live_approve_install_alipay));
            }
        };
    }

    /**
     * Makes everything from the live_approve_handwork substring to the end of the sentence
     * clickable. That substring must occur in the sentence, because a missing one makes indexOf
     * return -1, which setSpan rejects.
     */
    private void setupHandworkSpan() {
        String spanText = getString(R.string.broadcast_live_approve_alipay_handwork);
        SpannableString spannableText = new SpannableString(spanText);
        int spanStart = spannableText.toString().indexOf(getString(R.string.live_approve_handwork));
        int spanEnd = spannableText.toString().length();
        spannableText.setSpan(new HandworkSpan(), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        handworkText.setText(spannableText);
        // LinkMovementMethod is what delivers taps to the ClickableSpan, and the transparent
        // highlight colour hides the tap highlight.
        handworkText.setMovementMethod(LinkMovementMethod.getInstance());
        handworkText.setHighlightColor(getResColor(R.color.transparent));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once onSuccessWithId has stored an id, every resume of the visible fragment asks
        // AlipayAuthHelper for the Zhima result again.
        if (TextHelper.isNotBlank(callbackUrl)&&!isHidden()) {
            AlipayAuthHelper.getInstance().checkZhimaResult(callbackUrl, createThirdPartyCallback());
        }
    }

    /**
     * Keeps ClickableSpan's default drawing but colours the text orange. A tap posts
     * START_REAL_NAME_APPROVE_HANDMADE.
     */
    private class HandworkSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResColor(R.color.orange_text_color));
        }

        @Override
        public void onClick(View widget) {
            EventBus.getDefault().post(new RealNameApproveEvent(RealNameApproveEvent.START_REAL_NAME_APPROVE_HANDMADE));
        }
    }
}
