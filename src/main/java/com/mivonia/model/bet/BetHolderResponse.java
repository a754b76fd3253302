/*
 * Ties one chosen bet to its coupon and game as a serializable response; CouponResponse.getRate
 * multiplies getBetRate across its holders, skipping those whose game status is PostPone.
 */
package com.mivonia.model.bet;

import com.mivonia.BaseResponse;

public class BetHolderResponse extends BaseResponse {

	private static final long serialVersionUID = -6440280220833479743L;
	private CouponResponse coupon;
	private GameResponse game;
	private CallenceBetResponse bet;

	public CouponResponse getCoupon() {
		return coupon;
	}

	public void setCoupon(CouponResponse coupon) {
		this.coupon = coupon;
	}

	public GameResponse getGame() {
		return game;
	}

	public void setGame(GameResponse game) {
		this.game = game;
	}

	public CallenceBetResponse getBet() {
		return bet;
	}

	public void setBet(CallenceBetResponse bet) {
		this.bet = bet;
	}
	
	/**
	 * Reads the rate straight from bet, so bet must be set before this is called.
	 */
	public float getBetRate(){
		return getBet().getRate();
	}

}
