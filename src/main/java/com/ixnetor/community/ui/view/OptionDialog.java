/*
 * Shows a confirm and a cancel button stacked in a dialog built in code, and sends each tap to an
 * optional listener.
 */
package com.ixnetor.community.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.util.DensityUtil2;

/**
 * A dialog with a confirm and a cancel button; each reaches the OptionDialogListener, which
 * closes the dialog itself.
 */
public class OptionDialog extends Dialog implements View.OnClickListener {

	public interface OptionDialogListener {
		void onConfirm();

		void onCancel();
	}

	private final Button confirmButton;
	private OptionDialogListener optionListener;

	public OptionDialog(Context context) {
		super(context);
		// Must come before setContentView; the dialog has no title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = DensityUtil2.dip2px(context, 16);
		layout.setPadding(padding, padding, padding, padding);
		confirmButton = new Button(context);
		confirmButton.setText(R.string.confirm);
		confirmButton.setOnClickListener(this);
		layout.addView(confirmButton);
		Button cancelButton = new Button(context);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(this);
		layout.addView(cancelButton);
		setContentView(layout);
	}

	public void setOptionListener(OptionDialogListener optionListener) {
		this.optionListener = optionListener;
	}

	@Override
	public void onClick(View v) {
		// With no listener either button just closes the dialog; with one, the dialog stays open
		// until the listener closes it.
		if (optionListener == null) {
			dismiss();
		} else if (v == confirmButton) {
			optionListener.onConfirm();
		} else {
			optionListener.onCancel();
		}
	}
}
