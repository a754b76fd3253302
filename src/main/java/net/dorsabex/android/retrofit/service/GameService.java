/*
 * Declares asynchronous lookups for a single game and for a team's performance. A game can be
 * fetched by id in the path, or by match id plus code in the query.
 */
package net.dorsabex.android.retrofit.service;

import com.mivonia.ProgramResponse;
import com.mivonia.model.bet.GameResponse;

import net.dorsabex.android.retrofit.RetrofitCallback;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface GameService {

	@GET("/game/{gameId}")
	public void getGame(@Path("gameId") Long gameId,
						final RetrofitCallback<GameResponse> callback);

	/**
	 * Java picks this overload by its argument count. The Long goes out as matchId, so matchId 5
	 * with code x gives /game?matchId=5&code=x.
	 */
	@GET("/game")
	public void getGame(@Query("matchId") Long matchId, @Query("code") String code,
						final RetrofitCallback<GameResponse> callback);

	@GET("/team/performance/{teamId}")
	public void getTeamPerformance(@Path("teamId") Long teamId,
								   final RetrofitCallback<ProgramResponse> callback);

}
