/*
 * Request to post a comment on a game, which can also carry a bet type and a value of that type.
 */
package com.mivonia.request;

import com.mivonia.model.bet.BetType;
import com.mivonia.model.bet.BetTypeValue;

import java.io.Serializable;

public class GameCommentRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive long that reads 0 until set; the content and both bet fields stay null until
     * set.
     */
    private long gameId;
    private String content;
    private BetType betType;
    /**
     * Nothing here checks that this value belongs to the chosen bet type.
     */
    private BetTypeValue betTypeValue;

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public BetType getBetType() {
        return betType;
    }

    public void setBetType(BetType betType) {
        this.betType = betType;
    }

    public BetTypeValue getBetTypeValue() {
        return betTypeValue;
    }

    public void setBetTypeValue(BetTypeValue betTypeValue) {
        this.betTypeValue = betTypeValue;
    }
}
