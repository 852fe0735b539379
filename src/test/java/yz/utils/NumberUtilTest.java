/*
 * Checks NumberUtil.getNum on both sides of where values switch to 万 (the remainder is dropped)
 * and on a long beyond the int range.
 */
package yz.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {
	@Test
	public void sideTotalsAboveTheIntRangeStillShowInWan() {
		assertEquals("300000万", NumberUtil.getNum(3000000000L));
		assertEquals("2万", NumberUtil.getNum(25000));
		assertEquals("19999", NumberUtil.getNum(19999));
	}
}
