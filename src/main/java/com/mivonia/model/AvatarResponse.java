/*
 * Named avatar image made of a display name and an image URL; both strings stay null until set.
 */
package com.mivonia.model;

import java.io.Serializable;

public class AvatarResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
