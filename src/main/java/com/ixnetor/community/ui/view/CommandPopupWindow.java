package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 口令红包提示: a popup above the chat input showing a command red packet's command; a tap on it
 * (usually to type the command) goes to the command click listener.
 */
public class CommandPopupWindow extends PopupWindow {
	private final TextView commandView;

	public CommandPopupWindow(Context context) {
		super(context);
		commandView = new TextView(context);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		commandView.setPadding(pad, pad / 2, pad, pad / 2);
		commandView.setTextColor(Color.WHITE);
		commandView.setBackgroundColor(0xE6E53935);
		setContentView(commandView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	public void setCommand(String command) {
		commandView.setText(command);
	}

	public CharSequence getCommand() {
		return commandView.getText();
	}

	public void setOnCommandClickListener(View.OnClickListener listener) {
		commandView.setOnClickListener(listener);
	}

	/**
	 * Shows the popup just above the anchor, at its left edge.
	 */
	public void show(View anchor) {
		commandView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - commandView.getMeasuredHeight());
	}
}
