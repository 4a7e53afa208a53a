/*
 * Holds a username and password pair set once through the constructor.
 */
package com.privomex.xivley.ui.features.personalization;

public class Credentials {
    private String username;
    private String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
