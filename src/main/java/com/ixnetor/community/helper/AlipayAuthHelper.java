/*
 * Drives two Alipay flows against the app server: identity verification and login authorization.
 * In verification, the server issues a URL that is opened in the Alipay app, and the outcome is
 * later queried by id. Login outcomes are routed through a Handler on the main looper. The
 * verification listener is held in a static field that each start or check call replaces, so only
 * the most recent caller hears results. clearCallback drops that listener so late responses go
 * nowhere. getInstance must be reached first, because it is what creates the shared Handler that
 * loginWithAlipay uses.
 */
package com.ixnetor.community.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.netbean.RespAliLogin;
import com.ixnetor.community.entity.netbean.RespZhimaVerify;
import com.ixnetor.community.entity.netbean.RespZhimaVerifyResult;
import com.ixnetor.community.entity.pay.AuthResult;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class AlipayAuthHelper
{
    private static AlipayAuthHelper  instance;

    /**
     * Static and shared by every call: startZhimaVerify and checkZhimaResult overwrite it, and
     * every response path checks it for null before use.
     */
    private static ZhimaVerifyCallback callback;

    /**
     * Created only in getInstance and bound to the main looper, so login outcomes reach the
     * listener on the UI thread.
     */
    private static AuthResultHandler authResultHandler ;

    /**
     * Lazily builds the instance and the Handler together on the first call; later calls return
     * the same object.
     */
    public static AlipayAuthHelper getInstance() {
        if (instance == null) {
            instance = new AlipayAuthHelper();
            authResultHandler = new AuthResultHandler(Looper.getMainLooper());
        }
        return instance;
    }

    /**
     * Checks that some activity handles the alipays scheme, then asks the server for a
     * verification record for realName. When Alipay is missing, it reports onCancel without making
     * any request.
     */
    public void startZhimaVerify(final Activity activity, String realName, ZhimaVerifyCallback zhimaCallback) {
        callback = zhimaCallback;
        if (isAlipayInstalled(activity)) {
            ApiRequests.getZhimaVerify(new MainThreadCallback() {
                @Override
                public void mainThreadOnSuccess(Object obj) {
                    handleVerify((RespZhimaVerify) obj);
                }

                @Override
                public void mainThreadOnFail() {
                    if (callback != null) {
                        callback.onError(YzApplication.context.getString(R.string.connect_error));
                    }
                }

                public void handleVerify(RespZhimaVerify respZhimaVerify) {
                    if (respZhimaVerify.httpRequestSuccess()) {
                        // A successful response with a null result produces no callback and opens
                        // nothing.
                        if (respZhimaVerify.result != null) {
                            // The server's id is handed over before Alipay opens, so the caller
                            // can keep it and later pass it to checkZhimaResult.
                            if (callback != null) {
                                callback.onSuccessWithId(respZhimaVerify.result.buzzId);
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The server URL is URL-encoded so it survives as a single query
                            // parameter of the alipays deep link, which opens it inside Alipay
                            // under the fixed appId.
                            intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(respZhimaVerify.result.url)));
                            activity.startActivity(intent);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(respZhimaVerify.getDetail());
                        }
                    }
                }
            }, realName);
        } else {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    /**
     * Asks the server for the outcome of verification bizId. A successful request with result true
     * means verified, false maps to the approve_fail message, and a failed request passes on the
     * server's detail text.
     */
    public void checkZhimaResult(String bizId, ZhimaVerifyCallback zhimaCallback) {
        callback = zhimaCallback;
        ApiRequests.getZhimaVerifyResult(bizId, new MainThreadCallback() {
            @Override
            public void mainThreadOnSuccess(Object obj) {
                handleResult((RespZhimaVerifyResult) obj);
            }

            @Override
            public void mainThreadOnFail() {
                if (callback != null) {
                    callback.onError(YzApplication.context.getString(R.string.connect_error));
                }
            }

            public void handleResult(RespZhimaVerifyResult respZhimaVerifyResult) {
                if (respZhimaVerifyResult.httpRequestSuccess()) {
                    if (respZhimaVerifyResult.result) {
                        if (callback != null) {
                            callback.onVerifySuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(YzApplication.context.getString(R.string.approve_fail));
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(respZhimaVerifyResult.getDetail());
                    }
                }
            }
        });
    }

    /**
     * Registers loginCallback on the shared Handler before the request, so any message it later
     * handles reaches this caller. A request failure is turned into a what=1 message so that the
     * error callback runs on the main thread.
     */
    public void loginWithAlipay(final Activity activity, final AlipayLoginCallback loginCallback) {
        authResultHandler.setListener(loginCallback);
        ApiRequests.getAliLogin(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleLogin((RespAliLogin) obj);
            }

            @Override
            public void onFailure(Exception e) {
                Message message = new Message();
                message.what = 1;
                authResultHandler.sendMessage(message);
            }

            public void handleLogin(RespAliLogin respAliLogin) {
            }
        });
    }

    /**
     * Maps message codes to listener calls: 1 is a connection failure, and 0 carries a
     * RespAliLogin whose detail becomes the error. Code 2 carries a result map from the Alipay
     * authorization, which is forwarded to the server only when it passes the status check.
     */
    private static class AuthResultHandler extends Handler {
        private AlipayLoginCallback listener;

        AuthResultHandler(Looper looper) {
            super(looper);
        }

        public void setListener(AlipayLoginCallback listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    if (listener != null) {
                        listener.onError(YzApplication.context.getString(R.string.connect_error));
                    }
                    break;
                case 0:
                    RespAliLogin result = (RespAliLogin) msg.obj;
                    if (listener != null) {
                        listener.onError(result.getDetail());
                    }
                    break;
                case 2:
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Both the status "9000" and the result code "200" must match; any other
                    // combination falls to accredit_fail without contacting the server.
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 传入验证信息
                        ApiRequests.submitRealNameAuth(authResult.getAuthCode(), new MainThreadCallback() {
                            @Override
                            public void mainThreadOnSuccess(Object obj) {
                                ServerResult serverResult = (ServerResult) obj;
                                handleResult(serverResult);
                            }

                            public void handleResult(ServerResult serverResult) {
                                if (serverResult.httpRequestSuccess()) {
                                    if (listener != null) {
                                        listener.onAuthSuccess();
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onError(serverResult.getDetail());
                                    }
                                }
                            }

                            @Override
                            public void mainThreadOnFail() {
                                if (listener != null) {
                                    listener.onError(YzApplication.context.getString(R.string.connect_error));
                                }
                            }
                        });
                    } else {
                        // 其他状态值则为授权失败
                        if (listener != null) {
                            listener.onError(YzApplication.context.getString(R.string.accredit_fail));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Resolves an ACTION_VIEW intent for the bare alipays scheme. Any matching activity counts as
     * installed, and a null or empty result counts as not installed.
     */
    private boolean isAlipayInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));

        List<ResolveInfo> intentInfo = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        return null != intentInfo && intentInfo.size() > 0;
    }

    public interface AlipayLoginCallback {
        void onAuthSuccess();

        void onError(String msg);
    }

    public interface ZhimaVerifyCallback {
        void onSuccessWithId(String BizId);

        void onVerifySuccess();

        void onError(String msg);

        void onCancel(); // 未安装支付宝
    }

    /**
     * Only the verification callback is cleared; the login listener held by the Handler stays
     * until the next loginWithAlipay call.
     */
    public void clearCallback() {
        if (callback != null) {
            callback = null;
        }
    }
}
