/*
 * Supplies a string array to a wheel picker. Each index shows its string as a single centred black
 * 18sp line, cut with an ellipsis at the end when too long. With no array set, the wheel has zero
 * items and any text lookup returns an empty string.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class StringWheelAdapter  extends AbstractWheelTextAdapter {

	private String[] items;
	private Context context;

	public StringWheelAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only stores the array; nothing here tells the wheel to redraw.
	 */
	public void setItems(String[] items) {
		this.items = items;
	}
	@Override
	protected CharSequence getItemText(int index) {
		// Relies on the wheel asking only for indexes below getItemsCount, since the array is read
		// without a bounds check.
		return items == null ? "" : items[index];
	}

	@Override
	protected void configureTextView(TextView textView) {
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(18f);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setLines(1);
	}

	@Override
	public void notifyDataChangedEvent() {

		super.notifyDataChangedEvent();
	}

	@Override
	public int getItemsCount() {

		
		return items == null ? 0 : items.length;
	}
}
