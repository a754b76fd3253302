package com.mivonia;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtil {

	private static final int SCALE = 2;

	/**
	 * Rounds half up to two decimals, the precision rates and points are shown with.
	 */
	public static float round(float value) {
		return toDecimal(value).floatValue();
	}

	/**
	 * Display text of a rate or point: two decimals at most, trailing zeros dropped (1.5, 2.35,
	 * 1500).
	 */
	public static String format(float value) {
		return toDecimal(value).stripTrailingZeros().toPlainString();
	}

	/**
	 * Whole percent (rounded) that part makes of total, 0 when total is 0.
	 */
	public static int findPercent(long total, long part) {
		if (total == 0) {
			return 0;
		}
		return Math.round(part * 100f / total);
	}

	private static BigDecimal toDecimal(float value) {
		// through the float's own decimal text, so 2.675f rounds to 2.68 and not 2.67
		return new BigDecimal(Float.toString(value)).setScale(SCALE, RoundingMode.HALF_UP);
	}
}
