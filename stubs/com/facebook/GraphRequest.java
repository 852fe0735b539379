// Stand-in for the Facebook Android SDK (GraphRequest): answers "me" and object requests on this
// machine from the access token it was given (id = the token's user id, name made from it), on the
// main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final String path;
    private final Callback callback;

    private GraphRequest(AccessToken token, String path, Callback callback) {
        this.token = token;
        this.path = path;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, final GraphJSONObjectCallback callback) {
        return new GraphRequest(token, "me", new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken token, String graphPath, Callback callback) {
        return new GraphRequest(token, graphPath, callback);
    }

    /**
     * Posts to the main looper and builds the answer locally, with no network call, unlike the
     * SDK, which sends the request over HTTP off the main thread; a "me" answer holds only an id
     * and a made-up name.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        if (token == null || token.getToken() == null) {
            return new GraphResponse(path, null, new FacebookRequestError("An active access token must be used"));
        }
        String id = "me".equals(path) ? token.getUserId() : path;
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", "Facebook user " + id.substring(0, Math.min(6, id.length())));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new GraphResponse(path, json, null);
    }
}
