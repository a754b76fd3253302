/*
 * Score of one game, with home and away goals at full time and at half time; the id and id-only
 * equality come from BaseResponse.
 */
package com.mivonia.model.bet;

import com.mivonia.BaseResponse;

public class GameResultResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * All four scores are ints, so an unset score reads 0, the same as a goalless one.
	 */
	private int homeTeamScore;
	private int awayTeamScore;
	/**
	 * Half-time goals are held apart from the full-time goals above, and nothing ties the two
	 * pairs together.
	 */
	private int halfTimeHomeTeamScore;
	private int halfTimeAwayTeamScore;

	public int getHomeTeamScore() {
		return homeTeamScore;
	}

	public void setHomeTeamScore(int homeTeamScore) {
		this.homeTeamScore = homeTeamScore;
	}

	public int getAwayTeamScore() {
		return awayTeamScore;
	}

	public void setAwayTeamScore(int awayTeamScore) {
		this.awayTeamScore = awayTeamScore;
	}

	public int getHalfTimeHomeTeamScore() {
		return halfTimeHomeTeamScore;
	}

	public void setHalfTimeHomeTeamScore(int halfTimeHomeTeamScore) {
		this.halfTimeHomeTeamScore = halfTimeHomeTeamScore;
	}

	public int getHalfTimeAwayTeamScore() {
		return halfTimeAwayTeamScore;
	}

	public void setHalfTimeAwayTeamScore(int halfTimeAwayTeamScore) {
		this.halfTimeAwayTeamScore = halfTimeAwayTeamScore;
	}
}
