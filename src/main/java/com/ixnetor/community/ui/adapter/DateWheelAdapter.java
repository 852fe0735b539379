/*
 * Turns a list of integers into wheel picker rows, each followed by a year, month or day label
 * chosen by the constructor's type; setValues supplies the numbers that getItemsCount and
 * getItemText read.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ixnetor.community.R;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class DateWheelAdapter extends AbstractWheelTextAdapter
{

	private List<Integer>	values;
	private int				unit;

	public DateWheelAdapter(Context context , int type)
	{
		super(context);
		this.unit = type;
	}

	@Override
	protected CharSequence getItemText(int index)
	{
		// With unit 1 and value 7 the row reads "7" plus the month string; any unit other than 0
		// or 1 gets the day string.
		return unit == 0 ? String.valueOf(values.get(index)) + context.getString(R.string.year) : unit == 1 ? String.valueOf(values.get(index)) + context.getString(R.string.month) : String.valueOf(values.get(index)) + context.getString(R.string.day);
	}

	@Override
	public int getItemsCount()
	{
		return values == null ? 0 : values.size();
	}

	@Override
	protected void configureTextView(TextView view)
	{
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		// getDimensionPixelSize already yields pixels, so the size is applied in PX units to avoid
		// scaling it a second time.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.size_bigger_20sp));
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setLines(1);
	}

	public void setValues(List<Integer> list)
	{
		values = list;
	}
}
