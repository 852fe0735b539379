/*
 * Converts between raw amounts and short display strings that use 万 (10,000) and 亿 (100,000,000)
 * as units. NumForMat and Numt scale an amount to two or one decimal places, while StringForMat
 * and getLong parse labelled amounts back to longs. getNum goes the other way for whole 万.
 * getDrawable chains Numt, getList and getType so that MoneyShowUtil can draw the formatted text
 * with one image per character.
 */
package yz.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NumberUtil {

	public static String NumForMat(String player) {
		String playerEnd;
		String isNumber = null;
		double number = Double.parseDouble(player);
		// Amounts of 10,000 and above are divided by 10,000 and marked 万, except from 100,000,000
		// upward, where the divisor and mark become 亿; DecimalFormat rounds half-even. For
		// example, 25,000 gives "2.50万" and 150,000,000 gives "1.50亿".
		if (number >= 100000000) {
			number = number / 100000000;
			DecimalFormat myformat2 = new DecimalFormat("0.00");
			isNumber = myformat2.format(number);
			playerEnd = isNumber + "亿";
			return playerEnd;
		} else if (number >= 10000000) {
			number = number / 10000;
			DecimalFormat myformat2 = new DecimalFormat("0.00");
			isNumber = myformat2.format(number);
			playerEnd = isNumber + "万";
			return playerEnd;
		} else if (number >= 1000000) {
			number = number / 10000;
			DecimalFormat myformat2 = new DecimalFormat("0.00");
			isNumber = myformat2.format(number);
			playerEnd = isNumber + "万";
			return playerEnd;
		} else if (number >= 10000) {
			number = number / 10000;
			DecimalFormat myformat2 = new DecimalFormat("0.00");
			isNumber = myformat2.format(number);
			playerEnd = isNumber + "万";
			return playerEnd;
		} else {
			// Smaller amounts, including negatives, keep the double's own text, so "500" becomes
			// "500.0".
			isNumber = String.valueOf(number);
			return isNumber;
		}
	}

	/**
	 * 格式化钱 保留一位小数
	 */
	public static String Numt(String player) {
		String playerEnd;
		String isNumber = null;
		double number = Double.parseDouble(player);
		// Uses the same thresholds as NumForMat, with one decimal place: 25,000 gives "2.5万" and
		// 1,234,567 gives "123.5万".
		if (number >= 100000000) {
			number = number / 100000000;
			DecimalFormat myformat2 = new DecimalFormat("0.0");
			isNumber = myformat2.format(number);
			playerEnd = isNumber + "亿";
			return playerEnd;
		} else if (number >= 10000000) {
			number = number / 10000;
			DecimalFormat myformat2 = new DecimalFormat("0.0");
			isNumber = myformat2.format(number);
			playerEnd = isNumber + "万";
			return playerEnd;
		} else if (number >= 1000000) {
			number = number / 10000;
			DecimalFormat myformat2 = new DecimalFormat("0.0");
			isNumber = myformat2.format(number);
			playerEnd = isNumber + "万";
			return playerEnd;
		} else if (number >= 10000) {
			number = number / 10000;
			DecimalFormat myformat2 = new DecimalFormat("0.0");
			isNumber = myformat2.format(number);
			playerEnd = isNumber + "万";
			return playerEnd;
		} else {
			isNumber = String.valueOf(number);
			return isNumber;
		}
	}

	public static void PoolNub(List list, long num) {
	}

	public static long StringForMat(String text) {
		// Only the exact labels below are recognized; any other text, including plain digits not
		// listed, yields 0.
		long num = 0;
		if (text.equals("1000")) {
			num = 1000;
		} else if (text.equals("2000")) {
			num = 2000;
		} else if (text.equals("5000")) {
			num = 5000;
		} else if (text.equals("1万")) {
			num = 10000;
		} else if (text.equals("2万")) {
			num = 20000;
		} else if (text.equals("5万")) {
			num = 50000;
		} else if (text.equals("10万")) {
			num = 100000;
		} else if (text.equals("20万")) {
			num = 200000;
		} else if (text.equals("50万")) {
			num = 500000;
		} else if (text.equals("100万")) {
			num = 1000000;
		} else if (text.equals("200万")) {
			num = 2000000;
		} else if (text.equals("500万")) {
			num = 5000000;
		} else if (text.equals("800万")) {
			num = 8000000;
		} else if (text.equals("1000万")) {
			num = 10000000;
		} else if (text.equals("2000万")) {
			num = 20000000;
		}
		return num;
	}

	public static Drawable getDrawable(String num, Context context) {
		// For "25000", Numt gives "2.5万", which getList splits into "2", ".", "5" and "万", one
		// image each.
		return MoneyShowUtil.getInstance(context).LayoutToDrawable(
				getList((Numt(num))));
	}

	public static List getList(String text) {
		List list = new ArrayList();
		// Splits by char, one UTF-16 unit per entry, which is enough for the digits, the dot and
		// the unit characters used here.
		for (int i = 0; i < text.length(); i++)
			list.add(text.substring(i, i + 1));
		return list;
	}

	/**
	 * 获取数字 例如 “4万"需要获取 40000
	 */
	public static long getLong(String value) {

		if (value == null) {
			return 0;
		}

		String nubString;

		// "4万" becomes "4" then "40000"; "5000" stays 5000. Non-numeric text throws.
		if (value.indexOf("万") != -1) {
			nubString = new StringBuffer(value.substring(0, value.length() - 1)).append("0000").toString();
		} else {
			nubString = value;
		}

		return Long.parseLong(nubString);
	}

	public static String getNum(long num) {
		String text;
		int count;
		// Integer division truncates, and only counts of two or more switch to 万: 25,000 gives
		// "2万", while 15,000 stays "15000".
		count = (int) (num / 10000);
		if (count > 1) {
			text = new StringBuilder(String.valueOf(count)).append("万")
					.toString();
		} else {
			text = new StringBuilder(String.valueOf(num)).toString();
		}
		return text;
	}

	public static int getType(String str) {
		// Each digit maps to its own value; 万, ., 亿, 千 and 百 map to 10 through 14 as listed, and
		// any other string falls back to 0, the same as "0".
		int type = 0;
		if (str.equals("0")) {
			type = 0;
		} else if (str.equals("1")) {
			type = 1;
		} else if (str.equals("2")) {
			type = 2;
		} else if (str.equals("3")) {
			type = 3;
		} else if (str.equals("4")) {
			type = 4;
		} else if (str.equals("5")) {
			type = 5;
		} else if (str.equals("6")) {
			type = 6;
		} else if (str.equals("7")) {
			type = 7;
		} else if (str.equals("8")) {
			type = 8;
		} else if (str.equals("9")) {
			type = 9;
		} else if (str.equals("万")) {
			type = 10;
		} else if (str.equals("千")) {
			type = 13;
		} else if (str.equals("百")) {
			type = 14;
		} else if (str.equals("亿")) {
			type = 12;
		} else if (str.equals(".")) {
			type = 11;
		}
		return type;
	}

}
