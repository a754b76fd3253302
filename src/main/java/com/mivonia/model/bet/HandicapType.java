/*
 * Names which team a game's handicap applies to, stored in GameResponse.handicapType.
 */
package com.mivonia.model.bet;

public enum HandicapType {

	HomeTeam,

	AwayTeam;

}
