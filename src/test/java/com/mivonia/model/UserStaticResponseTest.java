/*
 * Checks success and failure percentages and the rate derived from a user's coupon counts.
 */
package com.mivonia.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UserStaticResponseTest {

	/**
	 * Builds a response holding only the two coupon counts.
	 */
	private static UserStaticResponse statics(long success, long failure) {
		return new UserStaticResponseBuilder().successCouponCount(success)
				.failureCouponCount(failure).build();
	}

	@Test
	public void percentagesComeFromTheCouponCounts() {
		UserStaticResponse response = statics(3, 1);
		// 3 of 4 coupons won gives 75 and 25, and the rate equals the success percent.
		assertEquals(75, response.getPercentOfSuccessCouponCount());
		assertEquals(25, response.getPercentOfFailureCouponCount());
		assertEquals(75f, response.rate(), 0f);
	}

	@Test
	public void rateNeedsFourCouponsAndNoCouponsGiveZero() {
		// 2 of 3 still gives 67 percent, yet three coupons are too few, so the rate is 0; no
		// coupons give 0 percent without dividing by zero.
		UserStaticResponse few = statics(2, 1);
		assertEquals(67, few.getPercentOfSuccessCouponCount());
		assertEquals(0f, few.rate(), 0f);

		UserStaticResponse none = statics(0, 0);
		assertEquals(0, none.getPercentOfSuccessCouponCount());
		assertEquals(0, none.getPercentOfFailureCouponCount());
	}
}
