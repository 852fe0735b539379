/*
 * Hosts two tabs in one container, each backed by a fragment created on first use and kept for
 * reuse. The sell button does nothing itself; it forwards the click to whatever
 * OnSellClickListener is currently set, and a switch to the not-overdue tab clears that listener.
 * getSellBtn and the public isSell flag let other code change the button and record a sale. Every
 * finish, including the back arrow, hands isSell back with RESULT_OK.
 */
package com.ixnetor.community.ui.activity.zone;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.ui.fragment.ZoneGiftSellNotOverdueFragment_;
import com.ixnetor.community.ui.fragment.ZoneGiftSellOverdueFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The gift warehouse: stored gifts (not expired) and expired gifts, which can all be sold. The
 * sell button acts for the tab shown; isSell is set after a sale and handed back to the caller
 * as the result extra "isSell".
 */
@EActivity(R.layout.activity_zone_gift_warehouse)
public class ZoneGiftWareHouseActivity extends BaseActivity {

	/**
	 * Stays false unless other code sets it, and is read only when finish builds the result.
	 */
	public boolean isSell;

	@ViewById
	TextView tv_gift_sell_btn;
	@ViewById
	TextView tv_gift_not_overdue_tab;
	@ViewById
	TextView tv_gift_overdue_tab;

	/**
	 * While this is null, clicks on the sell button are ignored.
	 */
	private OnSellClickListener onSellClickListener;
	private Fragment notOverdueFragment;
	private Fragment overdueFragment;

	public interface OnSellClickListener {
		void showSellConfirm();
	}

	public TextView getSellBtn() {
		return tv_gift_sell_btn;
	}

	public void setOnSellClickListener(OnSellClickListener listener) {
		this.onSellClickListener = listener;
	}

	@AfterViews
	void initViews() {
		showNotOverdue();
	}

	@Click(R.id.tv_gift_not_overdue_tab)
	void showNotOverdue() {
		// Cleared on every switch to this tab, so a listener set earlier does nothing until one is
		// set again.
		onSellClickListener = null;
		// Created only once and then reused, so switching tabs shows the same instance again.
		if (notOverdueFragment == null) {
			notOverdueFragment = new ZoneGiftSellNotOverdueFragment_();
		}
		replace(notOverdueFragment);
	}

	@Click(R.id.tv_gift_overdue_tab)
	void showOverdue() {
		if (overdueFragment == null) {
			overdueFragment = new ZoneGiftSellOverdueFragment_();
		}
		replace(overdueFragment);
	}

	private void replace(Fragment fragment) {
		// replace drops whatever fragment the container holds and adds this one. Allowing state
		// loss keeps a late tab click from throwing after the state has been saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_gift_warehouse_container, fragment)
				.commitAllowingStateLoss();
	}

	@Click(R.id.tv_gift_sell_btn)
	void onSellClick() {
		if (onSellClickListener != null) {
			onSellClickListener.showSellConfirm();
		}
	}

	@Click(R.id.iv_gift_warehouse_back)
	void onBackClick() {
		finish();
	}

	@Override
	public void finish() {
		// Runs for every finish call, so the caller gets RESULT_OK with isSell even when nothing
		// was sold, in which case the flag is false.
		Intent data = new Intent();
		data.putExtra("isSell", isSell);
		setResult(RESULT_OK, data);
		super.finish();
	}
}
