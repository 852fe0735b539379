/*
 * Runs a Facebook sign-in for the third-party login flow and turns its outcome into calls on a
 * ThirdLoginPlatform listener. login stores the listener and login type, registers LoginCallback
 * and opens the Facebook login with the public_profile permission. The host activity must forward
 * its onActivityResult here so the SDK can deliver the result. A successful result leads to
 * fetchUserInfo, which reads the user's id and name through an asynchronous Graph request and
 * passes them to bindUser. Cancel and failure are reported as status codes through isSupported.
 */
package com.ixnetor.community.helper.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixnetor.community.entity.ThirdUserInfoBean;
import com.ixnetor.community.helper.thirdlogin.ThirdLoginLauncher;
import com.ixnetor.community.helper.thirdlogin.ThirdLoginPlatform;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.UserSession;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLoginManager implements ThirdLoginLauncher {
    private CallbackManager callbackManager;
    /**
     * One callback object serves every login and reads loginListener and loginType when a result
     * arrives, so a newer login call changes where an older pending result is reported.
     */
    private LoginCallback callback = new LoginCallback();
    private ThirdLoginPlatform loginListener;
    private int loginType = 0;

    /**
     * Double-checked lazy creation: volatile lets a thread that skips the lock see a fully built
     * instance.
     */
    private static volatile FacebookLoginManager instance;

    public static FacebookLoginManager getInstance() {
        if (instance == null) {
            synchronized (FacebookLoginManager.class) {
                if (instance == null) {
                    instance = new FacebookLoginManager();
                }
            }
        }
        return instance;
    }


    @Override
    public void login(Activity activity, int loginType, ThirdLoginPlatform thirdLoginPlatform) {
        this.loginType = loginType;
        loginListener = thirdLoginPlatform;
        // A fresh CallbackManager per login means onActivityResult only feeds the manager
        // registered for the latest attempt.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, callback);
        // Clears any cached access token first, so the result carries a newly issued token rather
        // than one left from an earlier session.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));//公开个人资料
    }

    /**
     * Before the first login there is no manager, so any result passed in here is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stores the id and name of the logged-in user as third-party user info and hands it to the
     * login listener. Any exception during this step reports -1 to the listener.
     */
    private void fetchUserInfo(final AccessToken accessToken) {
        //获取个人信息
        Profile.a();
        GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                try {
                    // If the response has an error or a status other than 200, neither bindUser
                    // nor isSupported is called.
                    if (response.getError() == null) {
                        if (response.getConnection().getResponseCode() == 200) {
                            ThirdUserInfoBean thirdUserInfo = new ThirdUserInfoBean();
                            thirdUserInfo.authSecret = "";
                            thirdUserInfo.authToken = accessToken.getToken();
                            // A missing id or name makes getString throw here, before anything is
                            // saved or bound.
                            thirdUserInfo.openId = jsonObject.getString("id");
                            thirdUserInfo.nickName = jsonObject.getString("name");
                            thirdUserInfo.openType = 6;//facebook
                            // Saved to the session before bindUser runs, so the stored info is
                            // already in place when the listener reacts.
                            UserSession.saveThirdUserInfo(thirdUserInfo);
                            loginListener.bindUser(loginType, thirdUserInfo);
                            Logger.logInfo("--------fetchUserInfo-------- = " + jsonObject.toString());
                            GraphRequest.newGraphPathRequest(
                                    accessToken,
                                    jsonObject.getString("id"), new GraphRequest.Callback() {
                                        @Override
                                        public void onCompleted(GraphResponse r) {
                                            Logger.logInfo("--------response.getJSONObject()----------" + r.getJSONObject().toString());
                                        }
                                    });
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    loginListener.isSupported(-1);
                }
            }
        });
        // The callback runs later, so fetchUserInfo returns before the listener hears anything.
        graphRequest.executeAsync();//请求资料在后台异步请求
    }

    /**
     * Success with a result fetches the profile, cancel reports 0, and both a null result and an
     * SDK error report -1.
     */
    private class LoginCallback implements FacebookCallback<LoginResult> {

        @Override
        public void onSuccess(LoginResult result) {
            if (result != null) {
                fetchUserInfo(result.getAccessToken());
            }else{
                loginListener.isSupported(-1);
            }

        }

        @Override
        public void onCancel() {
            loginListener.isSupported(0);
        }

        @Override
        public void onError(FacebookException error) {
            loginListener.isSupported(-1);
        }
    }


}
