package com.ixnetor.community.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.ixnetor.community.HomeTestSupport;
import com.ixnetor.community.R;
import com.ixnetor.community.ServerSeededApplication;
import com.ixnetor.community.entity.approve.LiveApproveInfoObject;
import com.ixnetor.community.ui.fragment.RealNameApproveAlipayFragment;
import com.ixnetor.community.ui.fragment.RealNameApproveSubmitInfoFragment;
import com.ixnetor.community.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Real-name approval: the info step is checked by the server's SMS code before the next step shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class)
public class RealNameApproveActivityTest {

    @Test
    public void infoStepNeedsServerCodeThenMovesToApproveStep() throws Exception {
        final ApiServer server = ServerSeededApplication.server();
        HomeTestSupport.signIn(server, "13730000001");
        final RealNameApproveActivity screen = Robolectric.buildActivity(RealNameApproveActivity.class).setup().get();
        HomeTestSupport.await("info step", () -> screen.getCurrentStep() instanceof RealNameApproveSubmitInfoFragment
                && screen.getCurrentStep().getView() != null);
        View step = screen.getCurrentStep().getView();
        ((EditText) step.findViewById(R.id.yzedit_user_name)).setText("Li Lei");
        ((EditText) step.findViewById(R.id.yzedit_user_idnumber)).setText("110101199001011234");
        step.findViewById(R.id.yztv_change_phoneNumber).performClick();
        ((EditText) step.findViewById(R.id.yzedit_withdraw_phone_number)).setText("13730000001");
        step.findViewById(R.id.yztv_get_verification_code).performClick();
        final String uid = UserSession.getCurrentUid();
        HomeTestSupport.await("SMS code", () -> server.smsCode("auth", uid) != null);

        ((EditText) step.findViewById(R.id.yzedit_verification_code)).setText("000001".equals(server.smsCode("auth", uid)) ? "000002" : "000001");
        step.findViewById(R.id.btn_live_approve_submit).performClick();
        HomeTestSupport.await("refusal", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertTrue(screen.getCurrentStep() instanceof RealNameApproveSubmitInfoFragment);

        ((EditText) step.findViewById(R.id.yzedit_verification_code)).setText(server.smsCode("auth", uid));
        step.findViewById(R.id.btn_live_approve_submit).performClick();
        HomeTestSupport.await("approve step", () -> screen.getCurrentStep() instanceof RealNameApproveAlipayFragment);
        assertEquals("Li Lei", LiveApproveInfoObject.getInstance().getName());
        assertEquals("13730000001", LiveApproveInfoObject.getInstance().getPhoneNumber());
    }
}
