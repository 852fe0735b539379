/*
 * Drives the profile page of another user: it fetches that user's zone data, follows or unfollows
 * them, and builds the block, report and group-edit menu. Results go back through ZoneDataView and
 * the callback interfaces declared here. Every request goes through ApiRequests with a
 * MainThreadCallback, so results and toasts arrive on the UI thread. The userId given at
 * construction is the target of the page load, block, unblock, report and group-edit actions. The
 * host activity supplies strings and dialogs and starts other activities.
 */
package com.ixnetor.community.ui.view.zone.presenter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseEntity.*;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.entity.netbean.CancelDefriendResp;
import com.ixnetor.community.entity.zone.OtherZoneHamePageDataEntity;
import com.ixnetor.community.ui.activity.ReportActivity_;
import com.ixnetor.community.ui.activity.zone.EditAcquaintanceOrGroupActivity_;
import com.ixnetor.community.ui.view.zone.contract.ZoneDataView;

public class OtherZonePresenter implements ZoneHomeCallbacks {
    private ZoneDataView view;
    private String       userId;
    private BaseActivity activity;


    public OtherZonePresenter(ZoneDataView view, String userId, Context context) {
        this.view = view;
        this.userId = userId;
        // The context must be a BaseActivity or this cast throws ClassCastException, and the
        // dialogs and screen launches below depend on it.
        activity = (BaseActivity) context;
    }


    public void loadOtherHomePage(Context context, final LoadCallback callback) {
        MainThreadCallback<OtherZoneHamePageDataEntity> callbacks = new MainThreadCallback<OtherZoneHamePageDataEntity>() {
            @Override
            public void mainThreadOnSuccess(OtherZoneHamePageDataEntity result) {
                onHomePageLoaded(result);
            }

            // onLoaded fires first on any server reply, so the caller can end its loading state
            // even when the reply is a rejection. Only a successful reply reaches the view; a
            // rejection shows the server's own message, and onLoadFailed is kept for transport
            // failures.
            void onHomePageLoaded(OtherZoneHamePageDataEntity result) {
                callback.onLoaded();
                if (result.httpRequestSuccess()) {
                    view.onZoneDataLoaded(result);
                } else {
                    result.toastDetail();
                }
            }

            @Override
            public void mainThreadOnFail() {
                com.ixnetor.community.util.ToastUtils.showToast(YzApplication.context.getString(R.string.request_data_fail));
                callback.onLoadFailed();
            }
        };
        ApiRequests.getOtherZoneHomePage(userId, callbacks);
    }


    /**
     * A headerIconUserType of 1 means the user is already followed, so it unfollows; any other
     * value follows. Success is judged by a result code of 1 here, not by httpRequestSuccess. Only
     * unfollowing shows a confirmation toast, and either branch shows a network-error toast on
     * transport failure.
     */
    public void changeAttention(int headerIconUserType, String touid, final AttentionCallback callback) {
        if (1 == headerIconUserType) {//取消关注
            ApiRequests.unlikeRoom(touid, new MainThreadCallback<ServerResult>() {
                @Override
                public void mainThreadOnSuccess(ServerResult result) {
                    onAttentionResult(result);
                }

                void onAttentionResult(ServerResult result) {
                    if (result.getCode() == 1) {//取消关注成功
                        callback.onAttentionRemoved();
                        ToastUtils.showToast(activity.getString(R.string.already_cancel_attention));
                    } else {
                        result.toastDetail();
                    }
                }

                @Override
                public void mainThreadOnFail() {
                    ToastUtils.showNetworkError();
                }
            });
        } else {//添加关注
            ApiRequests.likeRoom(touid, new MainThreadCallback<ServerResult>() {
                @Override
                public void mainThreadOnSuccess(ServerResult result) {
                    onAttentionResult(result);
                }

                public void onAttentionResult(ServerResult result) {
                    if (result.getCode() == 1) {//关注成功
                        callback.onAttentionAdded();
                    } else {
                        result.toastDetail();
                    }
                }

                public void mainThreadOnFail() {
                    ToastUtils.showNetworkError();
                }
            });
        }
    }


    /**
     * Builds four click handlers and shows the report dialog, whose first option is block or
     * unblock depending on isDefriend. Each handler closes the custom dialog before it acts.
     */
    public void showBlockDialog(final boolean isDefriend, boolean isFriend, final String nickname, final DefriendCallback callback) {
        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.dismissCustomDialog();
                MainThreadCallback<ServerResult> callback1 = new MainThreadCallback<ServerResult>() {
                    @Override
                    public void mainThreadOnSuccess(ServerResult result) {
                        onBlockResult(result);
                    }

                    void onBlockResult(ServerResult result) {
                        if (result.httpRequestSuccess()) {
                            ToastUtils.showToast(activity.getString(R.string.block_succeed));
                            callback.onBlocked();
                        } else {
                            result.toastDetail();
                        }
                    }

                    @Override
                    public void mainThreadOnFail() {
                        ToastUtils.showToast(activity.getString(R.string.block_operation_fail));
                    }
                };
                //拉黑
                ApiRequests.defriend(userId, callback1);
            }
        };
        OnClickListener listener2 = new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.dismissCustomDialog();
                MainThreadCallback<CancelDefriendResp> callback1 = new MainThreadCallback<CancelDefriendResp>() {
                    @Override
                    public void mainThreadOnSuccess(CancelDefriendResp result) {
                        onDefriendResult(result);
                    }

                    // A successful unblock passes the whole CancelDefriendResp to onDefriended
                    // rather than just signalling success.
                    void onDefriendResult(CancelDefriendResp result) {
                        if (result.httpRequestSuccess()) {
                            callback.onDefriended(result);
                        } else {
                            result.toastDetail();
                        }
                    }

                    @Override
                    public void mainThreadOnFail() {
                        ToastUtils.showToast(activity.getString(R.string.block_operation_fail));
                    }
                };
                ApiRequests.cancelDefriend(userId, callback1);
            }
        };
        OnClickListener listener3 = new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.dismissCustomDialog();
                // Integer.valueOf throws NumberFormatException unless userId is a decimal integer.
                // The title is the report label followed by the nickname.
                ReportActivity_.intent(activity).title(YzApplication.context.getString(R.string.report) + nickname).userId(Integer.valueOf(userId)).start();
            }
        };

        OnClickListener listener4 = new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.dismissCustomDialog();
                EditAcquaintanceOrGroupActivity_.intent(activity).userId(userId).start();
            }
        };
        // Example: isDefriend false with isFriend true gives the block label and the block
        // listener, while isDefriend true gives the unblock label and listener2. With isFriend
        // false, null is passed as the label whatever isDefriend is.
        String cancel = isDefriend ? YzApplication.context.getString(R.string.cancel_defriend) : activity.getString(R.string.block);
        OnClickListener cliker = !isDefriend ? listener : listener2;
        String cancelStr = !isFriend ? null : cancel;
        activity.dialog = DialogUtils.showReportDialog(activity, cliker, listener3, listener4, cancelStr);
    }


    /**
     * Receives the outcome of changeAttention: at most one method fires per call, and only when
     * the server returns code 1.
     */
    public interface AttentionCallback {

        /**
         * 移除关注
         */
        public void onAttentionRemoved();

        /**
         * 添加关注
         */
        public void onAttentionAdded();
    }

    /**
     * Receives the outcome of blocking or unblocking. Neither method fires when the request fails
     * or the server rejects it.
     */
    public interface DefriendCallback {

        /**
         * 加黑成功
         */
        public void onBlocked();

        /**
         * 解除拉黑成功
         */
        public void onDefriended(CancelDefriendResp result);
    }

}
