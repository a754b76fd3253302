/*
 * Team with a name; the other fields come from IddiaBaseResponse in this package.
 */
package com.mivonia.model.iddia;

public class TeamResponse extends IddiaBaseResponse {
    private static final long serialVersionUID = 1L;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
