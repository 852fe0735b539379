/*
 * Shared input handling for red-packet fragments. It parses the amount and count fields, caps the
 * amount at 10000, checks the per-packet amount and the count limit, and hands a RedPacketsInfo to
 * the host activity through PacketSender. The single-chat flag travels from newInstance through
 * the arguments bundle and is read back in onAttach.
 */
package com.ixnetor.community.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.activity.GivingRedPacketsActivity;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;

public class BaseGivingRedPacketsFragment extends BaseFragment {

	protected boolean isSingleChat = false;
	private String cachedText = "";
	protected PacketSender packetSender;
	/**
	 * Only stores the flag in the given fragment's arguments and returns that same fragment.
	 */
	public static BaseGivingRedPacketsFragment newInstance(BaseGivingRedPacketsFragment fragment,boolean isSingleChat){
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSingleChat", isSingleChat);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// packetSender stays null when the host does not implement PacketSender, and
		// sendRedPackets then does nothing.
		if(context instanceof PacketSender){
			packetSender = (PacketSender) context;
		}
		if(getArguments()!=null){
			isSingleChat = getArguments().getBoolean("isSingleChat");
		}
	}
	
	protected void onAmountChanged(EditText editText) {
	}

	protected void sendRedPackets(int amount, int count, int type, String text) {
		if(packetSender == null){
			return;
		}
		GivingRedPacketsActivity.RedPacketsInfo packets = new GivingRedPacketsActivity.RedPacketsInfo(amount, count, type, text,isSingleChat);
		packetSender.sendPackets(packets);
	}

	protected int getPacketAmount(EditText editText) {
		// Non-blank text that does not parse as an int is treated as above the maximum
		// and capped.
		String txt = editText.getText().toString();
		int amount =0;
		if (TextHelper.isBlank(txt)) {
			amount = 0;
		} else {
			try {
				amount = Integer.valueOf(txt);
			} catch (NumberFormatException e) {
				amount = Integer.MAX_VALUE;
			}
			int max = 10000;
			// Example: "12000" parses to 12000 and exceeds 10000. The field is rewritten to
			// "10000", the cursor moves to position 5, and 10000 is returned.
			if (amount > max) {
				int len = (max + "").length();
				editText.setText(max + "");
				editText.setSelection(len);
				amount = max;
				ToastUtils.showToast(activity.getString(R.string.number_one_to_thousand));
			}
		}
		return amount;
	}

	protected int getPacketCount(EditText editText) {
		String value = editText.getText().toString();
		int count = 1;
		// In single chat the count is 1 whatever the field holds; otherwise a blank field gives 0
		// and unparseable text gives Integer.MAX_VALUE.
		if (isSingleChat) {
			count = 1;
		} else if (!TextHelper.isBlank(value)) {
			try {
				count = Integer.valueOf(value);
			} catch (NumberFormatException e) {
				count = Integer.MAX_VALUE;
			}
		} else {
			count = 0;
		}
		return count;
	}

	protected String getTextOrDefault(EditText text, String defaultStr) {
		String blessing = text.getText().toString();
		if (TextHelper.isBlank(blessing)) {
			return defaultStr;
		} else {
			return blessing;
		}
	}

	protected boolean checkPacketInput(EditText amount, EditText edtCounts) {
		// The amount is held as a float so the per-packet check keeps fractions. For example,
		// amount 5 with count 10 gives 0.5 and is rejected, and a count below 1 fails before any
		// division.
		float price = getPacketAmount(amount);
		int count = getPacketCount(edtCounts);
		if (count < 1 || price / count < 1) {
			ToastUtils.showToast(activity.getString(R.string.zhaibi_number_cannot_less));
			return false;
		}
		// Counts above 30 are rejected, including the Integer.MAX_VALUE from unparseable text.
		if (count > 30) {
			ToastUtils.showToast(activity.getString(R.string.hongbao_number));
			return false;
		}
		return true;
	}
	
	public static interface PacketSender{
		void sendPackets(GivingRedPacketsActivity.RedPacketsInfo packets);
	}
}
