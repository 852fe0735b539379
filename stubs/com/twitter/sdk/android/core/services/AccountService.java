// Stand-in for Twitter Kit (AccountService): verifyCredentials answers on this machine with the
// session's own user (HTTP 200), on the main thread; no API server is reached.
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class AccountService {
    /** A call that is run with enqueue. */
    public interface Call<T> {
        void enqueue(Callback<T> callback);
    }

    private final TwitterSession session;

    public AccountService(TwitterSession session) {
        this.session = session;
    }

    /**
     * The three flags are ignored here, whereas Twitter Kit sends them as the include_entities,
     * skip_status and include_email query parameters; the user built below has an empty picture
     * URL and no email.
     */
    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new Call<User>() {
            @Override
            public void enqueue(final Callback<User> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (session == null || session.getAuthToken() == null) {
                            callback.failure(new TwitterException("no session"));
                            return;
                        }
                        Response response = new Response.Builder()
                                .request(new Request.Builder().url("http://127.0.0.1/1.1/account/verify_credentials.json").build())
                                .protocol(Protocol.HTTP_1_1).code(200).message("OK").build();
                        User user = new User(session.getUserId(), session.getUserName(), "");
                        callback.success(new Result<>(user, response));
                    }
                });
            }
        };
    }
}
