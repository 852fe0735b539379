/*
 * Form for sending a random red packet with an amount, a packet count and an optional message.
 * After each edit of the amount or count field, the submit button is enabled only when both values
 * are above zero, and amount edits are also passed to the inherited onAmountChanged. In single
 * chat the count row is hidden and focus goes to the amount field; otherwise the count field gets
 * focus. Submitting validates both fields through the base class and uses the message field's hint
 * as the default text.
 */
package com.ixnetor.community.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseGivingRedPacketsFragment;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 发红包 - 随机红包.
 */

@EFragment(R.layout.fragment_random_red_packets)
public class RandomRedPacketsFragment extends BaseGivingRedPacketsFragment {

	@ViewById(R.id.tv_submit)
	protected TextView submitButton;
	@ViewById(R.id.edt_chengzuan_count)
	protected EditText chengzuanCountEdit;
	@ViewById(R.id.edt_red_packets_count)
	protected EditText redPacketsCountEdit;
	@ViewById(R.id.edt_red_packets_msg)
	protected EditText redPacketsMsgEdit;
	@ViewById(R.id.ll_count_container)
	protected LinearLayout countContainer;

	@AfterViews
	protected void initCountContainer() {
		if (isSingleChat) {
			countContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isSingleChat) {
			redPacketsCountEdit.requestFocus();
		} else {
			chengzuanCountEdit.requestFocus();
		}
	}

	@AfterTextChange(R.id.edt_chengzuan_count)
	void onChengzuanChanged(TextView tv) {
		submitButton.setEnabled(isInputValid());
		onAmountChanged(chengzuanCountEdit);
	}

	@AfterTextChange(R.id.edt_red_packets_count)
	void onRedPacketsCountChanged(TextView tv) {
		submitButton.setEnabled(isInputValid());
	}

	@Click(R.id.tv_submit)
	protected void onSubmit() {
		if (checkPacketInput(chengzuanCountEdit, redPacketsCountEdit)) {
			// An empty message falls back to the field's hint text.
			String msg = getTextOrDefault(redPacketsMsgEdit, redPacketsMsgEdit.getHint().toString());
			sendRedPackets(getPacketAmount(chengzuanCountEdit), getPacketCount(redPacketsCountEdit), 0, msg);
		}
	}

	private boolean isInputValid() {
		// Both values must be positive; amount 100 with count 0 keeps the button disabled.
		return getPacketCount(redPacketsCountEdit) > 0 && getPacketAmount(chengzuanCountEdit) > 0;
	}
}
