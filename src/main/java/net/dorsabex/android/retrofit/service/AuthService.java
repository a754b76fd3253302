/*
 * Declares the Retrofit endpoints for logging in, Facebook connect, sign-up and logout. Each
 * method takes a callback as its last parameter, so the call runs asynchronously and returns
 * nothing directly.
 */
package net.dorsabex.android.retrofit.service;

import com.mivonia.request.LoginRequest;
import com.mivonia.request.LoginResponse;
import com.mivonia.request.SignupRequest;

import net.dorsabex.android.retrofit.RetrofitCallback;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

public interface AuthService {

	@POST("/user/login")
	public void login(@Body LoginRequest loginRequest,
			final RetrofitCallback<LoginResponse> callback);

	@POST("/user/facebook/connect")
	public void facebookConnect(@Body SignupRequest facebookConnectRequest,
								final RetrofitCallback<LoginResponse> callback);

	@POST("/user/signUp")
	public void register(@Body SignupRequest signupRequest,
			final RetrofitCallback<LoginResponse> callback);

	@POST("/user/logout")
	public void logout(RetrofitCallback<Void> callback);

	/**
	 * The token travels as a query parameter, e.g. POST /user/facebook/logout?token=abc, and not
	 * in a request body.
	 */
	@POST("/user/facebook/logout")
	public void logoutFB(@Query("token") String token, RetrofitCallback<Void> callback);

}
