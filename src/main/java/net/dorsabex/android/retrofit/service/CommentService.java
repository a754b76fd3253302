/*
 * Declares the asynchronous endpoints for reading a game's comments and for posting a new one.
 * Both answer with a CommentsDto.
 */
package net.dorsabex.android.retrofit.service;

import com.mivonia.model.comment.CommentsDto;
import com.mivonia.request.GameCommentRequest;

import net.dorsabex.android.retrofit.RetrofitCallback;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface CommentService {

	@GET("/game/comments/{gameId}")
	public void getGameComments(@Path("gameId") Long gameId, final RetrofitCallback<CommentsDto> callback);

	/**
	 * The request object is serialized as the body of the POST.
	 */
	@POST("/game/addcomment")
	public void addGameComment(@Body GameCommentRequest addCommentRequest, final RetrofitCallback<CommentsDto> callback);

}
