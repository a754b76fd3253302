/*
 * Gathers lowercase, underscore-separated string keys for coupons, bets, games, teams,
 * tournaments, dates, results and more as public constants, so callers share one spelling. The
 * class has no state and no behaviour.
 */
package com.mivonia.model;

public class Relations {

	public static final String COUPON = "coupon";
	public static final String AWAY_TEAM = "away_team";
	public static final String HOME_TEAM = "home_team";
	public static final String TOURNAMENT = "tournament";
	public static final String BET_HOLDER = "bet_holder";
	public static final String BET = "bet";
	public static final String GAME = "game";
	public static final String KARS = "kg";
	public static final String ILKYARI = "ilk_yari";
	public static final String MS = "ms";
	public static final String ALTUST = "alt_ust";
	public static final String MONTH = "month";
	public static final String DATE = "date";
	public static final String GAME_DATE = "game_date";
	public static final String CREATER = "creater";
	public static final String GAME_RESULT = "game_result";
	public static final String GAME_BETS = "game_bets";
}
