/*
 * Drives the app under Robolectric from launch to the main screen and records what each screen
 * shows. start takes the shared ApiServer from ServerSeededApplication and clears the accounts
 * UserSession holds in memory. It reaches the login screen through StartTest.launch, registers an
 * account on the server, types its credentials and taps login. It then builds the main activity
 * from the intent the login screen started. shot renders each window at 480x800 into a PNG under
 * target, and collectTexts walks the view tree to print the visible texts.
 */
package com.ixnetor.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetor.community.ui.activity.MainActivity2_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiServer;

import static org.junit.Assert.assertNotNull;

/**
 * The start command (README): starts the replacement servers, points the app at them
 * (sp_server_last_key), boots the application from the manifest under Robolectric, launches the
 * manifest's launcher and saves what is on the screen: target/start-1-login.png without an
 * account, then, after logging in with an account made on the server, target/start-2-main.png.
 * The texts on each screen are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    @Test
    public void start() throws Exception {
        ApiServer server = ServerSeededApplication.server();
        // StartTest.launch asserts that the launcher goes to the login screen, so no account from
        // an earlier test of the same run may remain in memory.
        StartTest.forgetAccountsInMemory();
        System.out.println("servers: " + server.serverSetting() + " IM port " + server.imPort());
        Activity login = StartTest.launch();
        shot(login, "start-1-login");
        // The account is made only after the first picture, so the login screen is shown empty;
        // the phone and password must match what is typed below.
        StartTest.register(server, "1", "13900000000", "secret");
        ((EditText) login.findViewById(R.id.edt_phone_number)).setText("13900000000");
        ((EditText) login.findViewById(R.id.edt_password)).setText("secret");
        LiveRoomTest.tapOnPhone(login.getWindow().getDecorView(), R.id.btn_login);
        // Waits up to 15 s, running the main looper, because the login reply arrives on another
        // thread.
        Intent next = StartTest.awaitNextActivity(login, 15000);
        assertNotNull("logging in opens the main screen", next);
        // Robolectric only records a started activity, so the main screen is built here from the
        // recorded intent; its class is not checked here, unlike StartTest.login.
        Activity main = Robolectric.buildActivity(MainActivity2_.class, next).setup().get();
        // The returned intent is ignored; the call only runs the main looper for up to one second
        // so the main screen's pending work lands before the shot.
        StartTest.awaitNextActivity(main, 1000);
        shot(main, "start-2-main");
    }

    static void shot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        // Exact specs fix the window at 480x800 px whatever size the emulated display has; the
        // bitmap below has the same size, so nothing is cut or left blank.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Relative to the working directory; mkdirs returns false if target already exists, and
        // that result is ignored.
        new File("target").mkdirs();
        try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(v, texts);
        System.out.println(activity.getClass().getSimpleName() + " -> target/" + name + ".png:" + texts);
    }

    private static void collectTexts(View v, StringBuilder out) {
        // Stopping at a view that is not VISIBLE also skips its whole subtree, so children of a
        // hidden parent never print.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            // Text wins over hint, and a hint is marked with an ellipsis: an empty field whose
            // hint is "Phone" prints " [Phone…]". A TextView with neither prints nothing; EditText
            // fields count, being TextViews.
            if (t != null && t.length() > 0) {
                out.append(" [").append(t).append(']');
            } else if (h != null && h.length() > 0) {
                out.append(" [").append(h).append("…]");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
