/*
 * Maps each known value of User's authenFlag to a constant.
 */
package com.galsara.sdk.bean;

/**
 * The user's authenFlag: "0" no profile saved yet, "3" real name confirmed.
 */
public enum UserAuthState {
    NOT_User("0"), OK_RealName("3");

    /**
     * The raw flag string; flag values other than "0" and "3" have no constant here.
     */
    private final String state;

    UserAuthState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
