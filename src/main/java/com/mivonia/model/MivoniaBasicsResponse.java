/*
 * Bundles several nested responses into one payload: two force-update entries, bet providers,
 * favorite teams and avatars, plus flags and numbers for sharing, ads mode, a CDN base URL, ad
 * points, a daily gift and market and point visibility. Each nested object is built and set by the
 * caller; nothing here fills or checks them, so any of them may be null.
 */
package com.mivonia.model;

import com.mivonia.BaseResponse;

public class MivoniaBasicsResponse extends BaseResponse {

	private static final long serialVersionUID = -6203159870547379410L;
	private ForceUpdateResponse forceUpdateResponse;
	/**
	 * Second ForceUpdateResponse, stored and set independently of forceUpdateResponse.
	 */
	private ForceUpdateResponse iphoneForceUpdateResponse;
	private BetProvidersResponse betProvidersResponse;
	private FavoriteTeamsResponse favoriteTeamsResponse;
	private AvatarsResponse avatarsResponse;
	private boolean shareUsable;
	/**
	 * Plain int mode value; no range is checked here, so any int is accepted.
	 */
	private int adsMode;
	private String cdnUrl;
	private int adPoint;
	private int dailyGift;
	private boolean showMarket;
	private boolean showPoint;

	public ForceUpdateResponse getForceUpdateResponse() {
		return forceUpdateResponse;
	}

	public void setForceUpdateResponse(ForceUpdateResponse forceUpdateResponse) {
		this.forceUpdateResponse = forceUpdateResponse;
	}

	public BetProvidersResponse getBetProvidersResponse() {
		return betProvidersResponse;
	}

	public void setBetProvidersResponse(
			BetProvidersResponse betProvidersResponse) {
		this.betProvidersResponse = betProvidersResponse;
	}

	public FavoriteTeamsResponse getFavoriteTeamsResponse() {
		return favoriteTeamsResponse;
	}

	public void setFavoriteTeamsResponse(
			FavoriteTeamsResponse favoriteTeamsResponse) {
		this.favoriteTeamsResponse = favoriteTeamsResponse;
	}

	public AvatarsResponse getAvatarsResponse() {
		return avatarsResponse;
	}

	public void setAvatarsResponse(AvatarsResponse avatarsResponse) {
		this.avatarsResponse = avatarsResponse;
	}

	/**
	 * Static accessor for the serialization id constant; it does not depend on any instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public boolean isShareUsable() {
		return shareUsable;
	}

	/**
	 * The parameter name differs from the field, but it writes shareUsable directly.
	 */
	public void setShareUsable(boolean isShareUsable) {
		this.shareUsable = isShareUsable;
	}

	public int getAdsMode() {
		return adsMode;
	}

	public void setAdsMode(int adsMode) {
		this.adsMode = adsMode;
	}

	public String getCdnUrl() {
		return cdnUrl;
	}

	public void setCdnUrl(String cdnUrl) {
		this.cdnUrl = cdnUrl;
	}

	public ForceUpdateResponse getIphoneForceUpdateResponse() {
		return iphoneForceUpdateResponse;
	}

	public void setIphoneForceUpdateResponse(
			ForceUpdateResponse iphoneForceUpdateResponse) {
		this.iphoneForceUpdateResponse = iphoneForceUpdateResponse;
	}

	public int getAdPoint() {
		return adPoint;
	}

	public void setAdPoint(int adPoint) {
		this.adPoint = adPoint;
	}

	public int getDailyGift() {
		return dailyGift;
	}

	public void setDailyGift(int dailyGift) {
		this.dailyGift = dailyGift;
	}

	public boolean isShowMarket() {
		return showMarket;
	}

	public void setShowMarket(boolean showMarket) {
		this.showMarket = showMarket;
	}

	public boolean isShowPoint() {
		return showPoint;
	}

	public void setShowPoint(boolean showPoint) {
		this.showPoint = showPoint;
	}

}
