// Stand-in for the Facebook Android SDK (GraphResponse): a Graph API answer made on this machine;
// getConnection() is a connection object that was never opened and reports the answer's HTTP code.
package com.facebook;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class GraphResponse {
    private final JSONObject json;
    private final FacebookRequestError error;
    private final HttpURLConnection connection;

    GraphResponse(String path, JSONObject json, FacebookRequestError error) {
        this.json = json;
        this.error = error;
        this.connection = new AnsweredConnection(path, error == null ? 200 : 400);
    }

    public FacebookRequestError getError() {
        return error;
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    public JSONObject getJSONObject() {
        return json;
    }

    private static class AnsweredConnection extends HttpURLConnection {
        private final int code;

        AnsweredConnection(String path, int code) {
            super(url(path));
            this.code = code;
        }

        private static URL url(String path) {
            try {
                return new URL("http", "127.0.0.1", "/" + path);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Gives the preset code (200 with no error, 400 with one) without any request, unlike the
         * SDK, whose connection is the one the request really used.
         */
        @Override
        public int getResponseCode() {
            return code;
        }

        @Override
        public void connect() {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
