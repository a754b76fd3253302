/*
 * One page of user profiles, paired with the paging data for that page.
 */
package com.mivonia;

import com.mivonia.model.PagingModel;
import com.mivonia.model.ProfileResponse;

import java.io.Serializable;
import java.util.List;

public class Users implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The list is null until set, which differs from an empty page.
	 */
	private List<ProfileResponse> users;
	/**
	 * Same PagingModel type that the coupon list page uses.
	 */
	private PagingModel pagingModel;

	public List<ProfileResponse> getUsers() {
		return users;
	}

	public void setUsers(List<ProfileResponse> users) {
		this.users = users;
	}

	public PagingModel getPagingModel() {
		return pagingModel;
	}

	public void setPagingModel(PagingModel pagingModel) {
		this.pagingModel = pagingModel;
	}
}
