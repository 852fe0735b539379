/*
 * Runs third-party authorization and then binds the resulting third-party identity to the server
 * account. login sets a listener on ThirdPartyLoginHelper before calling accredit, so the listener
 * is in place when authorization reports back. On success the third-party user info is kept in a
 * field and sent to ApiRequests.bindThirdAccount. It is handed to the caller only once the server
 * confirms the bind. Every outcome reaches the optional callback either as success with that user
 * info or as an error message.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.ThirdUserInfoBean;
import com.ixnetor.community.helper.thirdlogin.ThirdLoginLauncher;
import com.ixnetor.community.helper.thirdlogin.ThirdLoginListener;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;

/**
 * 第三方授权登录，成功后绑定到服务器账户
 */
public class ThirdAccountBindHelper {

    private ThirdUserInfoBean userInfo;
    private final int defaultErrorCode = -8002;

    /**
     * 登录主方法
     *
     * @param type             第三方类型
     * @param thirdLaunch      登录环境
     * @param loginManager     登录管理
     * @param callback         登录回调
     */
    public void login(int type, ThirdLoginLauncher thirdLaunch, ThirdPartyLoginHelper loginManager, final ThirdLoginCallback callback) {
        // Created before authorization starts. It reads the userInfo field that the listener sets,
        // so it reports whatever the latest authorization produced.
        final MainThreadCallback bindCallback = new MainThreadCallback() {
            @Override
            public void mainThreadOnSuccess(Object result) {
                handleResponse((ServerResult) result);
            }

            public void handleResponse(ServerResult resp) {
                if (resp.httpRequestSuccess()) {
                    if (callback != null) {
                        callback.onSuccess(userInfo);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(resp.getMsg());
                    }
                }

            }

            @Override
            public void mainThreadOnFail() {
                if (callback != null) {
                    // A network failure gives a localized network-abnormal text instead of a
                    // server message.
                    callback.onError(YzApplication.context.getString(R.string.network_abnormal));
                }
            }
        };
        // 分发处理第三方回调
        loginManager.setListener(new ThirdLoginListener() {
            @Override
            public void onSuccess(int thirdType, ThirdUserInfoBean thirdUserInfo) {
                // Both listener paths clear the SocialLoginManager callback before doing anything
                // else.
                SocialLoginManager.getInstance().clearCallback();
                // The user info is stored before the bind request is sent, so the bind callback
                // sees it when the response arrives.
                userInfo = thirdUserInfo;
                //绑定到YzServer账户
                ApiRequests.bindThirdAccount(thirdUserInfo, bindCallback);
            }

            @Override
            public void onError(String errormsg) {
                SocialLoginManager.getInstance().clearCallback();
                if (callback != null) {
                    callback.onError(errormsg);
                }
            }
        });
        loginManager.accredit(type, thirdLaunch, null, false);

    }

    public interface ThirdLoginCallback {
        void onSuccess(ThirdUserInfoBean userInfo);

        void onError(String msg);
    }
}
