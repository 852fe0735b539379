/*
 * Formats durations and numbers into display strings, taking the unit words from string resources
 * through the application context.
 */
package com.ixnetor.community.util;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;

import java.text.DecimalFormat;

public class TimeFormatter {
	/**
	 * 格式：X小时Y分钟Z秒
	 * 
	 * @param seconds
	 * @return
	 */
	public static String formatSeconds(long seconds) {
		// For example, 3725 gives hour 1, minute 2 and second 5. Minutes appear whenever hours do.
		// For non-negative input, seconds are always appended, so 0 yields "0" plus the seconds
		// word.
		long hour = seconds / 3600;
		long minute = (seconds % 3600) / 60;
		long second = (seconds % 3600) % 60;
		StringBuffer sb = new StringBuffer();
		if (hour > 0) {
			sb.append(hour).append(YzApplication.context.getString(R.string.time));
		}
		if (minute > 0 || hour > 0) {
			sb.append(minute).append(YzApplication.context.getString(R.string.minute));
		}
		if (second >= 0) {
			sb.append(second).append(YzApplication.context.getString(R.string.second));
		}
		return sb.toString();
	}

	/**
	 * 格式化时长，返回“X小时Y分钟”
	 * 
	 * @param seconds
	 * @return
	 */
	public static String formatDuration(int seconds) {
		int hour = seconds / 3600;
		int minute = (seconds % 3600) / 60;
		int second = (seconds % 3600) % 60;
		String result = "";
		if (hour > 0 || minute > 0) {
			// Rounds leftover seconds to the nearest minute. For 150, minute 2 and second 30 give
			// (30+30)/60 = 1 more, so 3 minutes. For 3570, the result is 60 minutes, not an hour.
			minute += ((second + 30) / 60);
			result = (hour > 0 ? hour + YzApplication.context.getString(R.string.hour) : "")
					+ (minute > 0 ? minute + YzApplication.context.getString(R.string.minute) : "");
		} else {
			result = second + YzApplication.context.getString(R.string.second);
		}
		return result;
	}

	public static String formatNumber(float value) {
		String result = 0 + "";
		if (value != 0) {
			DecimalFormat df = new DecimalFormat("#0.00");
			result = df.format(value);
			// "#0.00" always gives two decimals, so 2.00 becomes "2" and 10.50 becomes "10.5". A
			// value of 0 skips formatting and returns "0".
			if (result.endsWith(".00")) {
				result = result.replace(".00", "");
			} else if (result.endsWith(".0")) {
				result = result.replace(".0", "");
			} else if (result.endsWith("0")) {
				result = result.substring(0, result.length() - 1);
			}

		}

		return result;
	}
}
