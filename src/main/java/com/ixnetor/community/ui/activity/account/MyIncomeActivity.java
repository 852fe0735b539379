/*
 * Shows the user's active bonds and wires each exchange row in the layout to downClickListener. A
 * row's click sends the diamond count for the current uid. A successful reply updates UserSession,
 * and a fresh sync follows. Both the sync's success and its error end the same way: the income is
 * redrawn and event 603 is posted.
 */
package com.ixnetor.community.ui.activity.account;

import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.eventbus.UpdateAccountEvent;
import com.ixnetor.community.entity.netbean.AccountChangeBean;
import com.ixnetor.community.entity.netbean.SyncMeResp;
import com.ixnetor.community.helper.UserSyncHelper;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.view.MyZhQuanExchanDiamItemView;
import com.ixnetor.community.ui.view.ZhaiGoldHeadView;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import de.greenrobot.event.EventBus;

/**
 * The signed-in user's income (active bonds). Each exchange row turns bonds into diamonds
 * (/user/exchangediamond.html); the account is synced again afterwards and UpdateAccountEvent 603
 * tells the other screens.
 */
@EActivity(R.layout.activity_my_income)
public class MyIncomeActivity extends BaseActivity implements MyZhQuanExchanDiamItemView.OnDownClickListener {

	@ViewById
	ZhaiGoldHeadView zghv_my_income;
	@ViewById
	ViewGroup ll_my_income_exchange;

	@AfterViews
	void initViews() {
		showIncome();
		// Only direct children of the container are checked, so an exchange row nested deeper
		// would get no listener.
		for (int i = 0; i < ll_my_income_exchange.getChildCount(); i++) {
			View child = ll_my_income_exchange.getChildAt(i);
			if (child instanceof MyZhQuanExchanDiamItemView) {
				((MyZhQuanExchanDiamItemView) child).setDownClickListener(this);
			}
		}
	}

	void showIncome() {
		SyncMeResp.UserEntity user = UserSession.getUser();
		if (user != null) {
			// Without a signed-in user the head view keeps its layout value.
			zghv_my_income.setZhaiGoldCount(String.valueOf(user.activebonds));
		}
	}

	@Override
	public void downClickListener(int diamondNum, int zhaiquanNum) {
		// The request carries the current uid and diamondNum. zhaiquanNum is not part of the call.
		addRequest(ApiRequests.addDiamond(UserSession.getCurrentUidInt(), diamondNum, new MainThreadCallback<AccountChangeBean>() {
			@Override
			public void mainThreadOnSuccess(AccountChangeBean result) {
				// A reply that is not a success toasts its detail and stops here, so nothing in
				// UserSession changes.
				if (!result.httpRequestSuccess()) {
					result.toastDetail();
					return;
				}
				// The session is updated from the reply before the sync starts, so the screen has
				// fresh values even if the sync fails.
				UserSession.updateFromChange(result);
				ToastUtils.showToast(MyIncomeActivity.this, R.string.exchange_diamond_success);
				UserSyncHelper.syncMe(new UserSyncHelper.MeSyncCallback() {
					@Override
					public void onSuccess(SyncMeResp.UserEntity user) {
						showIncome();
						EventBus.getDefault().post(new UpdateAccountEvent(603));
					}

					@Override
					public void onError(int code, String msg) {
						// A failed sync still redraws and posts 603, so the other screens show
						// whatever UserSession now holds.
						showIncome();
						EventBus.getDefault().post(new UpdateAccountEvent(603));
					}
				});
			}

			@Override
			public void mainThreadOnFail() {
				ToastUtils.showNetworkError();
			}
		}));
	}

	@Click(R.id.iv_my_income_back)
	void onBackClick() {
		finish();
	}
}
