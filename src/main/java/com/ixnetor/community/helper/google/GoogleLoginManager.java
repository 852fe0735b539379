/*
 * Runs Google Sign-In for the third-party login flow and converts the result into
 * ThirdUserInfoBean data for a ThirdLoginPlatform listener. login stores the listener and login
 * type, builds a sign-in Intent through getSignInIntent and starts it with RC_SIGN_IN. The Intent
 * that comes back must then go to handleSignInResult. That method either saves and binds the user,
 * or shows a failure toast and reports -1. The enum's single instance keeps the client, login
 * type, listener and dialog between these calls.
 */
package com.ixnetor.community.helper.google;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.ThirdUserInfoBean;
import com.ixnetor.community.helper.thirdlogin.ThirdLoginLauncher;
import com.ixnetor.community.helper.thirdlogin.ThirdLoginPlatform;
import com.ixnetor.community.ui.view.LoadingDialog;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;

public enum GoogleLoginManager implements ThirdLoginLauncher {
    INSTANCE;

    /**
     * Request code passed to startActivityForResult, so the returning result can be recognised as
     * a sign-in result.
     */
    public final int RC_SIGN_IN = 9001;
    /**
     * Replaced on every getSignInIntent call, after the previous client is released from
     * auto-management.
     */
    private GoogleApiClient mGoogleApiClient;
    private int mLoginType = 0;
    private LoadingDialog mCustomDialog;
    private ThirdLoginPlatform loginCompletedListener;

    /**
     * Builds a new client auto-managed by the given activity each time, so the connection follows
     * that activity's lifecycle and connection failures go to the given listener.
     */
    public Intent getSignInIntent(FragmentActivity activity, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Sign-in options based on DEFAULT_SIGN_IN, requesting an ID token for the server client id.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.server_client_id)).b().build();
        Logger.logInfo("-----------getIdTokenSignIntent----------- = " + activity.getString(R.string.server_client_id));
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        connect(activity);
        // connect runs just before this to release any client still auto-managed on the activity;
        // enableAutoManage throws if the activity already manages a client with the same id.
        mGoogleApiClient = new GoogleApiClient.Builder(activity).enableAutoManage(activity, connectionFailedListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        return Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);

    }

    //手动关闭连接
    public void connect(FragmentActivity activity) {
        // Does nothing before the first client exists; afterwards it detaches the stored client
        // from this activity's automatic lifecycle handling.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.stopAutoManage(activity);
        }
    }

    /**
     * 是否支持Google SDK
     */
    public boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        // Any status other than SUCCESS, such as missing or outdated services, counts as
        // unavailable.
        if (result != ConnectionResult.SUCCESS) {// == 0
            return false;
        }
        return true;
    }

    public void showNotSupportDialog(Activity activity) {
        View.OnClickListener startDialogListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        };
        // Stored in mCustomDialog so the click listener above can dismiss it; each call overwrites
        // the field, so a click dismisses the most recently shown dialog.
        mCustomDialog = DialogUtils.showConfirmDialog((FragmentActivity) activity, activity.getString(R.string.not_support_google_services_title), activity.getString(R.string.not_support_google_services), false, startDialogListener);
    }

    @Override
    public void login(Activity activity, int loginType, ThirdLoginPlatform thirdLoginPlatform) {
        loginCompletedListener = thirdLoginPlatform;
        // Rebuilds the client on this activity; connection failures are only logged.
        Intent signInIntent = GoogleLoginManager.INSTANCE.getSignInIntent((FragmentActivity) activity, new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                Logger.logInfo("----------conntencted failed-------");
            }
        });
        // Set before the sign-in activity starts, so handleSignInResult binds with this login's
        // type.
        mLoginType = loginType;
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void handleSignInResult(BaseActivity activity, Intent data) throws Exception {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // Without an earlier login there is no listener to report to, so the result is parsed but
        // not used.
        if (loginCompletedListener == null) {
            throw new Exception("this method must called after method login!!!");
        }
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Logger.logInfo("-------------acct.getDisplayName()---------- = " + acct.getDisplayName());
            Logger.logInfo("-------------acct.getIdToken()-------------- = " + (acct.getIdToken() != null ? "***" : "null"));
            Logger.logInfo("-------------  acct.getId()-------------- = " + acct.getId());
            ThirdUserInfoBean thirdUserInfo = new ThirdUserInfoBean();
            thirdUserInfo.netUrlFace = acct.getPhotoUrl().toString();
            // authSecret is always empty for this platform; the token field holds the ID token.
            thirdUserInfo.authSecret = "";
            thirdUserInfo.authToken = acct.getIdToken();
            thirdUserInfo.openId = acct.getId();
            Logger.logInfo("*********acct.getEmail()********** = " + acct.getEmail());
            thirdUserInfo.nickName = acct.getDisplayName();
            thirdUserInfo.openType = 4;
            // Saved before bindUser, so the session already holds the info when the listener runs.
            UserSession.saveThirdUserInfo(thirdUserInfo);
            loginCompletedListener.bindUser(mLoginType, thirdUserInfo);
        } else {
            // The toast and dialog dismissal come before isSupported(-1), so the activity's custom
            // dialog is closed before the listener reacts.
            ToastUtils.showToast(activity.getString(R.string.googlesign_fail));
            activity.dismissCustomDialog();
            loginCompletedListener.isSupported(-1);
        }
    }


}
