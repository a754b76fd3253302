/*
 * Groups a game's priced outcomes into one list per bet kind, alongside the GameResponse they
 * belong to. Every list starts empty, so callers can add to it at once, and the game
 * back-reference is kept out of JSON output. No values are derived here; all fields are plain
 * state filled by the code that builds the response.
 */
package com.mivonia.model.bet;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Lists;
import com.mivonia.BaseResponse;

import java.util.List;

public class GameBetsResponse extends BaseResponse {

	private static final long serialVersionUID = 8796468838242966470L;

	private GameResponse game;

	/**
	 * Each list is a separate empty Guava list, so no two fields share storage, and each getter
	 * hands back the live list, so changes made through a getter show in the response.
	 */
	private List<CallenceBetResponse> msBets = Lists.newArrayList();

	private List<CallenceBetResponse> ilkYariBets = Lists.newArrayList();

	private List<CallenceBetResponse> altUstBets = Lists.newArrayList();

	private List<CallenceBetResponse> kgBets = Lists.newArrayList();

	private List<CallenceBetResponse> msHandikapBets = Lists.newArrayList();

	private List<CallenceBetResponse> tgBets = Lists.newArrayList();

	private List<CallenceBetResponse> csBets = Lists.newArrayList();

	private List<CallenceBetResponse> iyMsBets = Lists.newArrayList();

	private List<CallenceBetResponse> altUst15Bets = Lists.newArrayList();

	private List<CallenceBetResponse> altUst35Bets = Lists.newArrayList();

	private List<CallenceBetResponse> iyAltUst15Bets = Lists.newArrayList();

	/**
	 * Keeps Jackson from writing game; GameResponse exposes gameBets, so writing both sides would
	 * recurse between the two objects.
	 */
	@JsonIgnore
	public GameResponse getGame() {
		return game;
	}

	public void setGame(GameResponse game) {
		this.game = game;
	}

	public List<CallenceBetResponse> getMsBets() {
		return msBets;
	}

	/**
	 * Setters store the given list itself; passing null leaves the field null instead of the empty
	 * default.
	 */
	public void setMsBets(List<CallenceBetResponse> msBets) {
		this.msBets = msBets;
	}

	public List<CallenceBetResponse> getIlkYariBets() {
		return ilkYariBets;
	}

	public void setIlkYariBets(List<CallenceBetResponse> ilkYariBets) {
		this.ilkYariBets = ilkYariBets;
	}

	public List<CallenceBetResponse> getAltUstBets() {
		return altUstBets;
	}

	public void setAltUstBets(List<CallenceBetResponse> altUstBets) {
		this.altUstBets = altUstBets;
	}

	public List<CallenceBetResponse> getKgBets() {
		return kgBets;
	}

	public void setKgBets(List<CallenceBetResponse> kgBets) {
		this.kgBets = kgBets;
	}

	public List<CallenceBetResponse> getMsHandikapBets() {
		return msHandikapBets;
	}

	public void setMsHandikapBets(List<CallenceBetResponse> msHandikapBets) {
		this.msHandikapBets = msHandikapBets;
	}

	public List<CallenceBetResponse> getTgBets() {
		return tgBets;
	}

	public void setTgBets(List<CallenceBetResponse> tgBets) {
		this.tgBets = tgBets;
	}

	public List<CallenceBetResponse> getCsBets() {
		return csBets;
	}

	public void setCsBets(List<CallenceBetResponse> csBets) {
		this.csBets = csBets;
	}

	public List<CallenceBetResponse> getIyMsBets() {
		return iyMsBets;
	}

	public void setIyMsBets(List<CallenceBetResponse> iyMsBets) {
		this.iyMsBets = iyMsBets;
	}

	public List<CallenceBetResponse> getAltUst15Bets() {
		return altUst15Bets;
	}

	public void setAltUst15Bets(List<CallenceBetResponse> altUst15Bets) {
		this.altUst15Bets = altUst15Bets;
	}

	public List<CallenceBetResponse> getAltUst35Bets() {
		return altUst35Bets;
	}

	public void setAltUst35Bets(List<CallenceBetResponse> altUst35Bets) {
		this.altUst35Bets = altUst35Bets;
	}

	public List<CallenceBetResponse> getIyAltUst15Bets() {
		return iyAltUst15Bets;
	}

	public void setIyAltUst15Bets(List<CallenceBetResponse> iyAltUst15Bets) {
		this.iyAltUst15Bets = iyAltUst15Bets;
	}

}
