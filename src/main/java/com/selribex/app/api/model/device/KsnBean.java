/*
 * Holds three pairs of strings, each a value field followed by its matching check-value field, set
 * and returned exactly as given. Nothing here compares a value with its check value or enforces
 * that both halves of a pair are present, so a caller can set one without the other.
 */
package com.selribex.app.api.model.device;

public class KsnBean {
    String tmk;
    String tmkCheckValue;
    String tpk;
    String tpkCheckValue;
    String tdk;
    String tdkCheckValue;

    public String getTmk() {
        return tmk;
    }

    public void setTmk(String tmk) {
        this.tmk = tmk;
    }

    public String getTmkCheckValue() {
        return tmkCheckValue;
    }

    public void setTmkCheckValue(String tmkCheckValue) {
        this.tmkCheckValue = tmkCheckValue;
    }

    public String getTpk() {
        return tpk;
    }

    public void setTpk(String tpk) {
        this.tpk = tpk;
    }

    public String getTpkCheckValue() {
        return tpkCheckValue;
    }

    public void setTpkCheckValue(String tpkCheckValue) {
        this.tpkCheckValue = tpkCheckValue;
    }

    public String getTdk() {
        return tdk;
    }

    public void setTdk(String tdk) {
        this.tdk = tdk;
    }

    public String getTdkCheckValue() {
        return tdkCheckValue;
    }

    public void setTdkCheckValue(String tdkCheckValue) {
        this.tdkCheckValue = tdkCheckValue;
    }
}
