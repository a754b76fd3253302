/*
 * Serializable wrapper for a list of tournament entries. The no-argument constructor keeps an
 * empty list; the other constructor and the setter store the given list as is, null included.
 */
package com.mivonia.model;

import com.mivonia.model.iddia.TournamentResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tournaments implements Serializable {

	private static final long serialVersionUID = 5719711140870360488L;
	private List<TournamentResponse> leagues = new ArrayList<TournamentResponse>();

	public Tournaments() {
	}

	public Tournaments(List<TournamentResponse> leagues) {
		this.leagues = leagues;
	}

	public List<TournamentResponse> getLeagues() {
		return leagues;
	}

	public void setLeagues(List<TournamentResponse> leagues) {
		this.leagues = leagues;
	}
}
