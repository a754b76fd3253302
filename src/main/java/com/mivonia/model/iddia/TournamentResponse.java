/*
 * Tournament with a local name and an English name, plus a flag for whether it has a point table;
 * the id and id-only equality come from BaseResponse.
 */
package com.mivonia.model.iddia;

import com.mivonia.BaseResponse;

public class TournamentResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;
    private String name;
    private String enName;
    /**
     * False by default, so a tournament whose flag was never set reads as having no point table.
     */
    private boolean hasPointTable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public boolean isHasPointTable() {
        return hasPointTable;
    }

    public void setHasPointTable(boolean hasPointTable) {
        this.hasPointTable = hasPointTable;
    }
}
