/*
 * Holds a user's coupon success and failure counts and rates, and derives totals, percentages and
 * a ranking rate from the counts.
 */
package com.mivonia.model;

import com.mivonia.NumberUtil;
import com.mivonia.UserStatus;

import java.io.Serializable;

public class UserStaticResponse implements Serializable {

	private static final long serialVersionUID = 5722698886883621953L;
	private float successCouponRate;
	private long successCouponCount;
	private float failureCouponRate;
	private long failureCouponCount;

	/**
	 * Ranking rate used by ProfileResponse.compareTo: a total under 4 coupons gives 0, so 2 wins
	 * and 1 loss yield 0 while 3 wins and 1 loss yield the success percentage.
	 */
	public float rate() {
		return getTotalCouponCount() < 4 ? 0f : getPercentOfSuccessCouponCount();
	}

	/**
	 * Only the success rate is rounded through NumberUtil on read; the failure rate getter returns
	 * the stored value unchanged.
	 */
	public float getSuccessCouponRate() {
		return NumberUtil.round(successCouponRate);
	}

	public void setSuccessCouponRate(float successCouponRate) {
		this.successCouponRate = successCouponRate;
	}

	public long getSuccessCouponCount() {
		return successCouponCount;
	}

	public void setSuccessCouponCount(long successCouponCount) {
		this.successCouponCount = successCouponCount;
	}

	public float getFailureCouponRate() {
		return failureCouponRate;
	}

	public void setFailureCouponRate(float failureCouponRate) {
		this.failureCouponRate = failureCouponRate;
	}

	public long getFailureCouponCount() {
		return failureCouponCount;
	}

	public void setFailureCouponCount(long failureCouponCount) {
		this.failureCouponCount = failureCouponCount;
	}

	public long getTotalCouponCount() {
		return failureCouponCount + successCouponCount;
	}

	/**
	 * A zero total returns 0 before NumberUtil.findPercent is called with the total and the part.
	 */
	public int getPercentOfFailureCouponCount() {
		return getTotalCouponCount() == 0 ? 0 : NumberUtil
				.findPercent(getTotalCouponCount(), failureCouponCount);
	}

	public int getPercentOfSuccessCouponCount() {
		return getTotalCouponCount() == 0 ? 0 : NumberUtil
				.findPercent(getTotalCouponCount(), successCouponCount);
	}

	public boolean isVisibleTo(UserStatus status) {
		return true;
	}
}
