package com.ixnetor.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixnetor.community.entity.netbean.AnchorCreateLive;
import com.ixnetor.community.entity.netbean.LiveStreamingAdd;
import com.ixnetor.community.entity.netbean.LoginRequest;
import com.ixnetor.community.entity.netbean.SyncMeResp;
import com.ixnetor.community.helper.LoginHelper;
import com.ixnetor.community.helper.UserSyncHelper;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.activity.MainActivity2_;
import com.ixnetor.community.util.UserSession;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the home-area tests (on the shared replacement server, ServerSeededApplication.server()): a
 * user made on the server and signed in the way the login screen signs in (LoginHelper, then the
 * me-sync), a live room, and waiting on the main looper.
 */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** Registers the phone (country 1) on the server. */
    public static void register(ApiServer server, String phone) throws Exception {
        StartTest.register(server, "1", phone, "secret");
    }

    /** Registers the phone and signs it in through LoginHelper. */
    public static void signIn(ApiServer server, String phone) throws Exception {
        register(server, phone);
        login(phone);
    }

    /** Signs a registered phone in through LoginHelper. */
    public static void login(String phone) throws Exception {
        final boolean[] signedIn = {false};
        LoginHelper.getInstance().login(new LoginHelper.LoginListener() {
            @Override
            public void onLoginSuccess() {
                signedIn[0] = true;
            }

            @Override
            public void onLoginFailure(LoginRequest loginRequest) {
                fail("sign-in refused: " + loginRequest);
            }
        }, "1", phone, "secret");
        await("sign-in", () -> signedIn[0]);
    }

    /** From the launcher: the phone, registered on the server, logs in on the login screen; returns the main screen. */
    public static Activity openMainScreen(String phone) throws Exception {
        StartTest.forgetAccountsInMemory();
        register(ServerSeededApplication.server(), phone);
        StartTest.login(phone, "secret");
        return Robolectric.buildActivity(MainActivity2_.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2_.class)).setup().get();
    }

    /** On the main screen, touches the face atop the home page, then the left menu's row; returns the screen the row asks for. */
    public static Intent openFromMenu(Activity main, int row) {
        android.view.View decor = main.getWindow().getDecorView();
        LiveRoomTest.tapOnPhone(decor, main.findViewById(R.id.view_homePageHouseTitleBar).findViewById(R.id.yiv_userface));
        LiveRoomTest.tapOnPhone(decor, row);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Makes the signed-in user's room and starts its live the way the broadcaster screens do
     * (create, then enter as its owner), once the server's operator approved the account's real
     * name; returns the room id.
     */
    public static int goLive() throws Exception {
        ServerSeededApplication.server().approveRealName(UserSession.getCurrentUid());
        final Object[] reply = {null};
        ApiRequests.createLive("", "hello", new MainThreadCallback<AnchorCreateLive>() {
            @Override
            public void mainThreadOnSuccess(AnchorCreateLive result) {
                reply[0] = result;
            }
        });
        await("room", () -> reply[0] != null);
        reply[0] = null;
        UserSyncHelper.syncMe(new UserSyncHelper.MeSyncCallback() {
            @Override
            public void onSuccess(SyncMeResp.UserEntity user) {
                reply[0] = user;
            }

            @Override
            public void onError(int code, String msg) {
                fail(msg);
            }
        });
        await("sync", () -> reply[0] != null);
        int room = UserSession.getUser().roomId;
        reply[0] = null;
        ApiRequests.startLiveStreaming(room, 0, "", new MainThreadCallback<LiveStreamingAdd>() {
            @Override
            public void mainThreadOnSuccess(LiveStreamingAdd result) {
                reply[0] = result;
            }
        });
        await("live", () -> reply[0] != null);
        return room;
    }

    /**
     * Runs the main looper (and its clock, 100 ms a turn) until the condition holds; the app's
     * HTTP replies arrive on other threads and are posted to it.
     */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
