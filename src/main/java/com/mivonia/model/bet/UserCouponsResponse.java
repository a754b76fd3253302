/*
 * One page of a user's coupons, made of the coupon list and its paging data; both are null until
 * set.
 */
package com.mivonia.model.bet;

import com.mivonia.model.PagingModel;

import java.io.Serializable;
import java.util.List;

public class UserCouponsResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds CouponResponse objects; equality of the page itself is Object identity.
	 */
	private List<CouponResponse> couponResponseList;
	/**
	 * Same PagingModel type that the user list page uses.
	 */
	private PagingModel pagingModel;

	public List<CouponResponse> getCouponResponseList() {
		return couponResponseList;
	}

	public void setCouponResponseList(List<CouponResponse> couponResponseList) {
		this.couponResponseList = couponResponseList;
	}

	public PagingModel getPagingModel() {
		return pagingModel;
	}

	public void setPagingModel(PagingModel pagingModel) {
		this.pagingModel = pagingModel;
	}
}
