/*
 * Profile payload that combines a user, their coupon statistics and their coupons with two boolean
 * flags, comment and coupon counts and a point value. Instances are ordered by the statistics'
 * rate in descending order, so sorting a list puts the highest-rated profiles first.
 */
package com.mivonia.model;

import com.mivonia.UserDto;
import com.mivonia.model.bet.UserCouponsResponse;

import java.io.Serializable;

public class ProfileResponse implements Serializable,
		Comparable<ProfileResponse> {

	private static final long serialVersionUID = -8774856896312099271L;
	private UserDto userDto;
	private UserStaticResponse userStaticResponse;
	private boolean owner;
	private boolean alreadyFollowing;
	private UserCouponsResponse userCouponsResponse;
	private long commentCount;
	private long couponCount;
	/**
	 * Float point value kept apart from the statistics; compareTo does not use it.
	 */
	private float point;

	public UserDto getUserDto() {
		return userDto;
	}

	public void setUserDto(UserDto userDto) {
		this.userDto = userDto;
	}

	public UserStaticResponse getUserStaticResponse() {
		return userStaticResponse;
	}

	public void setUserStaticResponse(UserStaticResponse userStaticResponse) {
		this.userStaticResponse = userStaticResponse;
	}

	public boolean isOwner() {
		return owner;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}

	public boolean isAlreadyFollowing() {
		return alreadyFollowing;
	}

	public void setAlreadyFollowing(boolean alreadyFollowing) {
		this.alreadyFollowing = alreadyFollowing;
	}

	public UserCouponsResponse getUserCouponsResponse() {
		return userCouponsResponse;
	}

	public void setUserCouponsResponse(
			UserCouponsResponse userCouponsResponse) {
		this.userCouponsResponse = userCouponsResponse;
	}

	public long getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(long commentCount) {
		this.commentCount = commentCount;
	}

	public long getCouponCount() {
		return couponCount;
	}

	public void setCouponCount(long couponCount) {
		this.couponCount = couponCount;
	}

	public float getPoint() {
		return point;
	}

	public void setPoint(float point) {
		this.point = point;
	}

	/**
	 * The arguments to Float.compare are swapped so a higher rate sorts first: if this has rate 60
	 * and o has 40, the result is negative. Because rate is 0 below 4 coupons, such profiles go to
	 * the end. A profile without statistics makes this throw NullPointerException.
	 */
	@Override
	public int compareTo(ProfileResponse o) {
		return Float.compare(o.getUserStaticResponse().rate(),
				getUserStaticResponse().rate());
	}
}
