/*
 * Declares one asynchronous GET that returns the app's basic data as an MivoniaBasicsResponse.
 */
package net.dorsabex.android.retrofit.service;

import com.mivonia.model.MivoniaBasicsResponse;

import net.dorsabex.android.retrofit.RetrofitCallback;

import retrofit.http.GET;

public interface BasicsService {

	@GET("/mivonia/basics")
	public void getBasics(final RetrofitCallback<MivoniaBasicsResponse> callback);

}
