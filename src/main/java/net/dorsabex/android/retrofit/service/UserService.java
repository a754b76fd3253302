/*
 * Declares the user-related REST calls as a Retrofit 1 interface. Each void method takes a
 * RetrofitCallback as its last parameter, so it runs asynchronously and delivers the parsed
 * response, or Void, to that callback. Path values fill the {userId} segment, Query values go into
 * the URL even on POST, and userUpdate sends its SignupRequest as the request body. The interface
 * keeps no state, and the calls do not depend on one another.
 */
package net.dorsabex.android.retrofit.service;

import com.mivonia.Users;
import com.mivonia.model.KeyValueBooleanPair;
import com.mivonia.model.ProfileResponse;
import com.mivonia.model.UserStaticHistoryResponse;
import com.mivonia.model.UserStaticResponse;
import com.mivonia.model.comment.CommentsDto;
import com.mivonia.request.SignupRequest;

import net.dorsabex.android.retrofit.RetrofitCallback;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface UserService {

    /**
     * The id replaces {userId} in the path, and Retrofit rejects a null path value, so id must be
     * non-null.
     */
    @GET("/user/profile/{userId}")
    void getUserProfile(@Path("userId") Long id, RetrofitCallback<ProfileResponse> profileResponseCallback);

    @GET("/user/history/{userId}")
    void getUserPerformance(@Path("userId") Long id, RetrofitCallback<UserStaticHistoryResponse> statsCallback);

    @GET("/user/followers/{userId}")
    void getFollowersList(@Path("userId") Long id, RetrofitCallback<Users> usersCallback);

    @GET("/user/followings/{userId}")
    void getFollowingsList(@Path("userId") Long id, RetrofitCallback<Users> usersCallback);

    @GET("/user/comments/{userId}")
    void getUserCommnets(@Path("userId") Long id, RetrofitCallback<CommentsDto> commentsCallBack);


    @POST("/user/changePassword")
    void changePassword(@Query("newPassword") String newPassword, RetrofitCallback<Void> callBack);

    @POST("/user/forgetPassword")
    void forgetPassword(@Query("email") String email, RetrofitCallback<Void> callBack);

    /**
     * All three values travel as query parameters on one POST, and Retrofit leaves out any query
     * parameter whose value is null.
     */
    @POST("/user/pushIdRegister")
    void userPushIdRegister(@Query("pushKey") String pushKey, @Query("appName") String appName, @Query("appVersion") String appVersion, RetrofitCallback<Void> callBack);

    @POST("/user/update")
    void userUpdate(@Body SignupRequest signupRequest,  RetrofitCallback<Void> callBack);


    @GET("/user/statics/{userId}")
    void getUserStatics(@Path("userId") Long id, RetrofitCallback<UserStaticResponse> statsCallback);


    @POST("/user/follow")
    void userFollow(@Query("userId") Long userId, RetrofitCallback<Void> followCallBack);

    @POST("/user/unfollow")
    void userUnFollow(@Query("userId") Long userId, RetrofitCallback<Void> followCallBack);

    /**
     * The two limit calls return a KeyValueBooleanPair, while the point, ad and mission calls
     * below return a full ProfileResponse.
     */
    @GET("/user/point/limit")
    void getUserPointLimit(RetrofitCallback<KeyValueBooleanPair> limitCallBack);


    @GET("/user/point")
    void getUserPoint(RetrofitCallback<ProfileResponse> pointCallBack);

    @GET("/user/click/limit")
    void getUserClickLimit(RetrofitCallback<KeyValueBooleanPair> limitCallBack);

    @GET("/user/ad/click")
    void getUserAdClick(RetrofitCallback<ProfileResponse> pointCallBack);

    @GET("/user/ad/watch")
    void getUserAdWatch(RetrofitCallback<ProfileResponse> pointCallBack);

    @POST("/user/mission/complete")
    void userMissionComplete(RetrofitCallback<ProfileResponse> userMissionCallback);

    /**
     * Unlike getFollowingsList and getFollowersList, these two paths have no /user prefix and add
     * an offset query value, and both deliver Users.
     */
    @GET("/followings/{userId}")
    void getUserFollowings(@Path("userId") Long id, @Query("offset") int offset, RetrofitCallback<Users> usersCallback);

    @GET("/followers/{userId}")
    void getUserFollowers(@Path("userId") Long id, @Query("offset") int offset, RetrofitCallback<Users> usersCallback);
}
