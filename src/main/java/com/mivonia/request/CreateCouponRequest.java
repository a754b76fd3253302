/*
 * Request to create a coupon from one bet on one game, with an optional comment.
 */
package com.mivonia.request;

import java.io.Serializable;

public class CreateCouponRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Both ids are primitive longs, so an unset id is sent as 0, not null.
     */
    private long betId;
    private long gameId;
    private String comment;

    public long getBetId() {
        return betId;
    }

    public void setBetId(long betId) {
        this.betId = betId;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
