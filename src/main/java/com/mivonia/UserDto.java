/*
 * User profile as the client shows it: email, full name, nickname, photo URL, favorite team, bet
 * provider and follower counts. The id and id-only equality come from BaseResponse. Accessors are
 * plain and do no checks.
 */
package com.mivonia;

import com.mivonia.model.BetProviderResponse;
import com.mivonia.model.iddia.FavoriteTeamResponse;

public class UserDto extends BaseResponse {

	private static final long serialVersionUID = 1L;
	private String email;
	private String fullName;
	private String nickName;
	private String photoUrl;
	/**
	 * Nested team object, compared by its own id when the team is compared.
	 */
	private FavoriteTeamResponse favoriteTeam;
	private BetProviderResponse betProviderResponse;
	/**
	 * Follower and following counts are ints, so they read 0 until set, the same as a real zero.
	 */
	private int followersCount;
	private int followingsCount;

	/**
	 * Object fields, such as email, stay null until set.
	 */
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public FavoriteTeamResponse getFavoriteTeam() {
		return favoriteTeam;
	}

	public void setFavoriteTeam(FavoriteTeamResponse favoriteTeam) {
		this.favoriteTeam = favoriteTeam;
	}

	public BetProviderResponse getBetProviderResponse() {
		return betProviderResponse;
	}

	public void setBetProviderResponse(BetProviderResponse betProviderResponse) {
		this.betProviderResponse = betProviderResponse;
	}

	public int getFollowersCount() {
		return followersCount;
	}

	public void setFollowersCount(int followersCount) {
		this.followersCount = followersCount;
	}

	public int getFollowingsCount() {
		return followingsCount;
	}

	public void setFollowingsCount(int followingsCount) {
		this.followingsCount = followingsCount;
	}
}
