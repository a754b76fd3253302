/*
 * Pins NumberUtil's formatting and rounding: two decimals, half up, and whole percents.
 */
package com.mivonia;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NumberUtilTest {

	@Test
	public void formatShowsAtMostTwoDecimalsWithoutTrailingZeros() {
		// 2.675f lies just below 2.675 in binary, so expecting 2.68 means rounding the written
		// decimal; 1.0E7f must print without an exponent.
		assertEquals("1.5", NumberUtil.format(1.5f));
		assertEquals("2.68", NumberUtil.format(2.675f));
		assertEquals("2", NumberUtil.format(2.0f));
		assertEquals("50000", NumberUtil.format(50000f));
		assertEquals("10000000", NumberUtil.format(1.0E7f));
	}

	@Test
	public void roundKeepsTwoDecimalsHalfUp() {
		assertEquals(2.68f, NumberUtil.round(2.675f), 0f);
		// 1.1 cubed is about 1.331, kept as 1.33.
		assertEquals(1.33f, NumberUtil.round(1.1f * 1.1f * 1.1f), 0f);
	}

	@Test
	public void findPercentRoundsToWholePercentAndIsZeroForNoTotal() {
		// Total first, part second: 1 of 3 is 33.3 and gives 33, 1 of 8 is 12.5 and rounds up to
		// 13, and a zero total gives 0 instead of dividing by zero.
		assertEquals(33, NumberUtil.findPercent(3, 1));
		assertEquals(67, NumberUtil.findPercent(3, 2));
		assertEquals(13, NumberUtil.findPercent(Long.valueOf(8), Long.valueOf(1)));
		assertEquals(0, NumberUtil.findPercent(0, 0));
	}
}
