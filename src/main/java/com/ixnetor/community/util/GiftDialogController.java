package com.ixnetor.community.util;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.im.chat.SingleMessageBuildHelper;
import com.ixnetor.community.entity.im.chat.core.chat.SingleGiftMessage;
import com.ixnetor.community.entity.netbean.GiftHotData;
import com.ixnetor.community.helper.SingleMessageSender;
import com.ixnetor.community.helper.SingleMessageSenderSingleton;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity;
import com.ixnetor.community.ui.view.GiftDialog;

/**
 * Gift Dialog Controller
 * <p>
 * 礼物对话框控制类
 * 专门负责礼物展示 显示 关闭等到
 */
public class GiftDialogController {

    /**
     * Gift dialog instance
     * <p>
     * 礼物对话框实例
     */
    private GiftDialog mGiftDialog;

    /**
     * Callback interface for gift sending result
     * <p>
     * 内部类 礼物赠送结果回调
     */
    public interface GiftSendListener {
        /**
         * Gift sent successfully callback
         * <p>
         * 礼物赠送成功回调
         */
        void onGiftSent(GiftDialog dialog, SingleGiftMessage giftMessage);

    }

    /**
     * Gift select handler
     * <p>
     * 礼物选择事件
     */
    private GiftSelectHandler mGiftSelectHandler;

    /**
     * "private" flag when gift is sent
     * <p>
     * 礼物赠送的时候 是否是 私密赠送
     */
    private boolean mIsPrivate;

    /**
     * Gift sending entry/source (server-side statistics)
     * <p>
     * 礼物赠送入口(服务器统计)
     */
    private int mGiftSource;

    /**
     * Gift sending listener (optional)
     * <p>
     * 礼物赠送的监听器(可空)
     */
    private GiftSendListener mSendListener;
    /**
     * Used for creating the dialog, reading strings, getting the sender singleton and posting
     * error dialogs onto the UI thread.
     */
    private FragmentActivity activity;

    /**
     * Constructor with activity context
     * <p>
     * 构造方法
     *
     * @param activity Activity context
     */
    public GiftDialogController(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Show gift dialog
     * <p>
     * 展示礼物对话框方法
     * 集成了礼物展示的逻辑
     *
     * @param isPrivate "private" flag when gift is sent 赠送是否为私密赠送
     * @param source Gift sending entry (server-side statistics)    赠送的入口(服务器需要统计)
     * @param recipient Default gift recipient 默认收礼人
     */
    public GiftDialog showGiftDialog(boolean isPrivate, int source, GiftDialog.GiftRecipient recipient) {
        // Create dialog lazily
        if (mGiftDialog == null) {
            // The dialog and its select handler are built once and reused. Later calls only change
            // the recipient, the private flag and the source.
            mGiftDialog = new GiftDialog(activity);
            // Create select listener
            if (mGiftSelectHandler == null) {
                mGiftSelectHandler = new GiftSelectHandler();
            }
            // Set listener handler to dialog
            mGiftDialog.setGiftSelectListener(mGiftSelectHandler);
        }

        // Set default gift recipient
        mGiftDialog.setRecipient(recipient);

        // Save user variables
        mIsPrivate = isPrivate;
        // Both values are read when a gift is actually sent, so each call replaces the ones used
        // by every later send.
        mGiftSource = source;

        // Show gift dialog
        mGiftDialog.show();
        refreshBalance();
        // Every call returns the same shared instance.
        return mGiftDialog;
    }

    /**
     * Set gift sending listener
     * <p>
     * 设置礼物赠送的监听器事件
     */
    public void setGiftSendListener(GiftSendListener sendListener) {
        this.mSendListener = sendListener;
    }


    /**
     * Refresh account balance (diamonds and gold coins)
     * <p>
     * 主动回调 刷新钻石和金币
     */
    public void refreshBalance() {
        // Does nothing until showGiftDialog has created the dialog.
        if (mGiftDialog != null) {
            mGiftDialog.updateBalance(UserSession.getUser().diamond, UserSession.getUser().gold);
        }
    }

    /**
     * Set gift dialog dismiss event listener
     * <p>
     * 设置礼物对话框消失监听
     */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        // Takes effect only after the first showGiftDialog. A listener set earlier is dropped.
        if (mGiftDialog != null) {
            mGiftDialog.setOnDismissListener(dismissListener);
        }
    }

    /**
     * Dismiss gift dialog
     * <p>
     * 关闭礼物对话框
     */
    public void dismissGiftDialog() {
        if (mGiftDialog != null && mGiftDialog.isShowing()) {
            mGiftDialog.dismiss();
        }
    }

    /**
     * Gift select event handler 礼物选择监听器事件
     */
    private class GiftSelectHandler implements GiftDialog.GiftSelectListener {

        @Override
        public void onGiftSelected(GiftDialog.GiftRecipient recipient, GiftHotData.DataEntity gift, int count) {
            // A gift sent to the current user only shows a toast and sends nothing.
            recipientId = recipient.getUid();
            if (recipientId.equals(UserSession.getCurrentUid())) {
                ToastUtils.showToast(activity.getString(R.string.gift_please_send_other_people));
            } else {
                // Only the other-zone page closes the dialog before sending. Elsewhere it stays
                // open for repeated sends.
                if (activity instanceof OtherZonePageFragmentActivity){
                    mGiftDialog.dismiss();
                }

                // Mark current selected gift and number
                // 保存当前选择的礼物和数量
                selectedGift = gift;
                // The latest selection is kept for the -101 handler, which prices the shortfall
                // from it. The private flag is sent as 1 or 0.
                selectedCount = count;

                // 发送礼物
                SingleMessageSenderSingleton.getInstance(activity).sendGift(
                        SingleMessageBuildHelper
                                .buildSendGiftMessage(recipient.getUid(), recipient.getNickname(),
                                        recipient.getAvatar(), gift, count),
                        mIsPrivate ? 1 : 0,
                        0
                                , mGiftSource, sendCallback);
            }

        }
    }
    private String recipientId;
    private int selectedCount;
    private GiftHotData.DataEntity selectedGift;
    /**
     * One callback instance serves every send from this controller.
     */
    private SingleMessageSender.GiftSendCallback sendCallback = new SingleMessageSender.GiftSendCallback() {
        @Override
        public void onSuccess(SingleGiftMessage message) {
            // 统一成功回调并更新余额
            if (mSendListener != null) {
                // The balance is refreshed only when a send listener is set.
                mSendListener.onGiftSent(mGiftDialog, message);
                if (mGiftDialog != null) {
                    mGiftDialog.updateBalance(UserSession.getUser().diamond, UserSession.getUser().gold);
                }
            }

        }

        @Override
        public void onError(String error) {
        }

        @Override
        public void onErrorCode(int errorCode) {
            // -101 shows the not-enough dialog priced at price times count cast to long, e.g.
            // price 20 and count 3 give 60. It needs a gift to have been selected.
            if (errorCode == -101) {
                Logger.logInfo("\u94f6\u5e01\u4e0d\u8db3");
                if (selectedGift != null) {
                    // The callback thread is not fixed, so the dialog is posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            DialogUtils.showZhaibiNotEnoughDialog(activity,
                                    (long) (selectedGift.price * selectedCount),
                                    0, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissGiftDialog();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissGiftDialog();
                                        }
                                    });
                        }
                    });
                }


            } else if (errorCode == -100) {

                // -100 closes the gift dialog before showing the notice. Other codes are ignored.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissGiftDialog();
                        DialogUtils.showNoticeDialog(activity,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissGiftDialog();
                                    }
                                }, activity.getResources().getString(R.string.diamond_insufficient_cannot_gift));
                    }
                });

            }
        }
    };
}
