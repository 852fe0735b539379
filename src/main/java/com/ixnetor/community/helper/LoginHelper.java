/*
 * Singleton that runs login in two steps: a password or third-party login request returns a token
 * and uid, then UserSyncHelper.syncMe fetches the profile, and only that second result reaches the
 * LoginListener. One listener is held at a time; each login call replaces it, and it is cleared
 * once the profile sync reports. Both login paths share loginCallback, which runs on the main
 * thread.
 */
package com.ixnetor.community.helper;

import android.support.annotation.NonNull;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.netbean.LoginRequest;
import com.ixnetor.community.entity.netbean.SyncMeResp;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.UserSession;

public class LoginHelper {

    private static LoginHelper instance;

    private LoginListener listener;
    private String token;
    private String userId;
    private int loginType;

    public static LoginHelper getInstance() {
        if (instance == null) instance = new LoginHelper();
        return instance;
    }

    public void clearListener() {
        listener = null;
    }

    public boolean isLoggedIn() {
        // Checking login status also sets YzApplication.isForeground to false as a side effect.
        YzApplication.isForeground = false;
        // Requires both a stored account and a database file for the current uid.
        return UserSession.getCurrentAccount() != null && FriendsSyncManager.hasLocalDatabase();
    }

    public void login(@NonNull LoginListener listener,  String account, String userName, String password) {
        this.listener = listener;
        // Password login always sends login type 7 to the profile sync.
        loginType = 7;
        UserNameStore.saveUserName(userName);
        ApiRequests.loginByPassword(account, userName, password, loginCallback);
    }

    /**
     * 登录接口
     */
    public void loginWithType(@NonNull LoginListener listener, String loginId, String loginName, String headUrl, int sex) {
        this.listener = listener;
        // The sex argument is stored as the login type, so it is that value that syncMe receives.
        this.loginType = sex;
        ApiRequests.loginByThirdParty(loginName, headUrl, loginId, sex, loginCallback);
    }

    private HttpCallback<LoginRequest> loginCallback = new MainThreadCallback<LoginRequest>() {
        @Override
        public void mainThreadOnSuccess(LoginRequest loginRequest) {
            handleLoginResponse(loginRequest);
        }

        protected void handleLoginResponse(LoginRequest loginRequest) {
            // Without data, the listener hears failure along with the response but is not cleared,
            // and the profile sync never starts.
            if (loginRequest.httpRequestHasData()) {
                token = loginRequest.token;
                userId = loginRequest.uid;
                UserSyncHelper.syncMe(userId, token, loginType, syncCallback);
            } else if (listener != null) {
                listener.onLoginFailure(loginRequest);
            }
            if (loginRequest != null) {
                Logger.logDebug(loginRequest.toString() + "");
            }
        }


        @Override
        public void mainThreadOnFail() {
            if (listener != null) listener.onLoginFailure(null);
        }
    };
    UserSyncHelper.MeSyncCallback syncCallback = new UserSyncHelper.MeSyncCallback() {
        @Override
        public void onSuccess(SyncMeResp.UserEntity userEntity) {
            // The listener is cleared after either outcome, so a later report reaches nobody.
            if (listener != null) listener.onLoginSuccess();
            listener = null;
        }

        @Override
        public void onError(int code, String message) {
            if (listener != null) listener.onLoginFailure(null);
            listener = null;
        }
    };

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginFailure(LoginRequest loginRequest);
    }

}
