/*
 * Small serializable reference to a game, made of a numeric node id and a display name, as
 * embedded in a comment.
 */
package com.mivonia.model.comment;

import java.io.Serializable;

public class GameDocumentDto implements Serializable {
    private static final long serialVersionUID = 6399657048795660302L;
    /**
     * A primitive long, so an id that was never set reads as 0, not null.
     */
    private long gameNodeId;
    private String gameName;

    public long getGameNodeId() {
        return gameNodeId;
    }

    public void setGameNodeId(long gameNodeId) {
        this.gameNodeId = gameNodeId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
