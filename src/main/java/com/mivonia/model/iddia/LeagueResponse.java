/*
 * League table as a list of team rows, kept in the order given; the list is null until set.
 */
package com.mivonia.model.iddia;

import java.io.Serializable;
import java.util.List;

public class LeagueResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<LeagueItemResponse> data;

    public List<LeagueItemResponse> getData() {
        return data;
    }

    public void setData(List<LeagueItemResponse> data) {
        this.data = data;
    }
}
