/*
 * Response payload describing one coupon: its bet holders, a coupon status, a total rate and a
 * boolean result flag, all plain settable fields on top of the shared response base.
 */
package com.mivonia.model;

import com.mivonia.BaseResponse;
import com.mivonia.model.bet.BetHolderResponse;
import com.mivonia.model.bet.CouponStatus;

import java.util.List;

public class CouponDetailResponse extends BaseResponse {

	private static final long serialVersionUID = -2197694214638931005L;
	private List<BetHolderResponse> bets;
	private CouponStatus status;
	/**
	 * Primitive float, so a total rate that was never set reads as 0, not null.
	 */
	private float totalRate;
	private boolean result;

	public List<BetHolderResponse> getBets() {
		return bets;
	}

	public void setBets(List<BetHolderResponse> bets) {
		this.bets = bets;
	}

	public CouponStatus getStatus() {
		return status;
	}

	public void setStatus(CouponStatus status) {
		this.status = status;
	}

	public float getTotalRate() {
		return totalRate;
	}

	public void setTotalRate(float totalRate) {
		this.totalRate = totalRate;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
