/*
 * Robolectric tests that drive the forgot-password and change-password screens against the shared
 * ApiServer, then confirm the outcome on the server side. Before each test, StartTest forgets the
 * remembered accounts. Each test then registers its own phone number, fills in and submits a
 * screen, and waits in awaitFinish until the activity finishes. Last, serverAccepts checks that a
 * direct login with the new password succeeds. The server lives for the whole run, so each test
 * uses a phone number no other test registers.
 */
package com.ixnetor.community;

import android.app.Activity;
import android.widget.EditText;

import com.ixnetor.community.entity.ForgetPawdBean;
import com.ixnetor.community.ui.activity.ForgetPasswordActivity_;
import com.ixnetor.community.ui.activity.ModifyPasswordActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password (reset by SMS code) and change password, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class, qualifiers = "w480dp-h800dp")
public class PasswordTest {
    /**
     * The same ApiServer instance for every test in the run, so accounts registered here stay on
     * it after the test ends.
     */
    private final ApiServer server = ServerSeededApplication.server();

    @Before
    public void forgetAccounts() {
        // Runs before each test, so every test starts from StartTest's forgotten-accounts state,
        // not from a login left by an earlier test.
        StartTest.forgetAccountsInMemory();
    }

    /** Whether the server takes this phone and password (as the login screen sends them). */
    private boolean serverAccepts(String phone, String pwd) throws Exception {
        // Posts the same form fields the login screen sends (countrycode 1, phone, pwd) to the
        // server's HTTP port, synchronously on the test thread.
        Response r = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.httpPort() + "/user/login.html")
                .post(new FormBody.Builder().add("countrycode", "1").add("phone", phone).add("pwd", pwd).build()).build()).execute();
        String body = r.body().string();
        // The reply is decoded with Base64Codec, then URL-decoded as UTF-8, and it counts as
        // accepted only if the text contains "code":1.
        return java.net.URLDecoder.decode(com.ixnetor.community.util.Base64Codec.decodeString(body), "utf-8").contains("\"code\":1");
    }

    /**
     * Polls for up to 10000 ms, idling the main looper every 20 ms so callbacks posted by network
     * replies run; on timeout it returns quietly and the caller's assertion fails.
     */
    private static void awaitFinish(Activity activity) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void forgotPasswordResetsItBySmsCode() throws Exception {
        // The account starts with an old password, so a successful login with the new one later
        // proves the reset took effect.
        StartTest.register(server, "1", "13800000011", "oldpass1");
        ForgetPawdBean bean = new ForgetPawdBean();
        bean.country = "United States";
        bean.countryCode = "+1";
        bean.phone = "13800000011";
        // The bean extra carries the country, the code and the phone the screen resets; setup()
        // takes the activity through create, start and resume.
        Activity screen = Robolectric.buildActivity(ForgetPasswordActivity_.class,
                ForgetPasswordActivity_.intent(RuntimeEnvironment.getApplication()).extraForgetPawdBean(bean).get()).setup().get();
        // Tapping the button makes the server record an SMS code for this country code and phone,
        // and the loop polls for it for up to 10 seconds.
        LiveRoomTest.tapOnPhone(screen.getWindow().getDecorView(), R.id.btn_get_sms_code);
        long end = System.currentTimeMillis() + 10000;
        while (server.smsCode("1", "13800000011") == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ((EditText) screen.findViewById(R.id.edt_sms_code)).setText(server.smsCode("1", "13800000011"));
        ((EditText) screen.findViewById(R.id.edt_password)).setText("newpass1");
        ((EditText) screen.findViewById(R.id.edt_password_2)).setText("newpass1");
        // Confirm submits the SMS code read from the server with the new password typed twice.
        LiveRoomTest.tapOnPhone(screen.getWindow().getDecorView(), R.id.btn_confirm);
        awaitFinish(screen);
        assertTrue("the reset screen closes when done", screen.isFinishing());
        // Closing the screen alone is not enough: the server must now accept the new password.
        assertTrue(serverAccepts("13800000011", "newpass1"));
    }

    @Test
    public void changePasswordWhileLoggedIn() throws Exception {
        StartTest.register(server, "1", "13800000012", "oldpass2");
        // The logged-in activity serves only as the context the ModifyPasswordActivity_ intent is
        // built from.
        Activity login = StartTest.login("13800000012", "oldpass2");
        Activity screen = Robolectric.buildActivity(ModifyPasswordActivity_.class,
                ModifyPasswordActivity_.intent(login).get()).setup().get();
        ((EditText) screen.findViewById(R.id.edt_old_password)).setText("oldpass2");
        ((EditText) screen.findViewById(R.id.edt_new_password)).setText("newpass2");
        ((EditText) screen.findViewById(R.id.edt_new_password2)).setText("newpass2");
        // On this screen the change is submitted from the title bar's right-hand button, not from
        // a button in the layout.
        StartTest.tapTitleBarRight(screen);
        awaitFinish(screen);
        assertTrue("the screen closes when the password changed", screen.isFinishing());
        assertTrue(serverAccepts("13800000012", "newpass2"));
    }

    /** A new password typed past its 16 (CJK counts 2) is cut back; shown by its eye, it needs no confirmation. */
    @Test
    public void changePasswordShownWithoutConfirmation() throws Exception {
        StartTest.register(server, "1", "13800000013", "oldpass3");
        Activity screen = Robolectric.buildActivity(ModifyPasswordActivity_.class,
                ModifyPasswordActivity_.intent(StartTest.login("13800000013", "oldpass3")).get()).setup().get();
        EditText newPassword = (EditText) screen.findViewById(R.id.edt_new_password);
        // Ten CJK characters count as 20 against the limit of 16, so the text is cut back to eight
        // characters (16).
        newPassword.setText("密码密码密码密码密码");
        assertEquals("密码密码密码密码", newPassword.getText().toString());
        ((EditText) screen.findViewById(R.id.edt_old_password)).setText("oldpass3");
        // Only the new password is replaced, and edt_new_password2 stays empty.
        newPassword.setText("newpass3");
        // Showing the password with its eye icon is what lets the submit go through with the
        // confirmation field empty.
        LiveRoomTest.tapOnPhone(screen.getWindow().getDecorView(), R.id.iv_see_new_pwd);
        StartTest.tapTitleBarRight(screen);
        awaitFinish(screen);
        assertTrue("the screen closes when the password changed", screen.isFinishing());
        assertTrue(serverAccepts("13800000013", "newpass3"));
    }
}
