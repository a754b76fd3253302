/*
 * Response payload holding a list of favorite team entries over the shared response base; the list
 * stays null until a caller sets it.
 */
package com.mivonia.model;

import com.mivonia.BaseResponse;
import com.mivonia.model.iddia.FavoriteTeamResponse;

import java.util.List;

public class FavoriteTeamsResponse extends BaseResponse {

	private static final long serialVersionUID = 6191579348742346975L;
	private List<FavoriteTeamResponse> teams;

	public List<FavoriteTeamResponse> getTeams() {
		return teams;
	}

	public void setTeams(List<FavoriteTeamResponse> teams) {
		this.teams = teams;
	}
}
