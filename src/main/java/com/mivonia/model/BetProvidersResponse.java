/*
 * Response payload that carries a list of bet provider entries on top of the shared response base;
 * the list stays null until set.
 */
package com.mivonia.model;

import com.mivonia.BaseResponse;

import java.util.List;

public class BetProvidersResponse extends BaseResponse {

	private static final long serialVersionUID = -8947930499530210464L;
	private List<BetProviderResponse> providers;

	public List<BetProviderResponse> getProviders() {
		return providers;
	}

	public void setProviders(List<BetProviderResponse> providers) {
		this.providers = providers;
	}
}
