/*
 * Lists the match states; only PostPone is acted on in this package, by CouponResponse.getRate.
 */
package com.mivonia.model.bet;

public enum GameStatus {

	Waiting,

	Playing,

	End,

	Result,

	PostPone;
}
