/*
 * Fetches a house member's profile and shows it in a dialog on the given activity, keeping that
 * dialog so release can dismiss its manager popup; release also clears the singleton.
 */
package com.ixnetor.community.helper;

import android.support.v4.app.FragmentActivity;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.HouseUserInfo;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.view.LoadingDialog;
import com.ixnetor.community.ui.view.popup.ListPopup;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.ToastUtils;

/**
 * 点击用户名，头像 用户名，获取用户信息
 */
public class UserInfoDialogManager {

    /**
     * The most recently shown dialog, also stored on the activity; it is only set when a fetch
     * returns code 1.
     */
    private          LoadingDialog         dialog;
    private static UserInfoDialogManager instance;

    public static UserInfoDialogManager getInstance() {
        if (instance == null) {
            instance = new UserInfoDialogManager();
        }
        return instance;
    }

    /**
     * The flag uid == houseUid is true for, say, uid 42 and houseUid 42; any code other than 1
     * shows a failure toast, and a network failure shows a network error toast.
     */
    public void showUserInfoDialog(final BaseActivity activity, final long uid, int houseUid, final int type, final boolean showOperate) {
        ApiRequests.getHouseUserInfo(houseUid, uid, new MainThreadCallback() {
            @Override
            public FragmentActivity getDialogContext() {
                return activity;
            }

            @Override
            public void mainThreadOnSuccess(Object obj) {
                handleUserInfo((HouseUserInfo) obj);
            }

            private void handleUserInfo(HouseUserInfo houseUser) {
                if (houseUser.getCode() == 1) {
                    dialog = activity.dialog = DialogUtils
                            .showHouseUserInfoDialog(activity,houseUser, houseUser.isLike(), houseUser.gag, type, (uid == houseUid), showOperate);

                } else {
                    ToastUtils.showToast(activity.getString(R.string.gain_user_datum_fail));
                }

            }

            @Override
            public void mainThreadOnFail() {
                ToastUtils.showNetworkError();
            }
        });
    }

    /**
     * Nulls the singleton first, then dismisses only the popup with id manager_pop_id inside the
     * last dialog, if that dialog has one.
     */
    public void release() {
        instance = null;
        if (dialog != null) {
            ListPopup listPop = dialog.getPopup(R.id.manager_pop_id);
            if (listPop != null) {
                listPop.dismiss();
            }
        }

    }
}
