/*
 * Declares three asynchronous GET calls under /program for upcoming, finished and currently
 * playing matches. All three return a ProgramResponse, so one parser serves every list.
 */
package net.dorsabex.android.retrofit.service;

import com.mivonia.ProgramResponse;

import net.dorsabex.android.retrofit.RetrofitCallback;

import retrofit.http.GET;

public interface ProgramService {

	@GET("/program/afternow")
	public void getProgram(final RetrofitCallback<ProgramResponse> callback);

	@GET("/program/result")
	public void getFinishedMatchResult(final RetrofitCallback<ProgramResponse> callback);

	@GET("/program/playing")
	public void getPlayingMatches(final RetrofitCallback<ProgramResponse> callback);

}
