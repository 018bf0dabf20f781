package com.selribex.app.api.model;

/**
 * Reply of the login calls: the session key that later calls carry.
 */
public class LoginBean {
    String lkey;

    public String getLkey() {
        return lkey;
    }
}
