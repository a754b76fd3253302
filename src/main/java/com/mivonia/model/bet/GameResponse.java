/*
 * Describes one match as a response: identifiers, teams, tournament, date, status, handicap
 * details, mbs values and its priced outcomes through gameBets, plus the coupons and bet holders
 * that refer to it. Most members are plain accessors; getSearchKey joins code, team and tournament
 * names into one string, and playCount is a setter that returns this. Jackson writes matchDate as
 * text in a fixed zone and writes gameBets, which hides its own link back here.
 */
package com.mivonia.model.bet;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.mivonia.BaseResponse;
import com.mivonia.ProgramResponse;
import com.mivonia.model.DateNode;
import com.mivonia.model.GameStaticResponse;
import com.mivonia.model.iddia.TeamResponse;
import com.mivonia.model.iddia.TournamentResponse;

import java.util.Date;
import java.util.List;

public class GameResponse extends BaseResponse {

	private static final long serialVersionUID = 4173153458351655676L;

	private Long matchId;

	private String code;

	private GameBetsResponse gameBets;

	private TeamResponse homeTeam;

	private TeamResponse awayTeam;

	private List<CouponResponse> coupons;

	private GameResultResponse gameResult;

	private ProgramResponse program;

	private DateNode dateNode;

	private TournamentResponse tournamentNode;

	/**
	 * PostPone here makes CouponResponse.getRate skip this game's bets.
	 */
	private GameStatus status;

	private List<BetHolderResponse> betHolderResponses;

	private GameStaticResponse gameStaticResponse;

	private Long playCount;

	private boolean hasHandicap;

	private HandicapType handicapType;

	/**
	 * Only stored; nothing here checks it against hasHandicap or handicapType.
	 */
	private int handicapValue;

	/**
	 * Defaults to 1, the floor CouponResponse.getMbs starts from, so a game left unset never
	 * raises a coupon's mbs.
	 */
	private short mbs = 1;

	/**
	 * Also defaults to 1; its name sets the JSON property and accessor names, so renaming it
	 * changes the serialized form.
	 */
	private short preiumMbs = 1;

	/**
	 * Written and read as text in the day-month-year, hours:minutes pattern, always in GMT+3
	 * whatever the server's default zone; strMatchDate is a separate field this format does not
	 * fill.
	 */
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd-MM-yyyy, HH:mm", timezone = "GMT+3:00")
	private Date matchDate;

	private String strMatchDate;

	private String leagueName;

	private String matchTime;

	private int currentTime;

	public String getStrMatchDate() {
		return strMatchDate;
	}

	public void setStrMatchDate(String strMatchDate) {
		this.strMatchDate = strMatchDate;
	}

	public Date getMatchDate() {
		return matchDate;
	}

	public void setMatchDate(Date matchDate) {
		this.matchDate = matchDate;
	}

	public String getLeagueName() {
		return leagueName;
	}

	public void setLeagueName(String leagueName) {
		this.leagueName = leagueName;
	}

	public short getMbs() {
		return mbs;
	}

	public void setMbs(short mbs) {
		this.mbs = mbs;
	}

	public short getPreiumMbs() {
		return preiumMbs;
	}

	public void setPreiumMbs(short preiumMbs) {
		this.preiumMbs = preiumMbs;
	}

	public List<CouponResponse> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<CouponResponse> coupons) {
		this.coupons = coupons;
	}

	public TeamResponse getHomeTeam() {
		return homeTeam;
	}

	public void setHomeTeam(TeamResponse homeTeam) {
		this.homeTeam = homeTeam;
	}

	public TeamResponse getAwayTeam() {
		return awayTeam;
	}

	public void setAwayTeam(TeamResponse awayTeam) {
		this.awayTeam = awayTeam;
	}

	public GameResultResponse getGameResult() {
		return gameResult;
	}

	public void setGameResult(GameResultResponse gameResult) {
		this.gameResult = gameResult;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getMatchId() {
		return matchId;
	}

	public void setMatchId(Long matchId) {
		this.matchId = matchId;
	}

	public void setGameBets(GameBetsResponse gameBets) {
		this.gameBets = gameBets;
	}

	public GameBetsResponse getGameBets() {
		return gameBets;
	}

	public ProgramResponse getProgram() {
		return program;
	}

	public void setProgram(ProgramResponse program) {
		this.program = program;
	}

	public DateNode getDateNode() {
		return dateNode;
	}

	public void setDateNode(DateNode dateNode) {
		this.dateNode = dateNode;
	}

	public TournamentResponse getTournamentNode() {
		return tournamentNode;
	}

	public void setTournamentNode(TournamentResponse tournamentNode) {
		this.tournamentNode = tournamentNode;
	}

	public GameStatus getStatus() {
		return status;
	}

	public void setStatus(GameStatus status) {
		this.status = status;
	}

	public List<BetHolderResponse> getBetHolderResponses() {
		return betHolderResponses;
	}

	public void setBetHolderResponses(List<BetHolderResponse> betHolderResponses) {
		this.betHolderResponses = betHolderResponses;
	}

	public GameStaticResponse getGameStaticResponse() {
		return gameStaticResponse;
	}

	public void setGameStaticResponse(GameStaticResponse gameStaticResponse) {
		this.gameStaticResponse = gameStaticResponse;
	}

	public Long getPlayCount() {
		return playCount;
	}

	public void setPlayCount(Long playCount) {
		this.playCount = playCount;
	}

	public boolean isHasHandicap() {
		return hasHandicap;
	}

	public void setHasHandicap(boolean hasHandicap) {
		this.hasHandicap = hasHandicap;
	}

	public HandicapType getHandicapType() {
		return handicapType;
	}

	public void setHandicapType(HandicapType handicapType) {
		this.handicapType = handicapType;
	}

	public int getHandicapValue() {
		return handicapValue;
	}

	public void setHandicapValue(int handicapValue) {
		this.handicapValue = handicapValue;
	}

	/**
	 * Joins code, home name, away name, tournament name and getEnName with single spaces;
	 * homeTeam, awayTeam and tournamentNode must all be set, or a NullPointerException results.
	 */
	@JsonIgnore
	public String getSearchKey() {
		return this.getCode() + " " + this.getHomeTeam().getName() + " " + this.getAwayTeam().getName() + " " + this.getTournamentNode().getName() + " "
				+ this.getTournamentNode().getEnName();
	}

	/**
	 * Sets the play count and returns this same instance, so it can be chained while a game is
	 * built or mapped.
	 */
	public GameResponse playCount(Long playCountResult) {
		this.setPlayCount(playCountResult);
		return this;
	}

	public String getMatchTime() {
		return matchTime;
	}

	public void setMatchTime(String matchTime) {
		this.matchTime = matchTime;
	}

	public int getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
	}

}
