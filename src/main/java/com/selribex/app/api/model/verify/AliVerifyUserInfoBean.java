package com.selribex.app.api.model.verify;

/**
 * The ID data read during the face check, with its score.
 */
public class AliVerifyUserInfoBean {
    String name;
    String idNo;
    String address;
    String frontImage;
    String backImage;
    String score;

    public String getName() {
        return name;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getAddress() {
        return address;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public String getBackImage() {
        return backImage;
    }

    public String getScore() {
        return score;
    }
}
