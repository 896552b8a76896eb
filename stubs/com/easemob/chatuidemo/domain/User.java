package com.easemob.chatuidemo.domain;

/** Stand-in for the Easemob chat service: a contact. */
public class User {
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
