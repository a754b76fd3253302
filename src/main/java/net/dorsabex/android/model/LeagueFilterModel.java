/*
 * Holds one league's name and a selected flag for filtering; the flag starts false and only
 * setSelected changes it.
 */
package net.dorsabex.android.model;

public class LeagueFilterModel {
    private String leagueName;
    private boolean selected;

    public LeagueFilterModel(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
