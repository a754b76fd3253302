/*
 * Holds one priced outcome of a game: its type, value, rate, result flag, count and premium rate.
 * Equality and hash code use only the base class plus type and value, so two entries for the same
 * outcome with different rates compare equal.
 */
package com.mivonia.model.bet;

import com.mivonia.BaseResponse;

public class CallenceBetResponse extends BaseResponse {

	private static final long serialVersionUID = 34557631643070991L;

	private BetType type;
	private String value;
	private float rate;
	private boolean result;
	private Long count;
	private float premiumRate;

	public BetType getType() {
		return type;
	}

	public void setType(BetType type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	public float getPremiumRate() {
		return premiumRate;
	}

	public void setPremiumRate(float premiumRate) {
		this.premiumRate = premiumRate;
	}

	/**
	 * Requires value to be non-null on this object; the superclass comparison runs first, so base
	 * fields must match too.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		if (!super.equals(o))
			return false;

		CallenceBetResponse that = (CallenceBetResponse) o;

		if (type != that.type)
			return false;
		if (!value.equals(that.value))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + type.hashCode();
		result = 31 * result + value.hashCode();
		return result;
	}
}
