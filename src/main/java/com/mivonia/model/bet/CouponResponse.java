/*
 * Represents a coupon of bet holders with its status, creator, stake point and like counts, and
 * derives its combined rate and winnings. getRate multiplies the holders' rates, skipping
 * postponed games, falls back to totalRate when there are no holders, caps at MAX_EARN_RATE and
 * rounds with NumberUtil. getEarnPoint and getCouponPoint multiply that rate by a point and cap at
 * MAX_EARN_POINT.
 */
package com.mivonia.model.bet;

import com.google.common.collect.Lists;
import com.mivonia.BaseResponse;
import com.mivonia.NumberUtil;
import com.mivonia.UserDto;

import java.util.List;

public class CouponResponse extends BaseResponse {

	private static final long serialVersionUID = 8874202987764158080L;

	public static final int MAX_EARN_POINT = 50000;

	public static final int MAX_EARN_RATE = 50000;

	/**
	 * Starts empty rather than null so getRate and getMbs can iterate at once; setting it to null
	 * would make both throw.
	 */
	private List<BetHolderResponse> betHolders = Lists.newArrayList();

	private CouponStatus status;

	private UserDto creater;

	private float totalRate;

	private int point;

	private boolean result;
	
	private boolean liked;
	
	private boolean disLiked;

	private String url;

	private String createdDate;

	private int likerCount;

	private int disLikerCount;

	private int gameCount;

	public List<BetHolderResponse> getBetHolders() {
		return betHolders;
	}

	public void setBetHolders(List<BetHolderResponse> betHolders) {
		this.betHolders = betHolders;
	}

	public UserDto getCreater() {
		return creater;
	}

	public void setCreater(UserDto creater) {
		this.creater = creater;
	}

	public CouponStatus getStatus() {
		return status;
	}

	public void setStatus(CouponStatus status) {
		this.status = status;
	}

	/**
	 * Example: rates 1.5 and 2.0 plus a PostPone game give 3.0; ten holders at 3.0 give 59049,
	 * capped to 50000. Each holder needs a game, since its status is read.
	 */
	public float getRate() {
		float betRate = 1;
		float result = 1;
		if (getBetHolders().isEmpty()) {
			result = totalRate;
		} else {
			for (BetHolderResponse betHolder : getBetHolders()) {
				if (betHolder.getGame().getStatus() == GameStatus.PostPone) {
					continue;
				}
				betRate = betHolder.getBetRate();
				result = result * betRate;
			}
		}
		if (result > MAX_EARN_RATE) {
			result = MAX_EARN_RATE;
		}
		return NumberUtil.round(result);
	}

	/**
	 * Uses the given point, not the stored one: rate 2.5 times 100 gives 250, while 2.5 times
	 * 30000 gives 75000, capped to 50000.
	 */
	public float getEarnPoint(int point) {
		float earnPoint = this.getRate() * point;
		if (earnPoint > MAX_EARN_POINT) {
			earnPoint = MAX_EARN_POINT;
		}
		return earnPoint;
	}

	/**
	 * Same as getEarnPoint but with the stored point.
	 */
	public float getCouponPoint() {
		float couponPoint = this.getRate() * this.getPoint();
		if (couponPoint > MAX_EARN_POINT) {
			couponPoint = MAX_EARN_POINT;
		}
		return couponPoint;
	}

	/**
	 * Returns the largest mbs among the holders' games, never below 1; an empty coupon gives 1.
	 */
	public short getMbs() {
		short mbs = 1;
		for (BetHolderResponse betHolder : getBetHolders()) {
			short gameMbs = betHolder.getGame().getMbs();
			if (gameMbs > mbs) {
				mbs = gameMbs;
			}
		}
		return mbs;
	}

	public float getTotalRate() {
		return NumberUtil.round(totalRate);
	}

	public void setTotalRate(float totalRate) {
		this.totalRate = totalRate;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public int getLikerCount() {
		return likerCount;
	}

	public void setLikerCount(int likerCount) {
		this.likerCount = likerCount;
	}

	public int getDisLikerCount() {
		return disLikerCount;
	}

	public void setDisLikerCount(int disLikerCount) {
		this.disLikerCount = disLikerCount;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public boolean isDisLiked() {
		return disLiked;
	}

	public void setDisLiked(boolean disLiked) {
		this.disLiked = disLiked;
	}

	public int getGameCount() {
		return gameCount;
	}

	public void setGameCount(int gameCount) {
		this.gameCount = gameCount;
	}

}
