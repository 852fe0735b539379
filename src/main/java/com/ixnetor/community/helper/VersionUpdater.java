/*
 * Asks the server whether a newer version exists and shows an update dialog when it does. start
 * stores the activity and listener that every callback uses, then calls checkVersion, which counts
 * each request. Response code 1 opens the dialog, any other code finishes with an optional toast,
 * and network failures retry up to four requests in all. A forced update shows a single confirm
 * button that starts the download through YzService. An optional update shows two buttons, and
 * both of them call onFinished.
 */
package com.ixnetor.community.helper;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.netbean.VersionUpdateRequest;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.service.YzService;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.ToastUtils;

public class VersionUpdater {


    /**
     * Never reset, so calling start again on the same instance carries earlier attempts into the
     * limit.
     */
    private int retryCount = 0;
    private UpdateListener listener;
    private BaseActivity activity;


    public void start(BaseActivity activity, UpdateListener listener, boolean showToast) {
        this.listener = listener;
        this.activity = activity;

        checkVersion(showToast);

    }

    private void checkVersion(final boolean showToast) {
        retryCount++;
        ApiRequests.getVersionUpdate(null, new MainThreadCallback() {


            @Override
            public void mainThreadOnSuccess(Object result) {
                VersionUpdateRequest request = (VersionUpdateRequest) result;
                handleResponse(request);
            }

            public void handleResponse(final VersionUpdateRequest response) {
                switch (response.code) {
                    // -21 and all other codes other than 1 both finish the check and differ only
                    // in the toast text.
                    case -21:
                        if (listener != null) {
                            listener.onFinished();
                        }
                        if (showToast) {
                            ToastUtils.showToast(activity.getString(R.string.current_newest_versions));
                        }
                        break;
                    case 1:
                        showUpdateDialog(response);
                        break;
                    default:
                        if (listener != null) {
                            listener.onFinished();
                        }
                        if (showToast) {
                            ToastUtils.showToast(activity.getString(R.string.query_update_versions_fail));
                        }
                        break;
                }
            }

            @Override
            public void mainThreadOnFail() {
                // The count is 1 after the first request. Failures at counts 1, 2 and 3 retry, and
                // a failure at count 4 finishes, so at most four requests are sent. Retries pass
                // false, so no toast appears after a retry.
                if (retryCount <= 3) {
                    checkVersion(false);
                } else {

                    if (listener != null) {
                        listener.onFinished();
                    }

                }
            }
        });
    }

    private void showUpdateDialog(final VersionUpdateRequest response) {

        // On the forced path onFinished is never called. Because the dialog is not cancelable,
        // only the confirm button closes it.
        if (response.result.enforce == 1) {
            activity.dialog = DialogUtils.showConfirmDialog2(activity,
                    response.result.title,
                    response.result.text,
                    activity.getString(R.string.confirm),
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final Intent intent = new Intent(activity, YzService.class);
                            // The download is handed to YzService by this action string with the
                            // URL as an extra. The updater does no downloading itself.
                            intent.setAction("com.ixnetor.community.service.DOWNLOAD_NEW_VERSION");
                            intent.putExtra("extra_download_url", response.result.downurl);
                            activity.startService(intent);
                            ToastUtils.showToast(activity.getString(R.string.new_version_be_downloading));
                            activity.dialog.dismiss();
                        }
                    }
            );
            activity.dialog.setCancelable(false);
        } else {
            activity.dialog = DialogUtils.showMoreTwoButtonDialog(activity,
                    response.result.title,
                    response.result.text,
                    activity.getString(R.string.besides),
                    activity.getString(R.string.go_update),
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Declining only finishes the check and dismisses the dialog, and no
                            // download starts.
                            if (listener != null) {
                                listener.onFinished();
                            }
                            activity.dialog.dismiss();
                        }
                    },
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final Intent intent = new Intent(activity, YzService.class);
                            intent.setAction("com.ixnetor.community.service.DOWNLOAD_NEW_VERSION");
                            intent.putExtra("extra_download_url", response.result.downurl);
                            activity.startService(intent);
                            ToastUtils.showToast(activity.getString(R.string.new_version_be_downloading));
                            if (listener != null) {
                                listener.onFinished();
                            }
                            activity.dialog.dismiss();
                        }
                    },
                    Color.BLACK, activity.getResources().getColor(R.color.orange_text_color), Color.WHITE
            );
        }

    }

    public interface UpdateListener {
        void onFinished();
    }
}
