/*
 * Declares asynchronous GET calls for one tournament's league table and for the list of leagues.
 */
package net.dorsabex.android.retrofit.service;

import com.mivonia.model.Tournaments;
import com.mivonia.model.iddia.LeagueResponse;

import net.dorsabex.android.retrofit.RetrofitCallback;

import retrofit.http.GET;
import retrofit.http.Query;

public interface LeagueService {

	/**
	 * The tournament id is sent as the tId query parameter.
	 */
	@GET("/leagueTable")
	public void getLeagueTable(@Query("tId") Long tId,
							   RetrofitCallback<LeagueResponse> callback);

	@GET("/mivonia/leagues")
	public void getLeagues(final RetrofitCallback<Tournaments> callback);

}
