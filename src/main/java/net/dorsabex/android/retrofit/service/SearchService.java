/*
 * Declares one asynchronous user search. The keyword becomes the q query parameter, so "abc" gives
 * GET /user/search?q=abc.
 */
package net.dorsabex.android.retrofit.service;

import com.mivonia.model.UserSearchResponse;

import net.dorsabex.android.retrofit.RetrofitCallback;

import retrofit.http.GET;
import retrofit.http.Query;

public interface SearchService {

	/**
	 * Searches users by the given keyword
	 * @param keyword string to search
	 * @param callback callback to send response
	 */
	@GET("/user/search")
	public void userSearch(@Query("q") String keyword,
			final RetrofitCallback<UserSearchResponse> callback);

}
