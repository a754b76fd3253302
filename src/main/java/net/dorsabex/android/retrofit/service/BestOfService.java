/*
 * Declares asynchronous GET endpoints under /userStatics for leaderboards: user rankings by period
 * or program, top coupons by period, most played games and best users.
 */
package net.dorsabex.android.retrofit.service;

import com.mivonia.ProgramResponse;
import com.mivonia.Users;
import com.mivonia.model.bet.CouponResponse;
import com.mivonia.model.statics.BestOfStaticsResponses;

import java.util.List;

import net.dorsabex.android.retrofit.RetrofitCallback;

import retrofit.http.GET;

public interface BestOfService {

	/**
	 * This all-time user ranking shares its response type with the program, today and month
	 * rankings.
	 */
	@GET("/userStatics/best10OfAllTime")
	public void getBestOfLegent(final RetrofitCallback<BestOfStaticsResponses> callback);

	/**
	 * The top coupon lists arrive as a plain List of CouponResponse, with the same shape for
	 * all-time, today, week and month.
	 */
	@GET("/userStatics/best10CouponOfAllTime")
	public void getBestOfCoupons(final RetrofitCallback<List<CouponResponse>> callback);

	@GET("/userStatics/best10OfProgram")
	public void getBestOfProgram(final RetrofitCallback<BestOfStaticsResponses> callback);

	/**
	 * Most played games come back as a ProgramResponse, the same type the program endpoints
	 * return.
	 */
	@GET("/userStatics/mostPlayedGames")
	public void getMostPlayedGames(final RetrofitCallback<ProgramResponse> callback);


	@GET("/userStatics/bestUsers")
	public void getBestUsers(final RetrofitCallback<Users> callback);

	@GET("/userStatics/best10CouponOfToday")
	public void getBestCouponsOfToday(final RetrofitCallback<List<CouponResponse>> callback);

	@GET("/userStatics/best10CouponOfWeek")
	public void getBestCouponsOfWeek(final RetrofitCallback<List<CouponResponse>> callback);

	@GET("/userStatics/best10CouponOfMonth")
	public void getBestCouponsOfMonth(final RetrofitCallback<List<CouponResponse>> callback);

	@GET("/userStatics/best10OfToday")
	public void getBestOfToday(final RetrofitCallback<BestOfStaticsResponses> callback);

	@GET("/userStatics/best10OfMonth")
	public void getBestOfMonth(final RetrofitCallback<BestOfStaticsResponses> callback);


}
