/*
 * Connects the price fragment to the payment flow. A requestBuy2 call fills the shared
 * RechargeOrder, picks an IPayOperate and asks YzPayObject to create the order. After that, the
 * IPay callbacks write tv_pay_state. payEnded orders those callbacks: onStartPay clears it,
 * onPayFail and onPaySuccess set it, and onPayOrderSuccess writes only while it is clear. Activity
 * results reach GooglePayManager first, and the balance is reread from UserSession on every
 * account event.
 */
package com.ixnetor.community.ui.activity.account;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.eventbus.UpdateAccountEvent;
import com.ixnetor.community.entity.netbean.RechargeHotData;
import com.ixnetor.community.mvp.presenter.pay.IPay;
import com.ixnetor.community.mvp.presenter.pay.IPayOperate;
import com.ixnetor.community.mvp.presenter.pay.YzPayObject;
import com.ixnetor.community.mvp.presenter.pay.alipay.AlipayPayImpl;
import com.ixnetor.community.mvp.presenter.pay.googlepay.GooglePayImpl;
import com.ixnetor.community.mvp.recharge.PayType;
import com.ixnetor.community.mvp.recharge.RechargeOrder;
import com.ixnetor.community.ui.fragment.BuyDiamondFragment;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pay.googlepay.GooglePayManager;

/**
 * Recharge screen: shows the diamond balance and the price list (BuyDiamondFragment). A tap makes
 * an order on the app's server and pays it through the chosen channel; the balance is shown again
 * when the account changes (a paid recharge posts UpdateAccountEvent 600).
 */
@EActivity(R.layout.activity_buy_diamond)
public class BuyDiamondActivity extends BaseActivity implements BuyDiamondFragment.BuyRequestListener, IPay {

	@ViewById
	TextView tv_diamond_balance;
	@ViewById
	TextView tv_pay_state;

	/** Set once the channel reported paid or failed, so the order reply shown later keeps it. */
	private boolean payEnded;

	@AfterViews
	void initViews() {
		// Subscribes to UpdateAccountEvent until onDestroy unregisters it.
		registerEventBus();
		showBalance();
		// commitAllowingStateLoss adds the fragment even if the activity state was already saved,
		// at the price of that state not recording it.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_buy_diamond_container, BuyDiamondFragment.newInstance().setBuyListener(this))
				.commitAllowingStateLoss();
	}

	@Click(R.id.iv_buy_diamond_back)
	void onBackClick() {
		finish();
	}

	void showBalance() {
		// With no signed-in user the balance text keeps whatever it showed before.
		if (UserSession.getUser() != null) {
			tv_diamond_balance.setText(String.valueOf(UserSession.getUser().diamond));
		}
	}

	@Override
	public void requestBuy2(PayType type, RechargeHotData.DataEntity.PriceEntity price, String pid) {
		// With no price there is nothing to order, so the failure is shown and createOrder is
		// never reached.
		if (price == null) {
			onPayOrderFail(getString(R.string.request_pay_order_fail));
			return;
		}
		// The order object belongs to YzPayObject and is filled in place, so these values travel
		// with the createOrder call below.
		RechargeOrder order = YzPayObject.getObject().getPayEntity();
		order.setRechargeId(price.rid);
		order.setAmount(parsePrice(price.price));
		order.setCountryId(price.country);
		// Only GOOGLEPAY uses GooglePayImpl with pid. Every other PayType goes through
		// AlipayPayImpl.
		IPayOperate payOperate = type == PayType.GOOGLEPAY ? new GooglePayImpl(pid) : new AlipayPayImpl();
		// Clears payEnded before the order is requested, so a result from an earlier purchase
		// cannot hide this order's reply.
		onStartPay();
		YzPayObject.getObject().createOrder(this, this, type, payOperate);
	}

	static float parsePrice(String price) {
		if (TextUtils.isEmpty(price)) {
			return 0f;
		}
		try {
			// Trimming lets " 6.00 " parse to 6.0. Null, empty or unparsable text all give 0.
			return Float.parseFloat(price.trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// GooglePayManager sees every result first. Only results it does not handle reach the
		// default handling.
		if (!GooglePayManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * EventBus calls this on the main thread for an UpdateAccountEvent of any code.
	 */
	public void onEventMainThread(UpdateAccountEvent event) {
		showBalance();
	}

	@Override
	public void onPayFail(String errMsg) {
		payEnded = true;
		// With a null errMsg, the state line shows the fail text plus a trailing space, and the
		// toast shows the fail text alone.
		tv_pay_state.setText(getString(R.string.recharge_fail) + " " + (errMsg == null ? "" : errMsg));
		ToastUtils.showToast(errMsg == null ? getString(R.string.recharge_fail) : errMsg);
	}

	@Override
	public void onPaySuccess() {
		payEnded = true;
		tv_pay_state.setText(R.string.recharge_suc);
		showBalance();
	}

	@Override
	public void onPayProcessing() {
		tv_pay_state.setText(R.string.request_pay_dispose);
	}

	@Override
	public void onStartPay() {
		payEnded = false;
		tv_pay_state.setText(R.string.recharge_ordering);
	}

	@Override
	public void loadAlipayConfigSuccess() {
	}

	@Override
	public void loadAlipayConfigFail() {
	}

	@Override
	public void loadWeChatConfigSuccess() {
	}

	@Override
	public void loadWeChatConfigFail() {
	}

	@Override
	public void onPayOrderSuccess(String orderId, String payInfo) {
		// The order reply can arrive after the channel's result. Once payEnded is set, the paid or
		// failed text is kept.
		if (!payEnded) {
			tv_pay_state.setText(getString(R.string.recharge_order_made) + " " + orderId);
		}
	}

	@Override
	public void onPayOrderFail(String errMsg) {
		// This path leaves payEnded as it is.
		tv_pay_state.setText(errMsg);
		ToastUtils.showToast(errMsg);
	}

	@Override
	protected void onDestroy() {
		unregisterEventBus();
		// The GooglePayManager singleton is disposed every time this screen is destroyed.
		GooglePayManager.getInstance().dispose();
		super.onDestroy();
	}
}
