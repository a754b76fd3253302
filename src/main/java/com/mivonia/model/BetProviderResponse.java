/*
 * Bet provider with a name, plus the id and id-only equality inherited from BaseResponse.
 */
package com.mivonia.model;

import com.mivonia.BaseResponse;

public class BetProviderResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
