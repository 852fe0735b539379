/*
 * Tests HttpClient.get against a local HttpServer that answers every path with the current value
 * of reply, URL-encoded and then Base64Codec-encoded. Each test sets reply before it requests. The
 * helpers fix the callback's type to ImIpAndPort in their signatures, so the client can parse the
 * reply into that type even when it is given a raw callback. The first test waits on a latch for
 * one network answer, without idling the looper. The second caches a successful reply and then
 * checks that a repeat request hands the stored reply over before it returns.
 */
package com.ixnetor.community.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.netbean.ImIpAndPort;
import com.ixnetor.community.util.Base64Codec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Replies are encoded as the client decodes them (Base64Codec over URL encoding).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer server;
    /**
     * Read by the server thread when each request arrives, so changing it between requests changes
     * the next answer only.
     */
    private String reply;
    private String url;

    @Before
    public void startServer() throws Exception {
        // The app's settings and reply cache live in the application context.
        YzApplication.context = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // URL-encoded first and then Base64-encoded, the reverse of the client's decoding
                // order.
                byte[] body = Base64Codec.encodeString(URLEncoder.encode(reply, "UTF-8")).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // Both cached requests use this one URL, which lets the second request find the first
        // request's reply.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/sync/scoket.html";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Declares its reply type the way every ApiRequests method does. */
    private static CallHolder getImServer(String url, HttpCallback<ImIpAndPort> callback) {
        return HttpClient.get(url, new RequestParams(), callback);
    }

    private static CallHolder getCachedImServer(String url, HttpCallback<ImIpAndPort> callback) {
        // The same GET with both boolean flags set; the second test shows that this form stores a
        // successful reply and replays it.
        return HttpClient.get(url, true, true, new RequestParams(), callback);
    }

    @Test
    public void rawCallbackGetsTheReplyAsTheRequestsDeclaredType() throws Exception {
        reply = "{\"code\":1,\"ip\":\"127.0.0.1\",\"port\":9000}";
        final Object[] got = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        // A raw HttpCallback, so onSuccess receives Object; its type comes only from getImServer's
        // declared parameter.
        getImServer(url, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                got[0] = result;
                done.countDown();
            }

            @Override
            public void onFailure(Exception e) {
                // Failure also counts down so the wait ends early; got[0] then stays null and the
                // test fails on the field read.
                done.countDown();
            }
        });
        // A latch rather than looper idling is used, since this callback is called without the
        // main looper running; the test fails if no answer comes within 5 s.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        ImIpAndPort server = (ImIpAndPort) got[0];
        assertEquals("127.0.0.1", server.ip);
        assertEquals(9000, server.port);
    }

    @Test
    public void successfulReplyIsCachedAndDeliveredBeforeTheNextRequest() throws Exception {
        // code 1 marks this reply as a success, the kind this test expects to be cached.
        reply = "{\"code\":1,\"ip\":\"10.0.0.1\",\"port\":1}";
        final List<String> results = new ArrayList<>();
        final CountDownLatch first = new CountDownLatch(1);
        getCachedImServer(url, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                results.add("net:" + ((ImIpAndPort) result).ip);
                first.countDown();
            }
        });
        // ResultCallback delivers onResult through the main looper, so the loop idles it until the
        // first answer arrives or 5 s pass.
        long end = System.currentTimeMillis() + 5000;
        while (first.getCount() > 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The second request hands the cached reply over at once, before the network answers.
        reply = "{\"code\":-2}";
        getCachedImServer(url, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // isDelivered is true only for the cached hand-over. The cast to ServerResult
                // succeeds because the stored ImIpAndPort carries code.
                results.add((isDelivered() ? "cache:" : "net:") + ((ServerResult) result).code);
            }
        });
        // Checked straight after the call, with no idling: "cache:1" was added synchronously
        // inside get, and the network reply has not been delivered.
        assertEquals("[net:10.0.0.1, cache:1]", results.toString());
    }
}
