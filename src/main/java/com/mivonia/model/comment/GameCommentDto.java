/*
 * Serializable record of one user's comment on a game. It holds a game summary and a user summary,
 * the text, a creation time and optional bet type fields. Jackson leaves out every null field when
 * writing JSON, and the creation time is written as a formatted string.
 */
package com.mivonia.model.comment;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.mivonia.Clock;
import com.mivonia.model.bet.BetType;
import com.mivonia.model.bet.BetTypeValue;

import java.io.Serializable;
import java.util.Date;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class GameCommentDto implements Serializable {
    private static final long serialVersionUID = -11513069660004971L;
    private GameDocumentDto gameDocument;
    private UserDocumentDto userDocument;


    /**
     * Jackson writes and parses this as day-month-year, comma, then hour:minute, always at a fixed
     * GMT+2 offset rather than the device zone. The default comes from Clock when the object is
     * built, so a new instance already has a time until the setter replaces it.
     */
    @JsonFormat(pattern = "dd-MM-yyyy, HH:mm", shape = JsonFormat.Shape.STRING, timezone = "GMT+2:00")
    private Date createDate = Clock.getTime();
    private String content;

    /**
     * Both bet fields start null and so are dropped from JSON output until set.
     */
    private BetType betType;

    private BetTypeValue betTypeValue;

    public GameDocumentDto getGameDocument() {
        return gameDocument;
    }

    public void setGameDocument(GameDocumentDto gameDocument) {
        this.gameDocument = gameDocument;
    }

    public UserDocumentDto getUserDocument() {
        return userDocument;
    }

    public void setUserDocument(UserDocumentDto userDocument) {
        this.userDocument = userDocument;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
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
