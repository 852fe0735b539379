/*
 * Holds three seat items for car, ship and plane, plus a note shown when there are none, all
 * inflated once in the constructor. The caller sets one click listener that all three items share.
 * Each item's mark view starts hidden.
 */
package com.ixnetor.community.ui.view.zone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;

/**
 * 个人中心页会用的我的座驾view
 */

public class ZoneMyCarView extends LinearLayout {
	private SeatItemLayout carSeat, shipSeat, planeSeat;
	private TextView noSeatNote;

	private final int carType = 1;
	private final int shipType = 2;
	private final int planeType = 3;
	//默认的座位图片
	private final String placeholderUrl = "res://com.ixnetor.community/2130903112";

	public ZoneMyCarView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	//设置条目的点击事件
	public void setSeatItemCliclListener(final OnClickListener mOnClickListener) {
		// The same listener goes to every item, so callers tell them apart by the clicked view's
		// id.
		planeSeat.setOnClickListener(mOnClickListener);
		shipSeat.setOnClickListener(mOnClickListener);
		carSeat.setOnClickListener(mOnClickListener);
	}

	private void initViews(final Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.zone_myseat_view, this, true);
		carSeat = (SeatItemLayout) view.findViewById(R.id.zone_seat_car);
		shipSeat = (SeatItemLayout) view.findViewById(R.id.zone_seat_ship);
		planeSeat = (SeatItemLayout) view.findViewById(R.id.zone_seat_plane);

		noSeatNote = (TextView) view.findViewById(R.id.no_seat_note);

		// Each item's markView is hidden at start, and nothing in this class shows it again.
		carSeat.markView.setVisibility(GONE);
		shipSeat.markView.setVisibility(GONE);
		planeSeat.markView.setVisibility(GONE);
	}

	//没有座驾显示提示信息
	public void setNoSeatNoteVisiable(boolean visiable) {
		// GONE frees the note's space when seats exist.
		if (visiable) {
			noSeatNote.setVisibility(VISIBLE);
		} else {
			noSeatNote.setVisibility(GONE);
		}
	}
}
