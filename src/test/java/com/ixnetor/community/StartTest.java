/*
 * Robolectric tests of start, login, logout and registration against the ApiServer shared through
 * ServerSeededApplication. UserSession keeps accounts in static memory across tests, so @Before
 * clears them before every test. Robolectric records started activities without starting them, so
 * each step reads the intent recorded on the current activity, checks its class, and builds the
 * next activity itself. The static helpers launch, login, register, awaitNextActivity, layOut and
 * tapTitleBarRight are reused by other tests and by StartProgram.
 */
package com.ixnetor.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;

import com.ixnetor.community.entity.Account;
import com.ixnetor.community.entity.RegisterBean;
import com.ixnetor.community.entity.ThirdUserInfoBean;
import com.ixnetor.community.ui.activity.CropActivity;
import com.ixnetor.community.ui.activity.LaunchActivity_;
import com.ixnetor.community.ui.activity.MainActivity2_;
import com.ixnetor.community.ui.activity.RegisterInputPhoneActivity_;
import com.ixnetor.community.ui.activity.RegisterSexNickName_;
import com.ixnetor.community.ui.activity.UserLoginActivity_;
import com.ixnetor.community.ui.view.YZTitleBar;
import com.ixnetor.community.util.LogoutHelper;
import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start of the app against the replacement servers: the application from the manifest, the
 * launcher, the login screen, and a login that reaches the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class, qualifiers = "w480dp-h800dp")
public class StartTest {
    /**
     * register and the SMS-code checks need this instance's httpPort and smsCode.
     */
    private final ApiServer server = ServerSeededApplication.server();

    /**
     * A device without accounts: the preferences are new for each test, but UserSession keeps the
     * account set of earlier tests of the run in memory.
     */
    @Before
    public void forgetAccounts() {
        forgetAccountsInMemory();
    }

    public static void forgetAccountsInMemory() {
        // The set is re-read on each round because removeAccount changes it; the loop ends when
        // the set is empty or null.
        while (UserSession.getAccountSet() != null && !UserSession.getAccountSet().getAccounts().isEmpty()) {
            UserSession.removeAccount(UserSession.getAccountSet().getAccounts().get(0));
        }
    }

    /** Runs the main looper until the activity starts another one (the app's HTTP replies come on other threads). */
    static Intent awaitNextActivity(Activity from, long timeoutMs) throws InterruptedException {
        // Polls against a wall-clock deadline: each round idles the main looper so posted replies
        // run, then takes the next recorded intent, then sleeps 20 ms so other threads can post.
        // Returns null on timeout, and callers assert it is not null.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // This takes the intent off Robolectric's queue, so a later call sees only activities
            // started afterwards.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    static Activity launch() throws InterruptedException {
        // The package manager resolves this from the manifest's launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        // The activity is always built as LaunchActivity_, so the intent only shows that the
        // manifest declares a launcher.
        Activity launcher = Robolectric.buildActivity(LaunchActivity_.class, launch).setup().get();
        Intent next = awaitNextActivity(launcher, 10000);
        assertNotNull("the launcher moves on", next);
        // With no account remembered, the launcher must lead to the login screen.
        assertEquals(UserLoginActivity_.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserLoginActivity_.class, next).setup().get();
    }

    @Test
    public void launcherShowsLoginWithoutAccount() throws Exception {
        // Before launch, with no accounts, the application reports a failed auto login.
        assertEquals(YzApplication.LOGIN_STATE_AUTO_LOGIN_FAIL, YzApplication.loginState);
        launch();
        // The launcher also fetched the server list for the next start.
        long end = System.currentTimeMillis() + 5000;
        // The list is fetched on another thread, so this waits up to 5 s, running the main looper
        // each round, for the preference to appear.
        while (PreferenceHelper.getString("sp_servers_available_key") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(PreferenceHelper.getString("sp_servers_available_key").contains("127.0.0.1:" + server.httpPort()));
    }

    /** Logs in on the login screen; returns it once the main screen was asked for. */
    public static Activity login(String phone, String pwd) throws Exception {
        // launch asserts the login screen, so the account for phone and pwd must already exist on
        // the server and none may be remembered.
        Activity login = launch();
        ((EditText) login.findViewById(R.id.edt_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_password)).setText(pwd);
        LiveRoomTest.tapOnPhone(login.getWindow().getDecorView(), R.id.btn_login);
        Intent next = awaitNextActivity(login, 15000);
        assertNotNull("logging in opens the main screen", next);
        assertEquals(MainActivity2_.class.getName(), next.getComponent().getClassName());
        // Returns the login screen rather than the main one; callers use it as the context for
        // later steps, such as logout.
        return login;
    }

    @Test
    public void loginByPhoneReachesMainScreen() throws Exception {
        // The account must exist on the server before logging in.
        register(server, "1", "13800000001", "secret1");
        login("13800000001", "secret1");
        assertEquals(YzApplication.LOGIN_STATE_AUTO_LOGIN_COMPLETE, YzApplication.loginState);
        assertEquals("13800000001", UserSession.getPhone());
    }

    @Test
    public void logoutForgetsAccountAndRestartsLauncher() throws Exception {
        register(server, "1", "13800000002", "secret2");
        Activity login = login("13800000002", "secret2");
        // Read before logout, because logout forgets the account.
        String uid = UserSession.getCurrentUid();
        LogoutHelper.logout(login);
        // Logout must restart the launcher; the intent is recorded on the login screen passed to
        // it.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LaunchActivity_.class.getName(), next.getComponent().getClassName());
        // Other accounts may remain, but none may carry the uid that logged out.
        for (Account account : UserSession.getAccountSet().getAccounts()) {
            assertNotEquals("the account is forgotten", uid, account.getUid());
        }
        assertEquals(YzApplication.LOGIN_STATE_AUTO_LOGIN_FAIL, YzApplication.loginState);
    }

    @Test
    public void registerByPhoneChecksSmsCodeThenAsksNickname() throws Exception {
        // The bean carries "+1", while the server's code is read below under "1".
        RegisterBean bean = new RegisterBean();
        bean.countryCode = "+1";
        bean.countryName = "United States";
        Activity screen = Robolectric.buildActivity(RegisterInputPhoneActivity_.class,
                RegisterInputPhoneActivity_.intent(RuntimeEnvironment.getApplication()).withRegisterBean(bean).get()).setup().get();
        ((EditText) screen.findViewById(R.id.edt_phone_number)).setText("13800000003");
        LiveRoomTest.tapOnPhone(screen.getWindow().getDecorView(), R.id.btn_get_sms_code);
        // Polls the server, not the main looper, for up to 10 s until it has issued a code for
        // this phone.
        long end = System.currentTimeMillis() + 10000;
        while (server.smsCode("1", "13800000003") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        ((EditText) screen.findViewById(R.id.edt_sms_code)).setText(server.smsCode("1", "13800000003"));
        ((EditText) screen.findViewById(R.id.edt_password)).setText("secret3");
        LiveRoomTest.tapOnPhone(screen.getWindow().getDecorView(), R.id.btn_next);
        Intent next = awaitNextActivity(screen, 10000);
        assertNotNull("a right code leads to the nickname step", next);
        assertEquals(RegisterSexNickName_.class.getName(), next.getComponent().getClassName());
        // The next screen gets the bean as a serializable extra, with phone and pwd taken from the
        // typed fields.
        RegisterBean passed = (RegisterBean) next.getSerializableExtra("extra_registerBean");
        assertEquals("13800000003", passed.phone);
        assertEquals("secret3", passed.pwd);
    }

    @Test
    public void facebookSignInOfNewAccountAsksToRegister() throws Exception {
        // Nothing is registered first, so the third-party account is unknown to the server.
        Activity login = launch();
        LiveRoomTest.tapOnPhone(login.getWindow().getDecorView(), R.id.iv_login_facebook);
        Intent next = awaitNextActivity(login, 10000);
        assertNotNull("an unknown third-party account goes to registration", next);
        assertEquals(RegisterSexNickName_.class.getName(), next.getComponent().getClassName());
        assertEquals(true, next.getBooleanExtra("extra_from_thirdPlatform", false));
        ThirdUserInfoBean info = (ThirdUserInfoBean) next.getSerializableExtra("extra_thirdUserBean");
        // The app must fill in the platform type and an openId for the registration screen.
        assertEquals(6, info.openType);
        assertNotNull(info.openId);
    }

    @Test
    public void registrationSendsChosenAvatarAndOpensMainScreen() throws Exception {
        OkHttpClient http = new OkHttpClient();
        // Asks the server to issue an SMS code directly, so the bean below carries a valid code
        // without going through the phone screen.
        http.newCall(new Request.Builder().url("http://127.0.0.1:" + server.httpPort() + "/user/getRegcap.html")
                .post(new FormBody.Builder().add("countrycode", "1").add("phone", "13800000004").build()).build()).execute().close();
        RegisterBean bean = new RegisterBean();
        bean.countryCode = "+1";
        bean.phone = "13800000004";
        bean.pwd = "secret4";
        bean.smsCode = server.smsCode("1", "13800000004");
        RegisterSexNickName_ screen = Robolectric.buildActivity(RegisterSexNickName_.class,
                RegisterSexNickName_.intent(RuntimeEnvironment.getApplication()).withRegisterBean(bean).get()).setup().get();
        // The avatar: the list dialog offers camera and gallery; the gallery hands a picture back, which is cropped.
        LiveRoomTest.tapOnPhone(screen.getWindow().getDecorView(), R.id.iv_user_icon);
        Dialog choice = ShadowDialog.getLatestDialog();
        // A ListView makes its row views only during layout; without this, getChildAt would return
        // null.
        layOut(choice.getWindow().getDecorView());
        ListView rows = (ListView) choice.findViewById(R.id.list_view);
        // Row index 1 must be the gallery entry; tapping it must start an ACTION_PICK intent.
        assertEquals(screen.getString(R.string.select_picture), ((TextView) rows.getChildAt(1)).getText().toString());
        LiveRoomTest.tapOnPhone(choice.getWindow().getDecorView(), rows.getChildAt(1));
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 8x8 JPEG in the cache directory stands as the picked picture and is handed back
        // with RESULT_OK and its file Uri.
        File face = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpeg");
        try (FileOutputStream out = new FileOutputStream(face)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(face)));
        // The picked picture makes the screen start the cropper; after the confirm tap, the
        // cropper's own result code and intent go back to the screen.
        Intent crop = shadowOf(screen).getNextStartedActivity();
        Activity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        LiveRoomTest.tapOnPhone(cropper.getWindow().getDecorView(), R.id.btn_crop_confirm);
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ((EditText) screen.findViewById(R.id.edt_nick_name)).setText("newbie");
        LiveRoomTest.tapOnPhone(screen.getWindow().getDecorView(), R.id.rb_girl);
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_girl)).isChecked());
        // The word on the title bar's right submits the registration.
        tapTitleBarRight(screen);
        Intent next = awaitNextActivity(screen, 15000);
        assertNotNull("registered and logged in", next);
        assertEquals(MainActivity2_.class.getName(), next.getComponent().getClassName());
        assertEquals("newbie", UserSession.getUser().nickname);
        // The user's face value must be non-empty, i.e. the upload produced something on the
        // server side.
        assertTrue("the avatar reached the server", UserSession.getUser().face.length() > 0);
    }

    @Test
    public void thirdPartyRegistrationWithoutAvatarOpensMainScreen() throws Exception {
        // No avatar is chosen, so registration must work with only the sex picked; the nickname
        // comes from the platform data.
        ThirdUserInfoBean info = new ThirdUserInfoBean.Builder().openType(4).openId("g-no-photo").authToken("t").nickName("nophoto")
                .buildThirdInfoBean();
        RegisterSexNickName_ screen = Robolectric.buildActivity(RegisterSexNickName_.class, RegisterSexNickName_.intent(
                RuntimeEnvironment.getApplication()).withFromThirdPlatform(true).withThirdUserBean(info).get()).setup().get();
        LiveRoomTest.tapOnPhone(screen.getWindow().getDecorView(), R.id.rb_boy);
        tapTitleBarRight(screen);
        Intent next = awaitNextActivity(screen, 15000);
        assertNotNull("registered without an avatar and logged in", next);
        assertEquals(MainActivity2_.class.getName(), next.getComponent().getClassName());
        // After login, the login type must equal the bean's openType, 4.
        assertEquals(4, UserSession.getCurrentLoginType());
    }

    @Test
    public void wrongSmsCodeShowsTheAppsOwnMessage() throws Exception {
        RegisterBean bean = new RegisterBean();
        bean.countryCode = "+1";
        Activity screen = Robolectric.buildActivity(RegisterInputPhoneActivity_.class,
                RegisterInputPhoneActivity_.intent(RuntimeEnvironment.getApplication()).withRegisterBean(bean).get()).setup().get();
        ((EditText) screen.findViewById(R.id.edt_phone_number)).setText("13800000005");
        LiveRoomTest.tapOnPhone(screen.getWindow().getDecorView(), R.id.btn_get_sms_code);
        HomeTestSupport.await("the SMS code", () -> server.smsCode("1", "13800000005") != null);
        ((EditText) screen.findViewById(R.id.edt_sms_code)).setText("000001".equals(server.smsCode("1", "13800000005")) ? "000002" : "000001");
        ((EditText) screen.findViewById(R.id.edt_password)).setText("secret5");
        LiveRoomTest.tapOnPhone(screen.getWindow().getDecorView(), R.id.btn_next);
        // The refusal must show the app's own invalid_sms_code string as the latest toast, not the
        // server's text.
        HomeTestSupport.await("the refusal", () -> screen.getString(R.string.invalid_sms_code).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thirdPartyRegistrationKeepsTheTypedNickname() throws Exception {
        // The platform nickname differs from the typed one, so the check below shows which one is
        // sent.
        ThirdUserInfoBean info = new ThirdUserInfoBean.Builder().openType(4).openId("g-typed-name").authToken("t").nickName("platform name")
                .buildThirdInfoBean();
        RegisterSexNickName_ screen = Robolectric.buildActivity(RegisterSexNickName_.class, RegisterSexNickName_.intent(
                RuntimeEnvironment.getApplication()).withFromThirdPlatform(true).withThirdUserBean(info).get()).setup().get();
        ((EditText) screen.findViewById(R.id.edt_nick_name)).setText("Typed");
        LiveRoomTest.tapOnPhone(screen.getWindow().getDecorView(), R.id.rb_boy);
        tapTitleBarRight(screen);
        assertNotNull("registered and logged in", awaitNextActivity(screen, 15000));
        assertEquals("Typed", UserSession.getUser().nickname);
    }

    /** Measures and lays out a window's views on a phone-sized screen (480x800 px). */
    public static void layOut(View decor) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    /** Taps the word on the right of the screen's title bar, which shows the screen's title. */
    static void tapTitleBarRight(Activity screen) {
        // Layout first, so the right view has a real width; a width of 0 would make the isShown
        // and width check fail before the tap.
        layOut(screen.getWindow().getDecorView());
        YZTitleBar bar = (YZTitleBar) screen.findViewById(R.id.yzTitleBar);
        assertTrue("the title bar has a title", ((TextView) bar.getTitleView()).getText().length() > 0);
        TextView right = (TextView) bar.getRightView();
        assertTrue("the title bar shows its button's word", right.isShown() && right.getWidth() > 0 && right.getText().length() > 0);
        LiveRoomTest.tapOnPhone(screen.getWindow().getDecorView(), right);
    }

    /** An account made on the server the way the register screens make one (SMS code, then reg). */
    static void register(ApiServer server, String countryCode, String phone, String pwd) throws Exception {
        // Replays the register screens over HTTP: getRegcap makes the server issue a code, then
        // reg sends it back read from server.smsCode, with nickname "tester" and sex "1".
        // Responses are closed without being checked, and a failure only shows later when logging
        // in.
        OkHttpClient http = new OkHttpClient();
        String base = "http://127.0.0.1:" + server.httpPort();
        http.newCall(new Request.Builder().url(base + "/user/getRegcap.html").post(new FormBody.Builder()
                .add("countrycode", countryCode).add("phone", phone).build()).build()).execute().close();
        http.newCall(new Request.Builder().url(base + "/user/reg.html").post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("countrycode", countryCode).addFormDataPart("phone", phone).addFormDataPart("pwd", pwd)
                .addFormDataPart("nickname", "tester").addFormDataPart("sex", "1")
                .addFormDataPart("smsCode", server.smsCode(countryCode, phone)).build()).build()).execute().close();
    }
}
