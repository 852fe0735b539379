/*
 * Connects the Twitter login and share flows to the app's third-party login interface. login hands
 * an AuthCallback to ThirdPartySDKPengdingActivity and, on success, turns the session token,
 * secret and user profile into a ThirdUserInfoBean for the listener. share forwards straight to
 * the same activity.
 */
package com.ixnetor.community.helper.twitter;

import android.app.Activity;
import android.content.Context;

import com.twitter.sdk.android.core.Twitter;
import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.ThirdUserInfoBean;
import com.ixnetor.community.helper.thirdlogin.ThirdLoginLauncher;
import com.ixnetor.community.helper.thirdlogin.ThirdLoginPlatform;
import com.ixnetor.community.helper.twitter.TwitterAuthCallbacks.AuthCallback;
import com.ixnetor.community.helper.twitter.TwitterAuthCallbacks.AuthResult2;
import com.ixnetor.community.util.ToastUtils;

public class TwitterLoginHelper implements ThirdLoginLauncher {
    /**
     * Has to run before login or share, since the pending activity reads TwitterCore and creates a
     * TwitterAuthClient, and both rely on the initialized kit.
     */
    public static void initTwitter(Context context) {
        Twitter.initialize(context);
    }

    @Override
    public void login(final Activity activity, final int openType, final ThirdLoginPlatform listener) {
        ThirdPartySDKPengdingActivity.startLogin(activity, new AuthCallback() {
            @Override
            public void onAuthResult(AuthResult2 authResult, boolean success) {
                // Success always arrives with both session and user filled, because the activity
                // reports true only after the user fetch returns HTTP 200.
                if (success) {
                    String authSecret = authResult.session.getAuthToken().secret;
                    String authToken = authResult.session.getAuthToken().token;
                    String nickName = authResult.user.name;
                    String netUrlFace = authResult.user.profileImageUrl;
                    String openId = authResult.user.idStr;
                    ThirdUserInfoBean userInfoBean = new ThirdUserInfoBean.Builder()
                            .authSecret(authSecret)
                            .authToken(authToken)
                            .nickName(nickName)
                            .netUrlFace(netUrlFace)
                            .openType(openType)
                            .openId(openId)
                            .buildThirdInfoBean();
                    listener.bindUser(openType, userInfoBean);
                } else {
                    ((BaseActivity) activity).dismissCustomDialog();
                    ToastUtils.showToast(R.string.auth_faild);
                    listener.isSupported(-1);
                }
            }
        });
    }

    /**
     * 分享信息
     */
    public static void share(String twttterText, String imagePath, String clickUrl, Context context, AuthCallback authCallback) {
        // If another Twitter flow is still pending, this call is ignored and the given callback is
        // never invoked.
        ThirdPartySDKPengdingActivity.startShare(context, twttterText, imagePath, clickUrl, authCallback);
    }

}
