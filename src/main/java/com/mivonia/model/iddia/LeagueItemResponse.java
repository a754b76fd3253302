/*
 * One row of a league table: team name, then int counts for games played, won, drawn and lost,
 * goals scored and conceded, points and average. Every count defaults to 0, and none is derived
 * from another here, so points and average are kept as the sender gave them.
 */
package com.mivonia.model.iddia;

import java.io.Serializable;

public class LeagueItemResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private String teamName;
    /**
     * Nothing checks that played equals won plus draw plus lost.
     */
    private int played;
    private int won;
    private int draw;
    private int lost;
    private int scored;
    private int against;
    private int points;
    /**
     * Held as an int, so any fractional part is lost before it reaches this field.
     */
    private int average;

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getPlayed() {
        return played;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    public int getWon() {
        return won;
    }

    public void setWon(int won) {
        this.won = won;
    }

    public int getDraw() {
        return draw;
    }

    public void setDraw(int draw) {
        this.draw = draw;
    }

    public int getLost() {
        return lost;
    }

    public void setLost(int lost) {
        this.lost = lost;
    }

    public int getScored() {
        return scored;
    }

    public void setScored(int scored) {
        this.scored = scored;
    }

    public int getAgainst() {
        return against;
    }

    public void setAgainst(int against) {
        this.against = against;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getAverage() {
        return average;
    }

    public void setAverage(int average) {
        this.average = average;
    }
}
