/*
 * Checks three lookups on bet models: the text a game is searched by, finding a statistic by bet
 * type and value label, and bet equality. Small builders make bets and teams with only the fields
 * each check reads.
 */
package com.mivonia.model.bet;

import com.mivonia.model.GameStaticResponse;
import com.mivonia.model.iddia.TeamResponse;
import com.mivonia.model.iddia.TournamentResponse;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class GameResponseTest {

	private static CallenceBetResponse bet(Long id, BetType type, String value) {
		CallenceBetResponse bet = new CallenceBetResponse();
		bet.setId(id);
		bet.setType(type);
		bet.setValue(value);
		return bet;
	}

	private static TeamResponse team(String name) {
		TeamResponse team = new TeamResponse();
		team.setName(name);
		return team;
	}

	/**
	 * The key joins the game code, home and away team names and both tournament names with single
	 * spaces, in that order.
	 */
	@Test
	public void searchKeyHoldsCodeTeamsAndBothTournamentNames() {
		TournamentResponse tournament = new TournamentResponse();
		tournament.setName("Süper Lig");
		tournament.setEnName("Super League");
		GameResponse game = new GameResponse();
		game.setCode("123");
		game.setHomeTeam(team("Home"));
		game.setAwayTeam(team("Away"));
		game.setTournamentNode(tournament);

		assertEquals("123 Home Away Süper Lig Super League", game.getSearchKey());
	}

	/**
	 * The ILKYARI bet with value 1 comes first, so the match proves the type is checked as well as
	 * the value; the very instance added is returned, and a label with no matching bet gives null.
	 */
	@Test
	public void staticsAreFoundByTypeAndValueLabel() {
		CallenceBetResponse msOne = bet(1L, BetType.MS, "1");
		GameStaticResponse statics = new GameStaticResponse();
		statics.getStatics().add(bet(2L, BetType.ILKYARI, "1"));
		statics.getStatics().add(msOne);
		statics.getStatics().add(bet(3L, BetType.MS, "2"));

		assertSame(msOne, statics.findBy(BetType.MS, BetTypeValue.ONE));
		assertNull(statics.findBy(BetType.MS, BetTypeValue.ZERO));
	}

	/**
	 * Equality and hash use id, type and value only: a different rate still compares equal, while
	 * changing any of the three breaks it.
	 */
	@Test
	public void betsAreEqualByIdTypeAndValue() {
		CallenceBetResponse bet = bet(7L, BetType.MS, "1");
		CallenceBetResponse same = bet(7L, BetType.MS, "1");
		same.setRate(2.5f);

		assertEquals(bet, same);
		assertEquals(bet.hashCode(), same.hashCode());
		assertFalse(bet.equals(bet(8L, BetType.MS, "1")));
		assertFalse(bet.equals(bet(7L, BetType.MS, "2")));
		assertFalse(bet.equals(bet(7L, BetType.ILKYARI, "1")));
	}
}
