/*
 * Holds two strings, tranxSn and identifyValue, with plain accessors; getVerifyInfo and
 * getCancelVerifyInfo in ApiService type their replies with it.
 */
package com.selribex.app.api.model.verify;

public class VerifyBean {
    String tranxSn;
    String identifyValue;

    public String getTranxSn() {
        return tranxSn;
    }

    public void setTranxSn(String tranxSn) {
        this.tranxSn = tranxSn;
    }

    public String getIdentifyValue() {
        return identifyValue;
    }

    public void setIdentifyValue(String identifyValue) {
        this.identifyValue = identifyValue;
    }
}
