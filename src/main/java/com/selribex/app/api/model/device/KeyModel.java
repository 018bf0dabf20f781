package com.selribex.app.api.model.device;

/**
 * A key of the safe keyboard: its key code and the label it shows.
 */
public class KeyModel {
    int code;
    String lable;

    public KeyModel(int code, String lable) {
        this.code = code;
        this.lable = lable;
    }

    public int getCode() {
        return code;
    }

    public String getLable() {
        return lable;
    }
}
