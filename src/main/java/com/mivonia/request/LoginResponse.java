/*
 * Result of a login: a session token, the logged-in user's data and a forwardPass flag.
 */
package com.mivonia.request;

import com.mivonia.UserDto;

import java.io.Serializable;

public class LoginResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Token and user stay null until set.
     */
    private String token;
    private UserDto userDto;
    /**
     * False unless set; the shown code never reads it.
     */
    private boolean forwardPass;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserDto getUserDto() {
        return userDto;
    }

    public void setUserDto(UserDto userDto) {
        this.userDto = userDto;
    }

    public boolean isForwardPass() {
        return forwardPass;
    }

    public void setForwardPass(boolean forwardPass) {
        this.forwardPass = forwardPass;
    }
}
