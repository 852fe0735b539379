package com.ixnetor.community.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseGivingRedPacketsFragment;
import com.ixnetor.community.util.TextHelper;

import org.androidannotations.annotations.EFragment;

/**
 * 发红包 - 口令红包: the receiver must type the command to grab it. The command is sent as the
 * packet's text, with type 1.
 */
@EFragment(R.layout.fragment_command_packets)
public class CommandRedPacketsFragment extends BaseGivingRedPacketsFragment {

	protected TextView submitButton;
	protected LinearLayout countContainer;
	protected EditText commandEdit;
	protected EditText redPacketsCountEdit;
	protected EditText chengzuanCountEdit;

	/**
	 * In a single chat the packet-count field is hidden.
	 */
	protected void setupViews() {
		if (isSingleChat) {
			countContainer.setVisibility(View.GONE);
		}
		submitButton.setEnabled(isInputValid());
	}

	protected void onSubmitClick() {
		if (checkPacketInput(chengzuanCountEdit, redPacketsCountEdit)) {
			sendRedPackets(getPacketAmount(chengzuanCountEdit), getPacketCount(redPacketsCountEdit), 1,
					commandEdit.getText().toString().trim());
		}
	}

	protected void onRedPacketsCountChanged(TextView tv) {
		submitButton.setEnabled(isInputValid());
	}

	protected void onCommandChanged(TextView tv) {
		submitButton.setEnabled(isInputValid());
	}

	protected void onChengzuanCountChanged(TextView tv) {
		submitButton.setEnabled(isInputValid());
		onAmountChanged(chengzuanCountEdit);
	}

	/**
	 * A command, a positive count and a positive amount are all needed.
	 */
	private boolean isInputValid() {
		return !TextHelper.isBlank(commandEdit.getText().toString())
				&& getPacketCount(redPacketsCountEdit) > 0 && getPacketAmount(chengzuanCountEdit) > 0;
	}
}
