/*
 * Result of a user search: the matching users as UserDto objects, in a list that stays null until
 * set.
 */
package com.mivonia.model;

import com.mivonia.UserDto;

import java.io.Serializable;
import java.util.List;

public class UserSearchResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<UserDto> users;

	public List<UserDto> getUsers() {
		return users;
	}

	public void setUsers(List<UserDto> users) {
		this.users = users;
	}
}
