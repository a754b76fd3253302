/*
 * Fluent builder that creates one UserStaticResponse up front and fills its counts and rates
 * through chained setters. build returns that same instance, not a copy, so a setter called after
 * build also changes the object that was already returned.
 */
package com.mivonia.model;

public class UserStaticResponseBuilder {

	private UserStaticResponse response;

	public UserStaticResponseBuilder() {
		response = new UserStaticResponse();
	}

	public UserStaticResponse build() {
		return response;
	}

	public UserStaticResponseBuilder successCouponRate(float success) {
		response.setSuccessCouponRate(success);
		return this;
	}

	public UserStaticResponseBuilder successCouponCount(long success) {
		response.setSuccessCouponCount(success);
		return this;
	}

	public UserStaticResponseBuilder failureCouponRate(float failure) {
		response.setFailureCouponRate(failure);
		return this;
	}

	public UserStaticResponseBuilder failureCouponCount(long failure) {
		response.setFailureCouponCount(failure);
		return this;
	}

}
