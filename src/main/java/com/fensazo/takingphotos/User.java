/*
 * Bean for the user part of the Update data, holding only the username.
 */
package com.fensazo.takingphotos;

public class User {
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
