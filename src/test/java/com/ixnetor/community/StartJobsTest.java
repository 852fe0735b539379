/*
 * Robolectric tests of the jobs the app runs from launch: forced offline, the update check, the
 * splash ad, the hot-fix patch, network-change events, third-party account binding, and list
 * screens. They run against the shared ApiServer. Waiting goes through await, which idles the main
 * looper and then calls deliverRoomService. deliverRoomService drains the services the app
 * started: it feeds MyRoomService intents into one ServiceController and keeps the rest in
 * otherServices. started() consumes the queue of started activities until it finds the wanted
 * class. Server offers (offerVersion, offerSplash, offerPatch) are undone in finally blocks,
 * because later tests share the server. closeSocket tears down the room service and
 * ImServerManager after each test.
 */
package com.ixnetor.community;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.ixnetor.community.entity.eventbus.NetworkEvent;
import com.ixnetor.community.helper.HotFixManager;
import com.ixnetor.community.helper.ImServerManager;
import com.ixnetor.community.helper.LaunchAdManager;
import com.ixnetor.community.helper.twitter.ThirdPartySDKPengdingActivity;
import com.ixnetor.community.service.YzService;
import com.ixnetor.community.socket.MyRoomService;
import com.ixnetor.community.ui.activity.BlackListActivity_;
import com.ixnetor.community.ui.activity.ContactsActivity_;
import com.ixnetor.community.ui.activity.FriendApplyActivity_;
import com.ixnetor.community.ui.activity.LaunchActivity_;
import com.ixnetor.community.ui.activity.MainActivity2;
import com.ixnetor.community.ui.activity.MainActivity2_;
import com.ixnetor.community.ui.activity.ServiceDialogActivity_;
import com.ixnetor.community.ui.activity.SettingActivity_;
import com.ixnetor.community.ui.activity.UserLoginActivity_;
import com.ixnetor.community.util.Base64Codec;
import com.ixnetor.community.util.DirectoryUtil;
import com.ixnetor.community.util.LogoutHelper;
import com.ixnetor.community.util.UserSession;
import com.tencent.tinker.lib.service.TinkerPatchService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs the app runs from its start against the replacement servers: forced offline, version
 * check, splash ad, hot-fix patch, network change, and binding a third-party account in settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class, qualifiers = "w480dp-h800dp")
public class StartJobsTest {
    /**
     * Shared across all test classes of the run, so any offer set on it must be withdrawn before
     * the test ends.
     */
    private final ApiServer server = ServerSeededApplication.server();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created lazily by deliverRoomService from the first MyRoomService intent; it stays null if
     * the app never started that service.
     */
    private ServiceController<MyRoomService> roomService;
    /** Services the app started other than the room service. */
    private final List<Intent> otherServices = new ArrayList<>();

    @Before
    public void forgetAccounts() {
        StartTest.forgetAccountsInMemory();
        LaunchAdManager.instance = null; // it keeps the ad's path of an earlier test's storage
    }

    @After
    public void closeSocket() {
        // The null check covers tests in which the app never started the room service.
        if (roomService != null) {
            roomService.destroy();
        }
        // Reset after every test, including those that never opened the room service.
        ImServerManager.getInstance().reset();
    }

    @Test
    public void loginOnAnotherPhoneForcesThisOneOffline() throws Exception {
        StartTest.register(server, "1", "13800000021", "secret21");
        StartTest.login("13800000021", "secret21");
        final String uid = UserSession.getCurrentUid();
        // Waits until the server reports this uid as connected, because a forced-offline notice
        // can only reach a signed-in socket.
        await("signed in on the IM socket", () -> server.online(uid));
        // A second login to the same account, sent straight to the server as another phone would
        // send it.
        post("/user/login.html", "countrycode", "1", "phone", "13800000021", "pwd", "secret21");
        final Intent[] dialog = {null};
        // The one-element array lets the lambda keep the intent it found, since started() consumes
        // it from the queue.
        await("the forced-offline notice", () -> (dialog[0] = started(ServiceDialogActivity_.class)) != null);
        // The notice activity is built from the very intent the app started, and its dialog is
        // then the latest one ShadowDialog saw.
        Robolectric.buildActivity(ServiceDialogActivity_.class, dialog[0]).setup();
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StartTest.layOut(notice);
        assertTrue(findText(notice, app.getString(R.string.facility_other_local_login)).isShown());
        LiveRoomTest.tapOnPhone(notice, findText(notice, app.getString(R.string.confirm)));
        // Confirming starts LaunchActivity_, which must go on to the login screen within 10000 ms.
        Activity launcher = Robolectric.buildActivity(LaunchActivity_.class, started(LaunchActivity_.class)).setup().get();
        assertEquals("confirming returns to login", UserLoginActivity_.class.getName(),
                StartTest.awaitNextActivity(launcher, 10000).getComponent().getClassName());
    }

    @Test
    public void launcherOffersNewerVersionForDownload() throws Exception {
        // Offers version 2 as optional (false) with the text "Faster rooms" and a three-byte
        // payload.
        server.offerVersion(2, false, "Faster rooms", new byte[]{1, 2, 3});
        try {
            Robolectric.buildActivity(LaunchActivity_.class).setup();
            await("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(findText(dialog.getWindow().getDecorView(), "Faster rooms"));
            LiveRoomTest.tapOnPhone(dialog.getWindow().getDecorView(), findText(dialog.getWindow().getDecorView(), app.getString(R.string.go_update)));
            deliverRoomService();
            // The go-update tap starts YzService with the download action, and deliverRoomService
            // files it under otherServices; get() throws if no such intent came.
            Intent download = otherServices.stream().filter(i -> YzService.ACTION_DOWNLOAD_NEW_VERSION.equals(i.getAction())).findFirst().get();
            // The download URL must point at the test server's HTTP port.
            assertTrue(download.getStringExtra("extra_download_url").startsWith("http://127.0.0.1:" + server.httpPort() + "/"));
        } finally {
            // Withdraws the offer (version 0, no text or payload), so later launches in the run
            // see no update.
            server.offerVersion(0, false, null, null);
        }
    }

    /** An enforced update can't be put off: its dialog reads the version's title and text, and its one button downloads it. */
    @Test
    public void launcherEnforcesANewerVersion() throws Exception {
        // The same offer as in the optional case, but with true for an enforced update.
        server.offerVersion(2, true, "Faster rooms", new byte[]{1, 2, 3});
        try {
            Robolectric.buildActivity(LaunchActivity_.class).setup();
            await("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View window = dialog.getWindow().getDecorView();
            StartTest.layOut(window);
            // Each of the title "Version 2", the text and the confirm label must be visible and
            // have a text size above zero.
            for (String word : new String[]{"Version 2", "Faster rooms", app.getString(R.string.confirm)}) {
                TextView text = (TextView) findText(window, word);
                assertTrue(word, text.isShown() && text.getTextSize() > 0);
            }
            // Not cancelable, so Back or an outside touch cannot dismiss the enforced dialog.
            assertFalse(shadowOf(dialog).isCancelable());
            LiveRoomTest.tapOnPhone(window, findText(window, app.getString(R.string.confirm)));
            assertFalse(dialog.isShowing());
            deliverRoomService();
            assertTrue(otherServices.stream().anyMatch(i -> YzService.ACTION_DOWNLOAD_NEW_VERSION.equals(i.getAction())));
        } finally {
            server.offerVersion(0, false, null, null);
        }
    }

    @Test
    public void splashAdFetchedAtOneStartShowsAtTheNext() throws Exception {
        // Encodes a blank 4x6 RGB picture as PNG in memory to serve as the ad.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new java.awt.image.BufferedImage(4, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        server.offerSplash(png.toByteArray());
        try {
            StartTest.launch();
            // The ad's file path comes from DirectoryUtil for the ad directory and
            // LaunchAdManager.adCacheKey; the wait ends when its length equals the PNG's byte
            // count, that is, when the whole picture is written.
            final File ad = new File(DirectoryUtil.getPubPath(DirectoryUtil.PubDirType.PUB_DIR_TYPE_AD, LaunchAdManager.adCacheKey));
            await("the ad picture is kept", () -> ad.length() == png.size());
            // A second launcher, built after the file exists, must put the ad into iv_launch_ad.
            Activity launcher = Robolectric.buildActivity(LaunchActivity_.class).setup().get();
            assertNotNull("the second start shows the ad", ((ImageView) launcher.findViewById(R.id.iv_launch_ad)).getDrawable());
        } finally {
            server.offerSplash(null);
            // Clearing the instance makes the next test read the ad's path afresh.
            LaunchAdManager.instance = null;
        }
    }

    @Test
    public void launcherFetchesPatchAndHandsItToTinker() throws Exception {
        final byte[] patch = "patch bytes".getBytes("UTF-8");
        server.offerPatch(patch);
        try {
            // Removes any patch file left by an earlier run, so the bytes read below can only come
            // from this download.
            new File(HotFixManager.patchPath).delete();
            Robolectric.buildActivity(LaunchActivity_.class).setup();
            // Tinker takes the checked patch and starts its patch service (in the :patch process).
            await("Tinker's patch service", () -> otherServices.stream().anyMatch(i -> i.getComponent() != null
                    && TinkerPatchService.class.getName().equals(i.getComponent().getClassName())));
            // The file at patchPath must hold exactly the bytes the server offered.
            assertArrayEquals(patch, java.nio.file.Files.readAllBytes(new File(HotFixManager.patchPath).toPath()));
        } finally {
            server.offerPatch(null);
        }
    }

    /** Subscribes to the app's NetworkEvent posts. */
    public static class NetworkEvents {
        /**
         * Network types in the order the events arrive.
         */
        final List<Integer> types = new ArrayList<>();

        /**
         * De.greenrobot EventBus delivers to methods named onEvent, which is why this name is
         * required.
         */
        public void onEvent(NetworkEvent event) {
            types.add(event.networkType);
        }
    }

    @Test
    public void networkSwitchIsPostedOnlyWhenTheTypeChanges() {
        NetworkEvents events = new NetworkEvents();
        EventBus.getDefault().register(events);
        try {
            connect(ConnectivityManager.TYPE_WIFI);
            connect(ConnectivityManager.TYPE_WIFI);
            connect(ConnectivityManager.TYPE_MOBILE);
            // WIFI, WIFI, MOBILE yields only two events, because the repeated WIFI posts nothing.
            assertEquals(Arrays.asList(NetworkEvent.NETWORK_CHANGE_TO_WIFI, NetworkEvent.NETWORK_CHANGE_TO_2G_3G_4G), events.types);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /** Each bind row of the settings binds its platform, and a later login with that platform reaches the same account. */
    @Test
    public void settingsBindsEachPlatformAndItsLoginReachesTheAccount() throws Exception {
        shadowOf(app).checkActivities(true); // as on a device: a screen the manifest lacks can't be started
        StartTest.register(server, "1", "13800000022", "secret22");
        StartTest.login("13800000022", "secret22");
        String uid = UserSession.getCurrentUid();
        Activity settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        // ShadowToast is reset before each row, so the toast from the previous bind cannot satisfy
        // this row's wait.
        for (int row : new int[]{R.id.tv_bind_wechat, R.id.tv_bind_facebook, R.id.tv_bind_google, R.id.tv_bind_twitter}) {
            ShadowToast.reset();
            LiveRoomTest.tapOnPhone(settings.getWindow().getDecorView(), row);
            signInScreen(settings);
            await("the bind is confirmed", () -> app.getString(R.string.bind_succeed).equals(ShadowToast.getTextOfLatestToast()));
        }
        // screen tracks the current activity, which is the one logged out from on each pass.
        Activity screen = settings;
        for (int button : new int[]{R.id.iv_login_wechat, R.id.iv_login_facebook, R.id.iv_login_google, R.id.iv_login_twitter}) {
            closeSocket(); // the logout stops the room service
            // Clearing the controller makes deliverRoomService build a new room service after the
            // next login.
            roomService = null;
            LogoutHelper.logout(screen);
            // Logging out must start LaunchActivity_.
            assertNotNull(started(LaunchActivity_.class));
            Activity login = screen = StartTest.launch();
            LiveRoomTest.tapOnPhone(login.getWindow().getDecorView(), button);
            signInScreen(login);
            await("the login", () -> started(MainActivity2_.class) != null);
            // Every platform login must reach the uid of the phone account that was bound.
            assertEquals(uid, UserSession.getCurrentUid());
        }
    }

    /** The platform's sign-in screen, if it opened one (Google's, Twitter's), run and its result handed back. */
    private void signInScreen(Activity host) throws Exception {
        // Only peeks, so an intent of any other class stays in the queue for later checks.
        Intent screen = shadowOf(app).peekNextStartedActivity();
        if (screen == null || screen.getComponent() == null) {
            return;
        }
        if (screen.getComponent().getClassName().equals(SignInHubActivity.class.getName())) {
            shadowOf(app).getNextStartedActivity();
            Activity signIn = Robolectric.buildActivity(SignInHubActivity.class, screen).setup().get();
            // Hands the sign-in screen's result back to the host, as the system would on its
            // return.
            shadowOf(host).receiveResult(screen, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        } else if (screen.getComponent().getClassName().equals(ThirdPartySDKPengdingActivity.class.getName())) {
            shadowOf(app).getNextStartedActivity();
            final ActivityController<ThirdPartySDKPengdingActivity> pending = Robolectric.buildActivity(ThirdPartySDKPengdingActivity.class, screen).setup();
            // This pending screen finishes itself, and it is then taken through pause, stop and
            // destroy.
            await("the sign-in screen closes", () -> pending.get().isFinishing());
            pending.pause().stop().destroy();
        }
    }

    @Test
    public void friendsTabAndSettingsOpenTheirListScreens() throws Exception {
        StartTest.register(server, "1", "13800000023", "secret23");
        StartTest.login("13800000023", "secret23");
        // the messages/friends tab, as a switch_index intent asks for it
        Activity main = Robolectric.buildActivity(MainActivity2_.class, new Intent(app, MainActivity2_.class)
                .setAction(MainActivity2.ACTION_SWITCH_INDEX).putExtra("index", 0)).setup().get();
        await("the friends page", () -> main.findViewById(R.id.zhaiyou_contacts) != null);
        LiveRoomTest.tapOnPhone(main.getWindow().getDecorView(), findText(main.getWindow().getDecorView(), app.getString(R.string.zhaiyou)));
        LiveRoomTest.tapOnPhone(main.getWindow().getDecorView(), main.findViewById(R.id.zhaiyou_contacts));
        // Each tap must start exactly the named list screen as the next started activity.
        assertEquals(ContactsActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        LiveRoomTest.tapOnPhone(main.getWindow().getDecorView(), R.id.zhaiyou_apply_msg);
        assertEquals(FriendApplyActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        LiveRoomTest.tapOnPhone(settings.getWindow().getDecorView(), R.id.tv_black_list);
        assertEquals(BlackListActivity_.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    private void connect(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network becomes the given type and is connected.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        // The WIFI slot is connected only when the type is WIFI; for TYPE_MOBILE it is
        // disconnected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                type == ConnectivityManager.TYPE_WIFI ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                type == ConnectivityManager.TYPE_WIFI ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Sending the broadcast and then idling the looper lets the app's receiver run before
        // connect returns.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started activity of this class, skipping others. */
    private Intent started(Class<?> activity) {
        // Intents of other classes are consumed and lost, not put back; the loop returns null once
        // the queue is empty.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Hands the room service the intents the app started it with, as the system would. */
    private void deliverRoomService() {
        // Drains the started-service queue, so a service intent is never handled twice.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && MyRoomService.class.getName().equals(intent.getComponent().getClassName())) {
                if (roomService == null) {
                    roomService = Robolectric.buildService(MyRoomService.class, intent).create();
                }
                // Each room-service intent reaches onStartCommand with flags 0 and start id 1,
                // whether the controller is new or reused.
                roomService.withIntent(intent).startCommand(0, 1);
            } else {
                otherServices.add(intent);
            }
        }
    }

    private void await(String what, Callable<Boolean> condition) throws Exception {
        // Each 20 ms round idles the looper and delivers services before the check, and the run
        // gives up after 15000 ms with an AssertionError naming what it waited for.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            deliverRoomService();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out: " + what);
    }

    private static View findText(View v, String text) {
        // Needs an exact match of the whole text; the search is depth-first in child order and
        // returns the first match, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A request as the app sends it; the decoded reply. */
    private String post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Takes the arguments as key/value pairs, so six arguments give three fields and an
        // unpaired last key is left out.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.httpPort() + path)
                .post(form.build()).build()).execute()) {
            // Try-with-resources closes the response; the reply is decoded with Base64Codec, then
            // URL-decoded as UTF-8.
            return URLDecoder.decode(Base64Codec.decodeString(r.body().string()), "utf-8");
        }
    }
}
