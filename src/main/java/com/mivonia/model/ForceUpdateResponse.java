/*
 * Response payload pairing an update version number with a message; the version is a primitive
 * int, so it reads 0 when never set, while the message stays null.
 */
package com.mivonia.model;

import com.mivonia.BaseResponse;

public class ForceUpdateResponse extends BaseResponse {

	private static final long serialVersionUID = 5170466807828581702L;
	private int forceUpdateVersion;
	private String forceUpdateMessage;

	public int getForceUpdateVersion() {
		return forceUpdateVersion;
	}

	public void setForceUpdateVersion(int forceUpdateVersion) {
		this.forceUpdateVersion = forceUpdateVersion;
	}

	public String getForceUpdateMessage() {
		return forceUpdateMessage;
	}

	public void setForceUpdateMessage(String forceUpdateMessage) {
		this.forceUpdateMessage = forceUpdateMessage;
	}
}
