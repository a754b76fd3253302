/*
 * Serializable wrapper for a list of game comments whose list starts empty and mutable, so callers
 * can add without a null check.
 */
package com.mivonia.model.comment;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public class CommentsDto implements Serializable {
    private static final long serialVersionUID = -3708552077504107055L;
    /**
     * Replaced wholesale by the setter, so it holds whatever reference is passed, null included.
     */
    private List<GameCommentDto> comments = Lists.newArrayList();

    public List<GameCommentDto> getComments() {
        return comments;
    }

    public void setComments(List<GameCommentDto> comments) {
        this.comments = comments;
    }
}
