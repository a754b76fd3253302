/*
 * Compact user record for comments, with user node id, nickname and photo URL, and without the
 * rest of the profile.
 */
package com.mivonia.model.comment;

import java.io.Serializable;

public class UserDocumentDto implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive long, so an unset id reads 0 rather than null as a BaseResponse id would.
     */
    private long userNodeId;
    private String nickName;
    private String photoUrl;

    public long getUserNodeId() {
        return userNodeId;
    }

    public void setUserNodeId(long userNodeId) {
        this.userNodeId = userNodeId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
