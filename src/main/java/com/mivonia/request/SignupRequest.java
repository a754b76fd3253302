/*
 * Data sent to sign up: credentials, nickname, first and last name, photo URL, Facebook id,
 * locale, chosen favorite team and bet provider. It does not extend BaseResponse, so its id takes
 * no part in equals or hashCode, and two requests are equal only when they are the same object.
 * All fields are objects, so each stays null until set.
 */
package com.mivonia.request;

import com.mivonia.model.BetProviderResponse;
import com.mivonia.model.iddia.FavoriteTeamResponse;

import java.io.Serializable;

public class SignupRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Long, so an unset id is null rather than 0.
     */
    private Long id;
    private String email;
    private String password;
    private String nickName;
    private String firstName;
    private String lastName;
    private String photoUrl;
    /**
     * Facebook account id as text, kept alongside the email and password fields.
     */
    private String facebookId;
    /**
     * Free-form string; no locale format is checked here.
     */
    private String locale;
    /**
     * Full response objects rather than bare ids; their equality comes from BaseResponse and uses
     * only the id.
     */
    private FavoriteTeamResponse favoriteTeam;
    private BetProviderResponse betProviderResponse;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public FavoriteTeamResponse getFavoriteTeam() {
        return favoriteTeam;
    }

    public void setFavoriteTeam(FavoriteTeamResponse favoriteTeam) {
        this.favoriteTeam = favoriteTeam;
    }

    public BetProviderResponse getBetProviderResponse() {
        return betProviderResponse;
    }

    public void setBetProviderResponse(BetProviderResponse betProviderResponse) {
        this.betProviderResponse = betProviderResponse;
    }
}
