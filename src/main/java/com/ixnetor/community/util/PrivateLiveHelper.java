/*
 * Opens a private live session with another user. It shows a cancelable loading dialog, asks the
 * server for that user's private live room, and then either enters the room or starts a share-live
 * flow. The single shared instance keeps the pending request and the dialog in fields, so a new
 * call replaces them. Timer slot 1 of EntityTimer starts here and is finished with a message when
 * a room is found or the network fails.
 */
package com.ixnetor.community.util;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.ixnetor.community.R;
import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.entity.eventbus.SingleMsgEvent;
import com.ixnetor.community.entity.im.chat.SingleMessageBuildHelper;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePrivateLiveMessage;
import com.ixnetor.community.entity.netbean.PrivateLiveBean;
import com.ixnetor.community.helper.EntityTimer;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.CallHolder;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.view.LoadingDialog;

import de.greenrobot.event.EventBus;

public class PrivateLiveHelper {
    private static PrivateLiveHelper INSTANCE = new PrivateLiveHelper();
    private CallHolder request;
    private LoadingDialog dialog;
    private PrivateLiveHelper() {

    }


    public static PrivateLiveHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Must run on the main thread because it shows a dialog; the dialog's cancel listener stops
     * the request started next.
     */
    public void startPrivateLive(FragmentActivity activity, final String uid, String logParam) {
        EntityTimer.Instance.startTiming(1);
        dialog = DialogUtils.showLoadingDialog(activity);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(cancelListener);
        requestPrivateLive(activity, uid,logParam);
    }

    public void requestPrivateLive(final FragmentActivity activity, final String uid, final String log_param) {
        // The CallHolder is kept so cancelRequest can stop this call.
        request = ApiRequests.getPrivateLive(uid, new MainThreadCallback() {
            @Override
            public void mainThreadOnSuccess(Object data) {
               handlePrivateLive((PrivateLiveBean) data);
            }

            public void handlePrivateLive(PrivateLiveBean data) {
                dismissDialog();
                // Code 1 means data.info describes a room. Any other code starts a share live for
                // uid, converted by TextHelper.toInt.
                if (data.code == 1) {
                    // The room key serves as the message key, so repeated calls for the same room
                    // add only one chat message for that user and post only one SingleMsgEvent.
                    if(!ChatMessageManager.getInstance().containsMessage(uid,data.info.roomKey)){//消息列表没有此条消息
                        //消息列表添加一条系统消息
                        SinglePrivateLiveMessage message = SingleMessageBuildHelper.buildPrivateLiveMessage(data.info.roomKey, data.info.title, data.info.content, data.info.roomId, data.info.roomKey, data.info.userinfo);
                        ChatMessageManager.getInstance().addMessage(uid, message);
                        //发送事件
                        EventBus.getDefault().post(new SingleMsgEvent(message));
                    }
                    EntityTimer.Instance.finishWithMessage(1, 0, activity.getString(R.string.opposite_already_start_live));
                    // roomId must be a decimal integer string, or parseInt throws inside the
                    // callback.
                    LiveRoomLauncher.enterRoomWithCallback(Integer.parseInt(data.info.roomId), data.info.userinfo.nickname, data.info.title, null, activity, null, 1, data.info.roomKey, null);
                } else {
                    LiveRoomLauncher.startShareLiveWithParams(activity, 1, TextHelper.toInt(uid), log_param);
                }
            }

            @Override
            public void mainThreadOnFail() {
                EntityTimer.Instance.finishWithMessage(1, 0, activity.getString(R.string.network_error));
                dismissDialog();
                ToastUtils.showNetworkError();
            }
        });
    }

    public void cancelRequest() {
        if (request != null) request.cancel();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // The field is cleared even if the dialog was already dismissed, so later calls do not
        // touch an old dialog.
        dialog = null;
    }

    /**
     * Instance field initializers run inside the constructor, so this listener is set before
     * INSTANCE is assigned.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            cancelRequest();
            dismissDialog();
        }
    };

}
