package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.ixnetor.community.HomeTestSupport;
import com.ixnetor.community.R;
import com.ixnetor.community.ServerSeededApplication;
import com.ixnetor.community.entity.approve.LiveApproveInfoObject;
import com.ixnetor.community.ui.fragment.RealNameApproveAlipayFragment;
import com.ixnetor.community.ui.fragment.RealNameApproveSubmitInfoFragment;
import com.ixnetor.community.ui.fragment.RealNameApproveSuccessFragment;
import com.ixnetor.community.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name approval: the info step is checked by the server's SMS code before the next step shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class, qualifiers = "w480dp-h800dp")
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

    @Test
    public void unapprovedAnchorGoesThroughApprovalToGoingLive() throws Exception {
        HomeTestSupport.signIn(ServerSeededApplication.server(), "13730000002");
        Robolectric.buildActivity(MainActivity2_.class).setup(); // the home page, which learns the user's country
        HomeTestSupport.await("the country", () -> UserSession.getCountry() != null);
        final Activity start = Robolectric.buildActivity(ShareAndStartLiveActivity_.class).setup().get();
        start.findViewById(R.id.ib_to_facebook).performClick(); // no share channel
        start.findViewById(R.id.yztv_start_broadcast_live).performClick();
        HomeTestSupport.await("the approval dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.yztv_first_btn) != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.yztv_first_btn).performClick(); // approve now
        final Intent[] next = {null};
        HomeTestSupport.await("the approval screen", () -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        ActivityController<RealNameApproveActivity> approval = Robolectric.buildActivity(RealNameApproveActivity.class, next[0]).setup();
        final RealNameApproveActivity screen = approval.get();
        HomeTestSupport.await("info step", () -> screen.getCurrentStep() instanceof RealNameApproveSubmitInfoFragment
                && screen.getCurrentStep().getView() != null);
        View step = screen.getCurrentStep().getView();
        ((EditText) step.findViewById(R.id.yzedit_user_name)).setText("Han Mei");
        ((EditText) step.findViewById(R.id.yzedit_user_idnumber)).setText("110101199001014321");
        step.findViewById(R.id.btn_live_approve_submit).performClick(); // with the account's own phone
        HomeTestSupport.await("the Zhima step", () -> screen.getCurrentStep() instanceof RealNameApproveAlipayFragment
                && screen.getCurrentStep().getView() != null);
        // the phone has the Alipay app, which verifies the user and comes back
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "Verify";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
        screen.getCurrentStep().getView().findViewById(R.id.btn_live_alipay_approve).performClick();
        HomeTestSupport.await("Alipay opened", () -> {
            Intent opened = shadowOf(screen).getNextStartedActivity();
            return opened != null && opened.getData().toString().startsWith("alipays://");
        });
        approval.pause().resume();
        HomeTestSupport.await("approved", () -> screen.getCurrentStep() instanceof RealNameApproveSuccessFragment);

        start.findViewById(R.id.yztv_start_broadcast_live).performClick();
        HomeTestSupport.await("the broadcast screen", () -> (next[0] = shadowOf(start).getNextStartedActivity()) != null
                && AnchorLiveActivity_.class.getName().equals(next[0].getComponent().getClassName()));
    }
}
