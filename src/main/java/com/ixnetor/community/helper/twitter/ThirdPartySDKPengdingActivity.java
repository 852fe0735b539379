/*
 * Runs a Twitter login or tweet share for a caller and reports the outcome through one static
 * AuthCallback. The static starters store the callback and launch this activity with a login or
 * share action. onCreate routes the action and shows a loading dialog. Each reported outcome
 * finishes the activity, and onDestroy then clears the callback so another flow can start. Login
 * authorizes and then fetches the user; sharing either opens an installed Twitter app's composer
 * under request code 17, or posts through TweetUploadService once a session exists, with that
 * result arriving through MyResultReceiver.
 */
package com.ixnetor.community.helper.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.twitter.sdk.android.tweetcomposer.TweetUploadService;
import com.ixnetor.community.broadcast.MyResultReceiver;
import com.ixnetor.community.util.AppInstallChecker;
import com.ixnetor.community.util.DialogUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class ThirdPartySDKPengdingActivity extends Activity {
    /**
     * Shared by all instances and by the static starters. While it is non-null, further startLogin
     * and startShare calls are ignored, so only one flow runs at a time.
     */
    private static TwitterAuthCallbacks.AuthCallback authCallback;
    /**
     * Created lazily by getTwitterLogin; being volatile lets the double-checked creation there
     * publish a fully built client.
     */
    private volatile TwitterAuthClient twitterLogin;

    private static String loginAction = "ACTION_TWITTER_LOGIN";
    private static String shareAction = "ACTION_TWITTER_SHARE";
    private static String shareImagePathExtra = "EXTRA_TWTTTER_SHARE_IMAGE_PATH";
    private static String shareContentExtra = "EXTRA_TWTTTER_SHARE_CONTENT";
    private static String shareClickUrlExtra = "EXTRA_TWTTTER_SHARE_CLICK_URL";
    private final String extraUserToken = "EXTRA_USER_TOKEN";
    private final String extraTweetText = "EXTRA_TWEET_TEXT";
    private final String extraImageUri = "EXTRA_IMAGE_URI";
    private Dialog loadingDialog;

    /**
     * Does nothing if a flow is already pending, and the callback passed in that case is never
     * invoked.
     */
    public static void startLogin(Context context, TwitterAuthCallbacks.AuthCallback callback) {
        if (authCallback == null) {
            authCallback = callback;
            Intent i = new Intent(context, ThirdPartySDKPengdingActivity.class);
            i.setAction(ThirdPartySDKPengdingActivity.loginAction);
            context.startActivity(i);
        }
    }

    public static void startShare(Context context, String content, String imagePath, String clickUrl, TwitterAuthCallbacks.AuthCallback callback) {
        if (authCallback == null) {
            authCallback = callback;
            Intent i = new Intent(context, ThirdPartySDKPengdingActivity.class);
            // Lets a non-Activity context, such as an application context, start the activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(ThirdPartySDKPengdingActivity.shareContentExtra, content);
            i.putExtra(ThirdPartySDKPengdingActivity.shareImagePathExtra, imagePath);
            i.putExtra(ThirdPartySDKPengdingActivity.shareClickUrlExtra, clickUrl);
            i.setAction(ThirdPartySDKPengdingActivity.shareAction);
            context.startActivity(i);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dispatchAction calls equals on the action, so it relies on the intent carrying an
        // action; both starters set one.
        dispatchAction(getIntent().getAction());
        handleIntent(getIntent());
        loadingDialog = DialogUtils.showLoadingDialog(this);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static callback is what reopens the guard in startLogin and startShare.
        authCallback = null;
        loadingDialog.dismiss();
    }

    private void dispatchAction(String action) {
        if (action.equals(loginAction)) {
            loginAndVerify(this);
        }
    }

    /**
     * Handles only the share action: it reads the three extras and picks a path by whether Twitter
     * is installed. Without the app and without an active session, it logs in and verifies
     * credentials before uploading, and it reports a failed share if verification fails. With a
     * session, it uploads at once.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (shareAction.equals(action)) {
            final String content = intent.getStringExtra(shareContentExtra);
            final String imagePath = intent.getStringExtra(shareImagePathExtra);
            final String clickUrl = intent.getStringExtra(shareClickUrlExtra);
            //未安装推特时（需要时先登录）通过TweetUploadService直接发推；已安装则打开写推页面
            if (!AppInstallChecker.isTwitterInstalled(this)) {
                TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                if (session == null) {
                    getTwitterLogin().authorize(this, new Callback<TwitterSession>() {
                        @Override
                        public void success(Result<TwitterSession> result) {
                            final TwitterAuthCallbacks.AuthResult2 authResult = new TwitterAuthCallbacks.AuthResult2();
                            authResult.session = result.data;
                            //拉取用户信息
                            new TwitterApiClient(result.data).getAccountService().verifyCredentials(true, false, false).enqueue(new Callback<User>() {
                                @Override
                                public void success(Result<User> result) {
                                    uploadTweet(content, imagePath, clickUrl);
                                }

                                @Override
                                public void failure(TwitterException exception) {
                                    authCallback.onShareResult(false);
                                    ThirdPartySDKPengdingActivity.this.finish();
                                }
                            });

                        }

                        @Override
                        public void failure(TwitterException exception) {

                        }
                    });
                } else {
                    uploadTweet(content, imagePath, clickUrl);
                }
            } else {
                openComposer(content, imagePath, clickUrl);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The auth client is handed results first; it acts only on its own request code, which
        // completes authorize calls from both the login and share paths. Share request codes are
        // checked afterwards.
        forwardResult(requestCode, resultCode, data);
        handleShareResult(requestCode, resultCode, data);
    }

    /**
     * Request code 17 comes from openComposer: RESULT_OK reports a successful share and any other
     * result code a failed one, then the activity finishes. Under request code 140, only result
     * code 0 (RESULT_CANCELED) reports failure and finishes; other results leave the activity
     * open.
     */
    private void handleShareResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 17) {
            boolean result = !(resultCode == Activity.RESULT_OK);
            if (!result)
                authCallback.onShareResult(true);
            else
                authCallback.onShareResult(false);
            ThirdPartySDKPengdingActivity.this.finish();
        } else if (requestCode == 140) {
            if (resultCode == 0) {
                authCallback.onShareResult(false);
                ThirdPartySDKPengdingActivity.this.finish();
            }
        }

    }

    private void forwardResult(int requestCode, int resultCode, Intent data) {
        // getTwitterLogin creates the client on first use, so this comparison works even before
        // any login has started.
        if (requestCode == getTwitterLogin().getRequestCode()) {
            getTwitterLogin().onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Uses content as the tweet text and adds the image only when a path is given. A malformed
     * clickUrl is printed and the composer opens without a URL. The result returns under request
     * code 17.
     */
    private void openComposer(String content, String imagePath, String clickUrl) {
        TweetComposer.Builder composer = new TweetComposer.Builder(this)
                .text(content);
        if (imagePath != null)
            composer.image(Uri.parse(imagePath));
        try {
            composer.url(new URL(clickUrl));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Intent intent = composer.createIntent();
        startActivityForResult(intent, 17);
    }

    /**
     * Registers the share listener before starting the service so the outcome reaches this
     * instance; both outcomes report to the callback and finish. An active session is required,
     * and callers reach this only after finding one or after a successful login and verification.
     */
    private void uploadTweet(String content, String imagePath, String clickUrl) {
        //tweet receiver
        MyResultReceiver.setShareResultListener(new MyResultReceiver.ShareResultListener() {
            @Override
            public void onSuccess() {
                authCallback.onShareResult(true);
                ThirdPartySDKPengdingActivity.this.finish();
            }

            @Override
            public void onFailure() {
                authCallback.onShareResult(false);
                ThirdPartySDKPengdingActivity.this.finish();
            }
        });
        //begin upload tweet
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        Intent intent = new Intent(this, TweetUploadService.class);
        intent.putExtra(extraUserToken, session.getAuthToken());
        // Joins content, clickUrl, "?item=" and the current time in milliseconds with no
        // separator. For example, content "Hi " and clickUrl "x" give "Hi x?item=" followed by the
        // millisecond count, so repeating the same share yields different text.
        intent.putExtra(extraTweetText, content + clickUrl + "?item=" + System.currentTimeMillis());//添加时间戳
        intent.putExtra(extraImageUri, imagePath);
        startService(intent);
    }

    /**
     * Skips everything when no callback is pending. After authorize succeeds, it fetches the user
     * with verifyCredentials and counts only an HTTP 200 response as success, putting the session
     * and user into AuthResult2. Every other outcome reports null and false, and each reported
     * outcome finishes the activity.
     */
    public void loginAndVerify(final Activity activity) {
        if (authCallback != null) {

            getTwitterLogin().authorize(activity, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    final TwitterAuthCallbacks.AuthResult2 authResult = new TwitterAuthCallbacks.AuthResult2();
                    authResult.session = result.data;
                    //拉取用户信息
                    new TwitterApiClient(result.data).getAccountService().verifyCredentials(true, false, false).enqueue(new Callback<User>() {
                        @Override
                        public void success(Result<User> result) {
                            if (result != null && result.response.code() == 200) {
                                authResult.user = result.data;
                                authCallback.onAuthResult(authResult, true);
                            } else {
                                authCallback.onAuthResult(null, false);
                            }
                            ThirdPartySDKPengdingActivity.this.finish();
                        }

                        @Override
                        public void failure(TwitterException exception) {
                            authCallback.onAuthResult(null, false);
                            ThirdPartySDKPengdingActivity.this.finish();
                        }
                    });

                }

                @Override
                public void failure(TwitterException exception) {
                    authCallback.onAuthResult(null, false);
                    ThirdPartySDKPengdingActivity.this.finish();
                }
            });
        }
    }

    /**
     * Double-checked locking on TwitterLoginButton's class object creates one client per activity
     * instance.
     */
    private TwitterAuthClient getTwitterLogin() {
        if (twitterLogin == null) {
            synchronized (TwitterLoginButton.class) {
                if (twitterLogin == null) {
                    twitterLogin = new TwitterAuthClient();
                }
            }
        }
        return twitterLogin;
    }
}
