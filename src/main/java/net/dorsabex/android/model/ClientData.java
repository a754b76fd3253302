/*
 * Plain holder for data shared across the client: favourite teams, bet providers, avatars, the
 * analytics tracker and screen display metrics. Every member is a direct getter or setter with no
 * checks or copying, so each field stays null until its setter is called and callers share
 * whatever list instance was passed in.
 */
package net.dorsabex.android.model;

import android.util.DisplayMetrics;

import com.google.android.gms.analytics.Tracker;
import com.mivonia.model.AvatarsResponse;
import com.mivonia.model.BetProviderResponse;
import com.mivonia.model.iddia.FavoriteTeamResponse;

import java.util.List;

public class ClientData {

    private List<FavoriteTeamResponse> favoriteTeamList;
    private List<BetProviderResponse> betProviderList;
    private AvatarsResponse avatarsResponse;

    // google analytics tracker
    private Tracker tracker;

    /**
     * Screen metrics, kept here so sizing code can read them without a Context; null until
     * setMetrics is called.
     */
    private DisplayMetrics metrics;

    public DisplayMetrics getMetrics() {
        return metrics;
    }

    public void setMetrics(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public List<FavoriteTeamResponse> getFavoriteTeamList() {
        return favoriteTeamList;
    }

    public void setFavoriteTeamList(List<FavoriteTeamResponse> favoriteTeamList) {
        this.favoriteTeamList = favoriteTeamList;
    }

    public List<BetProviderResponse> getBetProviderList() {
        return betProviderList;
    }

    public void setBetProviderList(List<BetProviderResponse> betProviderList) {
        this.betProviderList = betProviderList;
    }

    public AvatarsResponse getAvatarsResponse() {
        return avatarsResponse;
    }

    public void setAvatarsResponse(AvatarsResponse avatarsResponse) {
        this.avatarsResponse = avatarsResponse;
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    public Tracker getTracker() {
        return tracker;
    }
}
