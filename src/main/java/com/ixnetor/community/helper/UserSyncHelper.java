/*
 * Refreshes user profiles from the server. syncMe fetches the logged-in user, stores the result
 * through UserSession.addAccount, and drops the cached avatar bitmap when the avatar has changed.
 * syncOthers fetches another user and stores the result in ContactCache. Both report through
 * optional callbacks delivered via MainThreadCallback. Code 0 stands for a connection failure;
 * other codes come from the server.
 */
package com.ixnetor.community.helper;

import android.text.TextUtils;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.ContactCache;
import com.ixnetor.community.entity.netbean.SyncMeResp;
import com.ixnetor.community.entity.netbean.SyncOthersResp;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.UserSession;

public class UserSyncHelper {
    public static void syncMe(MeSyncCallback callback) {
        // Convenience form that uses the uid, token and login type of the current session.
        syncMe(UserSession.getCurrentUid(), UserSession.getToken(), UserSession.getCurrentLoginType(), callback);
    }

    public static void syncMe(final String uid, final String token, final int loginType, final MeSyncCallback callback) {
        ApiRequests.syncSelfUser(uid, token, new MainThreadCallback() {
            @Override
            public void mainThreadOnSuccess(Object result) {
                handleResponse((SyncMeResp) result);
            }

            public void handleResponse(SyncMeResp resp) {
                if (resp.httpRequestSuccess()) {
                    //更新用户信息
                    SyncMeResp.UserEntity user = UserSession.getUser();
                    // A changed face value clears the current user's cached bitmap so it gets
                    // reloaded. When no user is cached, nothing is cleared.
                    if (user != null && !TextUtils.equals(user.face, resp.user.face)) {
                        YzApplication.currentUserBitmap = null;
                    }
                    // The account is stored under the uid and token that were requested, together
                    // with the response and login type.
                    UserSession.addAccount(uid, token, resp, loginType);
                    if (callback != null) {
                        callback.onSuccess(resp.user);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(resp.code, resp.getMsg());
                    }
                }
            }

            @Override
            public void mainThreadOnFail() {
                if (callback != null) {
                    // Code 0 marks a transport failure, kept apart from server error codes.
                    callback.onError(0, YzApplication.context.getString(R.string.connect_error));
                }
            }
        });
    }


    public static void syncOthers(final String uid, final OtherSyncCallback callback) {
        ApiRequests.syncOtherUser(uid, new MainThreadCallback() {
            @Override
            public void mainThreadOnSuccess(Object result) {
                handleResponse((SyncOthersResp) result);
            }

            public void handleResponse(SyncOthersResp resp) {
                if (resp.httpRequestSuccess()) {
                    // The cache is updated before the callback runs, so the callback already sees
                    // the fresh entry in ContactCache.
                    ContactCache.getInstance().updateUserInfo(uid, resp.user);
                    if (callback != null) {
                        callback.onSuccess(resp.user);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(resp.code, resp.getMsg());
                    }
                }
            }

            @Override
            public void mainThreadOnFail() {
                if (callback != null) {
                    callback.onError(0, YzApplication.context.getString(R.string.connect_error));
                }
            }
        });
    }


    public interface OtherSyncCallback {
        void onSuccess(SyncOthersResp.OtherUser user);

        void onError(int code, String msg);
    }

    public interface MeSyncCallback {
        void onSuccess(SyncMeResp.UserEntity user);

        void onError(int code, String msg);
    }

}
