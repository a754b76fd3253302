/*
 * Response holding a list of game responses; its id, and equality by id alone, come from
 * BaseResponse.
 */
package com.mivonia;

import com.mivonia.model.bet.GameResponse;

import java.util.List;

public class ProgramResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	private List<GameResponse> games;

	public List<GameResponse> getGames() {
		return games;
	}

	public void setGames(List<GameResponse> games) {
		this.games = games;
	}
}
