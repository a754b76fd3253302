/*
 * Checks how a coupon derives its rate, points and MBS from its bets, and the caps on both.
 */
package com.mivonia.model.bet;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CouponResponseTest {

	/**
	 * Appends one bet holder linking a game with the given status and mbs to a bet with the given
	 * rate.
	 */
	private static void addBet(CouponResponse coupon, GameStatus status, float rate, short mbs) {
		GameResponse game = new GameResponse();
		game.setStatus(status);
		game.setMbs(mbs);
		CallenceBetResponse bet = new CallenceBetResponse();
		bet.setRate(rate);
		BetHolderResponse holder = new BetHolderResponse();
		holder.setGame(game);
		holder.setBet(bet);
		coupon.getBetHolders().add(holder);
	}

	/**
	 * Postponed bets are skipped: 1.5 × 2 × 1.85 = 5.55; times point 10 gives 55.5, times 20 gives
	 * 111, and MBS is the largest bet value, 3.
	 */
	@Test
	public void rateMultipliesBetsAndSkipsPostponedGames() {
		CouponResponse coupon = new CouponResponse();
		addBet(coupon, GameStatus.Waiting, 1.5f, (short) 1);
		addBet(coupon, GameStatus.PostPone, 3f, (short) 1);
		addBet(coupon, GameStatus.Result, 2f, (short) 3);
		addBet(coupon, GameStatus.Playing, 1.85f, (short) 2);
		coupon.setPoint(10);

		assertEquals(5.55f, coupon.getRate(), 0.0001f);
		assertEquals(55.5f, coupon.getCouponPoint(), 0.001f);
		assertEquals(111f, coupon.getEarnPoint(20), 0.001f);
		assertEquals(3, coupon.getMbs());
	}

	/**
	 * Without bets the rate falls back to the total rate rounded to two decimals, 3.456 to 3.46,
	 * and MBS is 1.
	 */
	@Test
	public void rateWithoutBetsIsTheTotalRate() {
		CouponResponse coupon = new CouponResponse();
		coupon.setTotalRate(3.456f);
		assertEquals(3.46f, coupon.getRate(), 0f);
		assertEquals(1, coupon.getMbs());
	}

	/**
	 * 300 × 300 exceeds the rate cap, and 30 × 2000 or 30 × 5000 exceeds the point cap, so each
	 * returns its cap.
	 */
	@Test
	public void rateAndPointsAreCapped() {
		CouponResponse coupon = new CouponResponse();
		addBet(coupon, GameStatus.Waiting, 300f, (short) 1);
		addBet(coupon, GameStatus.Waiting, 300f, (short) 1);
		assertEquals(CouponResponse.MAX_EARN_RATE, coupon.getRate(), 0f);

		CouponResponse small = new CouponResponse();
		addBet(small, GameStatus.Waiting, 30f, (short) 1);
		small.setPoint(2000);
		assertEquals(CouponResponse.MAX_EARN_POINT, small.getCouponPoint(), 0f);
		assertEquals(CouponResponse.MAX_EARN_POINT, small.getEarnPoint(5000), 0f);
	}
}
