package com.selribex.app.api.model.verify;

/**
 * Start of the face check: a web page or an SDK token.
 */
public class AliVerifyBean {
    String identifyUrl;
    String token;
    String identifyValue;

    public String getIdentifyUrl() {
        return identifyUrl;
    }

    public String getToken() {
        return token;
    }

    public String getIdentifyValue() {
        return identifyValue;
    }
}
