/*
 * Serializable wrapper for a list of per-user statistics rows. Unlike the comments wrapper, the
 * list has no default and stays null until set.
 */
package com.mivonia.model.statics;

import java.io.Serializable;
import java.util.List;

public class BestOfStaticsResponses implements Serializable {
    private static final long serialVersionUID = -5331004225706506155L;
    private List<BestOfStaticsResponse> responseList;

    public List<BestOfStaticsResponse> getResponseList() {
        return responseList;
    }

    public void setResponseList(List<BestOfStaticsResponse> responseList) {
        this.responseList = responseList;
    }
}
