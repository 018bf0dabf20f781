package com.selribex.app.api.model.verify;

import java.io.Serializable;

/**
 * The ID data of a failed check, handed to VerifyFailActivity in its extras.
 */
public class VerifyUserBean implements Serializable {
    String name;
    String idNo;
    String address;
    String validate;
    String img;
    String imgBack;
    String imgLive;
    String allValue;

    public String getName() {
        return name;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getAddress() {
        return address;
    }

    public String getValidate() {
        return validate;
    }

    public String getImg() {
        return img;
    }

    public String getImgBack() {
        return imgBack;
    }

    public String getImgLive() {
        return imgLive;
    }

    public String getAllValue() {
        return allValue;
    }
}
