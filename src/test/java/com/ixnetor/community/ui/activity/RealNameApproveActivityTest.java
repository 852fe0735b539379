/*
 * Drives the real-name approval screen through its steps. Each test polls getCurrentStep until the
 * expected fragment exists and has a view. fillInfoUntilTheCodeIsSent types the info form,
 * switches to another phone number and asks for a code, then reads that code back from the test's
 * ApiServer. The tests can then type either the real code or one sure to differ from it. One test
 * reaches the screen from the main screen's Start live button and, once approved, taps Start live
 * again to reach the broadcast screen; the others open the screen directly after signing in.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.ixnetor.community.HomeTestSupport;
import com.ixnetor.community.LiveRoomTest;
import com.ixnetor.community.StartTest;
import com.ixnetor.community.R;
import com.ixnetor.community.ServerSeededApplication;
import com.ixnetor.community.entity.approve.LiveApproveInfoObject;
import com.ixnetor.community.ui.fragment.RealNameApproveAlipayFragment;
import com.ixnetor.community.ui.fragment.RealNameApproveSubmitInfoFragment;
import com.ixnetor.community.ui.fragment.RealNameApproveSuccessFragment;
import com.ixnetor.community.ui.activity.zone.MyZoneTest;
import com.ixnetor.community.ui.fragment.RealNameApproveUploadIdPhotoFragment;
import com.ixnetor.community.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name approval before going live: info with the server's SMS code, then Zhima, or the ID photos by hand. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class, qualifiers = "w480dp-h800dp")
public class RealNameApproveActivityTest {

    @Test
    public void infoStepRefusesACodeTheServerDidNotSend() throws Exception {
        final ApiServer server = ServerSeededApplication.server();
        HomeTestSupport.signIn(server, "13730000001");
        final RealNameApproveActivity screen = Robolectric.buildActivity(RealNameApproveActivity.class).setup().get();
        String sent = fillInfoUntilTheCodeIsSent(server, screen, "Li Lei", "110101199001011234", "13730000001");
        View step = screen.getWindow().getDecorView();
        ((EditText) step.findViewById(R.id.yzedit_verification_code)).setText("000001".equals(sent) ? "000002" : "000001");
        LiveRoomTest.tapOnPhone(step, R.id.btn_live_approve_submit);
        // Any toast marks that the submit got its answer, so the step is checked after the
        // server's refusal has come back rather than while the request is still out.
        HomeTestSupport.await("refusal", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertTrue(screen.getCurrentStep() instanceof RealNameApproveSubmitInfoFragment);
    }

    /** From the app's start: the main screen's Start live asks an unapproved account to verify; info, SMS code and Zhima approve it, and it goes live. */
    @Test
    public void unapprovedAnchorGoesThroughApprovalToGoingLive() throws Exception {
        final ApiServer server = ServerSeededApplication.server();
        // Forgets the accounts held in memory before registering and logging in with this test's
        // own number.
        StartTest.forgetAccountsInMemory();
        HomeTestSupport.register(server, "13730000002");
        StartTest.login("13730000002", "secret");
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Robolectric.buildActivity(MainActivity2_.class, new Intent(app, MainActivity2_.class)).setup().get();
        HomeTestSupport.await("the country", () -> UserSession.getCountry() != null); // the home page learns the user's country
        LiveRoomTest.tapOnPhone(main.getWindow().getDecorView(), R.id.tv_open_house);
        // The Start live screen is built from the intent the main screen started, so it carries
        // whatever that intent holds.
        final Activity start = Robolectric.buildActivity(ShareAndStartLiveActivity_.class, shadowOf(app).getNextStartedActivity()).setup().get();
        LiveRoomTest.tapOnPhone(start.getWindow().getDecorView(), R.id.ib_to_facebook); // no share channel
        LiveRoomTest.tapOnPhone(start.getWindow().getDecorView(), R.id.yztv_start_broadcast_live);
        // Requiring yztv_first_btn and isShowing keeps an earlier dialog, one without that button
        // or already dismissed, from being taken for the approval prompt.
        HomeTestSupport.await("the approval dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.yztv_first_btn) != null && ShadowDialog.getLatestDialog().isShowing());
        LiveRoomTest.tapOnPhone(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.yztv_first_btn); // verify now
        // A one-element array lets the lambdas below store the intent they found, since a lambda
        // cannot assign a local; it is reused for the broadcast screen at the end.
        final Intent[] next = {null};
        HomeTestSupport.await("the approval screen", () -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        // The controller is kept, not just the activity, because pause and resume are driven on it
        // after Alipay opens.
        ActivityController<RealNameApproveActivity> approval = Robolectric.buildActivity(RealNameApproveActivity.class, next[0]).setup();
        final RealNameApproveActivity screen = approval.get();
        // Phone 13730000012 differs from the account's 13730000002, so the later
        // LiveApproveInfoObject check shows that the typed number, not the account's, is the one
        // the approval keeps.
        String sent = fillInfoUntilTheCodeIsSent(server, screen, "Han Mei", "110101199001014321", "13730000012");
        final View steps = screen.getWindow().getDecorView();
        ((EditText) steps.findViewById(R.id.yzedit_verification_code)).setText(sent);
        LiveRoomTest.tapOnPhone(steps, R.id.btn_live_approve_submit);
        HomeTestSupport.await("the Zhima step", () -> screen.getCurrentStep() instanceof RealNameApproveAlipayFragment
                && screen.getCurrentStep().getView() != null);
        assertEquals("13730000012", LiveApproveInfoObject.getInstance().getPhoneNumber());
        // the phone has the Alipay app, which verifies the user and comes back
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "Verify";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
        LiveRoomTest.tapOnPhone(steps, R.id.btn_live_alipay_approve);
        HomeTestSupport.await("Alipay opened", () -> {
            Intent opened = shadowOf(screen).getNextStartedActivity();
            return opened != null && opened.getData().toString().startsWith("alipays://");
        });
        // Pausing and resuming plays leaving for Alipay and coming back; the test expects the
        // resume to move the screen to the success step.
        approval.pause().resume();
        HomeTestSupport.await("approved", () -> screen.getCurrentStep() instanceof RealNameApproveSuccessFragment
                && screen.getCurrentStep().getView() != null);
        LiveRoomTest.tapOnPhone(steps, R.id.yztv_approve_success);
        assertTrue("the approval screen closes", screen.isFinishing());

        // The same Start live screen, still alive under the approval one, is tapped again; with
        // the account now approved, the next started activity must be AnchorLiveActivity_.
        LiveRoomTest.tapOnPhone(start.getWindow().getDecorView(), R.id.yztv_start_broadcast_live);
        HomeTestSupport.await("the broadcast screen", () -> (next[0] = shadowOf(start).getNextStartedActivity()) != null
                && AnchorLiveActivity_.class.getName().equals(next[0].getComponent().getClassName()));
    }

    /** Approval by hand: the three ID photos, each picked from the gallery into its slot, go to the server for review. */
    @Test
    public void idPhotosPickedIntoTheirSlotsAreSentForReview() throws Exception {
        final ApiServer server = ServerSeededApplication.server();
        HomeTestSupport.signIn(server, "13730000003");
        final RealNameApproveActivity screen = Robolectric.buildActivity(RealNameApproveActivity.class).setup().get();
        HomeTestSupport.await("info step", () -> screen.getCurrentStep() instanceof RealNameApproveSubmitInfoFragment
                && screen.getCurrentStep().getView() != null);
        final View steps = screen.getWindow().getDecorView();
        ((EditText) steps.findViewById(R.id.yzedit_user_name)).setText("Wei Ming");
        ((EditText) steps.findViewById(R.id.yzedit_user_idnumber)).setText("110101199001015678");
        LiveRoomTest.tapOnPhone(steps, R.id.btn_live_approve_submit); // with the account's own phone
        HomeTestSupport.await("the Zhima step", () -> screen.getCurrentStep() instanceof RealNameApproveAlipayFragment
                && screen.getCurrentStep().getView() != null);
        LiveRoomTest.tapOnPhone(steps, R.id.yztv_not_alipay_approve); // approve by hand
        HomeTestSupport.await("the photo step", () -> screen.getCurrentStep() instanceof RealNameApproveUploadIdPhotoFragment
                && screen.getCurrentStep().getView() != null);
        // One 40x30 JPEG in the cache directory serves all three slots; only its file URI is
        // handed back to the screen.
        File photo = new File(screen.getCacheDir(), "id.jpeg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // For each slot the test taps it, chooses the bottom entry of the dialog that opens,
        // checks that a gallery pick (ACTION_PICK) was started, and returns the photo as that
        // pick's OK result, so it lands in the slot just tapped.
        for (int slot : new int[]{R.id.yziv_id_card_front, R.id.yziv_id_card_verso, R.id.yziv_id_card_hand}) {
            LiveRoomTest.tapOnPhone(steps, slot);
            LiveRoomTest.tapOnPhone(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content_bottom); // choose picture
            Intent pick = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        LiveRoomTest.tapOnPhone(steps, R.id.yztv_approve_id_photo_submit);
        HomeTestSupport.await("sent for review", () -> screen.getCurrentStep() instanceof RealNameApproveSuccessFragment
                && screen.getCurrentStep().getView() != null);
        // MyZoneTest.findText finds the details text by its exact string, and isShown also
        // requires every parent to be visible.
        assertTrue(MyZoneTest.findText(steps, screen.getString(R.string.live_approve_submit_info_success_details)).isShown());
    }

    /** On the info step: name, ID number and phone typed, then Get code touched; the code that the server sent. */
    private static String fillInfoUntilTheCodeIsSent(final ApiServer server, final RealNameApproveActivity screen, String name, String idNumber, String phone) throws Exception {
        // Checking the view matters because findViewById on the decor finds the form fields only
        // once the fragment's view is attached.
        HomeTestSupport.await("info step", () -> screen.getCurrentStep() instanceof RealNameApproveSubmitInfoFragment
                && screen.getCurrentStep().getView() != null);
        View step = screen.getWindow().getDecorView();
        ((EditText) step.findViewById(R.id.yzedit_user_name)).setText(name);
        ((EditText) step.findViewById(R.id.yzedit_user_idnumber)).setText(idNumber);
        // The number is typed after tapping change phone number, and the test expects the code
        // request to go to that typed phone rather than to the account's own.
        LiveRoomTest.tapOnPhone(step, R.id.yztv_change_phoneNumber);
        ((EditText) step.findViewById(R.id.yzedit_withdraw_phone_number)).setText(phone);
        LiveRoomTest.tapOnPhone(step, R.id.yztv_get_verification_code);
        // Codes are kept per purpose and user: the server is asked for the "auth" code of the
        // signed-in uid, polled until the request has reached it, then read once more to return
        // it.
        final String uid = UserSession.getCurrentUid();
        HomeTestSupport.await("SMS code", () -> server.smsCode("auth", uid) != null);
        return server.smsCode("auth", uid);
    }
}
