/*
 * Wraps a list of avatar entries so it can travel as one serializable object; the list stays null
 * until set.
 */
package com.mivonia.model;

import java.io.Serializable;
import java.util.List;

public class AvatarsResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<AvatarResponse> avatars;

	public List<AvatarResponse> getAvatars() {
		return avatars;
	}

	public void setAvatars(List<AvatarResponse> avatars) {
		this.avatars = avatars;
	}
}
