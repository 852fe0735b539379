/*
 * Checks that ImageLoadHelper.displayImage downloads a PNG named by URL and shows it in a
 * YzImageView. Setup encodes an 8x8 green bitmap as PNG and starts a local HttpServer on a free
 * port that answers every path with those bytes. The test lays out a 40x40 view, asks for the
 * picture by URL, and pumps the main looper until a drawable appears or ten seconds pass. It then
 * draws that drawable into a fresh 40x40 bitmap and checks that the centre pixel is green. Native
 * graphics mode makes Bitmap encoding and drawing produce real pixels.
 */
package com.ixnetor.community.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.ui.view.YzImageView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.robolectric.Shadows.shadowOf;

/**
 * A picture named by URL is downloaded and shown in the image view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadHelperTest {

    private HttpServer server;

    @Before
    public void servePicture() throws Exception {
        // Set before any load, so code that reads YzApplication.context finds the test
        // application.
        YzApplication.context = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system choose a free port; the test reads the chosen port back when it
        // builds the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                // The declared length is the exact PNG size, so the client receives the whole
                // image in one fixed-length body.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, so every test frees its port.
        server.stop(0);
    }

    @Test
    public void urlPictureIsShownInTheView() throws Exception {
        YzImageView view = new YzImageView(RuntimeEnvironment.getApplication());
        // The view gets a real nonzero size, as it would on screen, before the image is requested.
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 40, 40);

        ImageLoadHelper.displayImage(view, "http://127.0.0.1:" + server.getAddress().getPort() + "/face.png");

        // Robolectric runs main-looper work only when it is idled, so each pass idles it and then
        // sleeps 20 ms to let the download progress. The ten-second deadline bounds a hang, and
        // the assertion below then fails on null.
        long end = System.currentTimeMillis() + 10000;
        while (view.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Drawable shown = view.getDrawable();
        assertNotNull(shown);
        Bitmap rendered = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, 40, 40);
        shown.draw(new android.graphics.Canvas(rendered));
        // The 8x8 picture is drawn stretched over 40x40 bounds, so the centre pixel (20,20) must
        // carry the served colour.
        assertEquals(Color.GREEN, rendered.getPixel(20, 20));
    }
}
