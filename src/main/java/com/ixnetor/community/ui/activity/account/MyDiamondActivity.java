/*
 * Shows the signed-in user's diamonds in the head view and gold in a text line, both read from
 * UserSession. It rereads them on each UpdateAccountEvent. The recharge button opens
 * BuyDiamondActivity_, whose successful payments post such events.
 */
package com.ixnetor.community.ui.activity.account;

import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.eventbus.UpdateAccountEvent;
import com.ixnetor.community.entity.netbean.SyncMeResp;
import com.ixnetor.community.ui.view.ZhaiGoldHeadView;
import com.ixnetor.community.util.UserSession;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The signed-in user's diamonds and gold, with the way to recharge. Shown again whenever the
 * account changes (UpdateAccountEvent).
 */
@EActivity(R.layout.activity_my_diamond)
public class MyDiamondActivity extends BaseActivity {

	@ViewById
	ZhaiGoldHeadView zghv_my_diamond;
	@ViewById
	TextView tv_my_gold;

	@AfterViews
	void initViews() {
		// Subscribing before the first read means later account changes refresh the view.
		registerEventBus();
		showBalance();
	}

	void showBalance() {
		SyncMeResp.UserEntity user = UserSession.getUser();
		// Without a user, both views keep their layout values.
		if (user != null) {
			zghv_my_diamond.setZhaiGoldCount(String.valueOf(user.diamond));
			tv_my_gold.setText(getString(R.string.zhai_bi) + " " + user.gold);
		}
	}

	public void onEventMainThread(UpdateAccountEvent event) {
		showBalance();
	}

	@Click(R.id.btn_my_diamond_recharge)
	void onRechargeClick() {
		// Starts the recharge screen through its intent builder with this activity as the context.
		BuyDiamondActivity_.intent(this).start();
	}

	@Click(R.id.iv_my_diamond_back)
	void onBackClick() {
		finish();
	}
}
