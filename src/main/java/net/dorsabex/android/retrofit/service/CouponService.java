/*
 * Declares the asynchronous Retrofit endpoints for coupons. They cover like and dislike toggles,
 * adding games or creating a one-game coupon, the active coupon, comments, and paged coupon lists
 * for a user, for today and for followings. Paged calls send their page number as the offset query
 * parameter.
 */
package net.dorsabex.android.retrofit.service;

import com.mivonia.model.bet.CouponResponse;
import com.mivonia.model.bet.UserCouponsResponse;
import com.mivonia.model.comment.CommentsDto;
import com.mivonia.request.CreateCouponRequest;

import net.dorsabex.android.retrofit.RetrofitCallback;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface CouponService {

	/**
	 * Each of the four vote endpoints takes the id in the path and returns the updated coupon. For
	 * example, couponDisLike(42L) posts to /coupon/dislike/42.
	 */
	@POST("/coupon/dislike/{couponId}")
	public void couponDisLike(@Path("couponId") Long couponId,
							  final RetrofitCallback<CouponResponse> callback);

	@POST("/coupon/dislike/remove/{couponId}")
	public void couponDisLikeRemove(@Path("couponId") Long couponId,
									final RetrofitCallback<CouponResponse> callback);

	@POST("/coupon/like/{couponId}")
	public void couponLike(@Path("couponId") Long couponId,
						   final RetrofitCallback<CouponResponse> callback);

	@POST("/coupon/like/remove/{couponId}")
	public void couponLikeRemove(@Path("couponId") Long couponId,
								 final RetrofitCallback<CouponResponse> callback);

	@POST("/coupon/addgame")
	public void addGameToCoupon(@Body CreateCouponRequest createCouponRequest, final RetrofitCallback<CouponResponse> callback);

	/**
	 * This endpoint answers with no body, so its callback is typed Void.
	 */
	@POST("/coupon/onegame")
	public void createOneGameCoupon(@Body CreateCouponRequest createCouponRequest, final RetrofitCallback<Void> callback);

	@GET("/coupon/active")
	public void getActiveCoupon(final RetrofitCallback<CouponResponse> callback);

	/**
	 * The match id is sent as the whole request body, not wrapped in an object.
	 */
	@POST("/coupon/remove")
	public void removeGame(@Body Long matchId,
						   final RetrofitCallback<Void> callback);

	@GET("/coupon/comments/{couponId}")
	public void getCouponComments(@Path("couponId") Long couponId, @Query("offset") int currentPage,
								  final RetrofitCallback<CommentsDto> callback);

	/**
	 * The cpoint argument, the points played on the coupon, is sent as the cpoint query parameter.
	 */
	@POST("/coupon/mivonia")
	public void couponMivonia(@Query("cpoint") String cpoint,
						  final RetrofitCallback<Void> callback);

	/**
	 * The path and query combine, so userId 7 and page 1 give GET /user/coupons/7?offset=1.
	 */
	@GET("/user/coupons/{userId}")
	public void getCoupons(@Path("userId") Long userId, @Query("offset") int currentPage, final RetrofitCallback<UserCouponsResponse> callback);

	@GET("/coupon/{couponId}")
	public void showCoupon(@Path("couponId") Long couponId, final RetrofitCallback<CouponResponse> callback);

	@GET("/today/coupons")
	public void getDailyCoupons(@Query("offset") int currentPage, RetrofitCallback<UserCouponsResponse> callback);

	@GET("/followings/coupons")
	public void getFollowingsCoupons(@Query("offset") int currentPage, RetrofitCallback<UserCouponsResponse> callback);

}
