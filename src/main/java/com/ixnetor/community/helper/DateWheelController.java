/*
 * Keeps three linked wheels (year, month, day) in sync and records the chosen date. A change on
 * any wheel cascades downward from year to month to day, so the day list is rebuilt for the
 * current month and year before the day is read. setup must run before setDate, since it builds
 * the year and month lists, fills the adapters and registers the listeners.
 */
package com.ixnetor.community.helper;

import android.content.Context;

import com.ixnetor.community.ui.adapter.DateWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class DateWheelController implements OnWheelChangedListener {
	
	private Context context;

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	private DateWheelAdapter yearAdapter;
	private DateWheelAdapter monthAdapter;
	private DateWheelAdapter dayAdapter;
	
	private List<Integer> years;
	private List<Integer> months;
	private List<Integer> days;
	
	private int year;
	private int month;
	private int day;
	
	public static DateWheelController create(
			Context context, WheelView wvYear,
			WheelView wvMonth, WheelView wvDay) {
		return new DateWheelController(context, wvYear, wvMonth, wvDay);
	}
	
	private DateWheelController(Context context, WheelView wvYear, WheelView wvMonth, WheelView wvDay) {
		this.context = context;
		this.yearWheel = wvYear;
		this.monthWheel = wvMonth;
		this.dayWheel = wvDay;
	}
	
	public void setup() {
		this.years = new ArrayList<Integer>();
		// Years run from 1980 to 2014 inclusive, 35 entries, and the initial year is the first of
		// them.
		for(int i = 1980; i < 2015; i++)
			this.years.add(i);
		this.year = this.years.get(0);
		
		this.months = new ArrayList<Integer>();
		for(int i = 1; i < 13; i++)
			this.months.add(i);
		this.month = this.months.get(0);
				
		// 0: year, 1: month, 2: day
		yearAdapter = new DateWheelAdapter(context, 0);
		monthAdapter = new DateWheelAdapter(context, 1);
		dayAdapter = new DateWheelAdapter(context, 2);
		
		yearAdapter.setValues(this.years);
		monthAdapter.setValues(this.months);
		
		yearWheel.setViewAdapter(yearAdapter);
		monthWheel.setViewAdapter(monthAdapter);
		dayWheel.setViewAdapter(dayAdapter);
		
		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
		dayWheel.addChangingListener(this);
		
		// Reads the initial wheel positions and fills the day list; without this, the day wheel
		// would have no values until the first change.
		onYearChanged();
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if(wheel == yearWheel) 
			onYearChanged();
		else if(wheel == monthWheel) 
			onMonthChanged();
		else if(wheel == dayWheel) 
			onDayChanged();
	}

	/**
	 * Gregorian rule: 2000 is a leap year by the 400 test, and 1984 by the 4 test.
	 */
	private boolean isLeapYear() {
		boolean leap = false;
		if (this.year % 4 == 0 && this.year % 100 != 0)
			leap = true;
		else if (this.year % 400 == 0)
			leap = true;
		return leap;
	}

	private void onYearChanged() {
		this.year = years.get(yearWheel.getCurrentItem());
		onMonthChanged();
	}

	private void onMonthChanged() {
		this.month = months.get(monthWheel.getCurrentItem());
		updateDays();
		onDayChanged();
	}
	
	/**
	 * Month 2 gets 28 or 29 days, months 4 and 6 (even and below 8) and months 9 and 11 get 30,
	 * and all others keep 31. For example, month 10 is even but not below 8, so it stays at 31.
	 */
	private void updateDays() {
		int daysCount = 31;
		days = new ArrayList<Integer>();
		if (this.month == 2)
			daysCount = isLeapYear() ? 29 : 28;
		else if (this.month % 2 == 0 && this.month < 8)
			daysCount = 30;
		
		if (this.month == 9 || this.month == 11)
			daysCount = 30;

		for(int i = 1; i <= daysCount; i++)
			this.days.add(i);
		
		dayAdapter.setValues(this.days);
		dayWheel.invalidateWheel(true);
		// If the old position no longer exists, e.g. day 31 is selected when switching to month 4,
		// the wheel falls back to the first day. The caller then reads the day from the wheel.
		if (dayWheel.getCurrentItem() > days.size() - 1) 
			dayWheel.setCurrentItem(0);
	}

	private void onDayChanged() {
		this.day = days.get(dayWheel.getCurrentItem());
	}
	
	public void setDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		
		// indexOf gives -1 for a year or month outside the lists, and that index goes straight to
		// the wheel.
		int yearIndex = years.indexOf(year);
		yearWheel.setCurrentItem(yearIndex);
		int monthIndex = months.indexOf(month);
		monthWheel.setCurrentItem(monthIndex);
		// The day list is rebuilt for the new month before the day is looked up, so the index
		// matches the month's real length.
		updateDays();
		dayAdapter.setValues(days);
		int dayIndex = days.indexOf(day);
		dayWheel.setCurrentItem(dayIndex);
	}
	
	public String getDate() {
		// There is no zero padding: year 1990, month 3, day 7 gives "1990-3-7".
		return this.year + "-" + this.month + "-" + this.day;
	}
	
}
