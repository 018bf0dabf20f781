/*
 * Carries one card-reading session's values as sixteen public strings, each also exposed through a
 * getter and setter. Every field starts as the empty string, so getters return "" rather than null
 * until a setter stores something else, and null is accepted if passed. Because the fields are
 * public, code can also assign them directly, bypassing the setters; both routes write the same
 * storage. Nothing here checks formats, lengths, or any link between the fields.
 */
package com.selribex.app.api.model.device;

public class LandyTrackBean {
    /**
     * The "" initial values mean a freshly built bean can be read field by field without null
     * checks; for example, getTrack3() returns "" unless setTrack3 was called.
     */
    public String pointService = "";
    public String cardNo = "";
    public String ksn = "";
    public String track1 = "";
    public String track2 = "";
    public String track3 = "";
    public String expireDate = "";
    /**
     * Starts with a capital letter unlike its neighbours; the getter and setter are still named
     * getData55 and setData55.
     */
    public String Data55 = "";
    public String amount = "";
    public String enworkingKey = "";
    public String password = "";
    public String pinBlock = "";
    public String cardSn = "";
    public String orderNo = "";
    public String notifyUrl = "";
    public String tpk = "";

    public String getPointService() {
        return pointService;
    }

    public void setPointService(String pointService) {
        this.pointService = pointService;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getTrack1() {
        return track1;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getData55() {
        return Data55;
    }

    /**
     * No "this." is needed because the parameter data55 differs in case from the field Data55, so
     * the assignment targets the field.
     */
    public void setData55(String data55) {
        Data55 = data55;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEnworkingKey() {
        return enworkingKey;
    }

    public void setEnworkingKey(String enworkingKey) {
        this.enworkingKey = enworkingKey;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Replaces the "" default with whatever is passed, including null, which then reaches
     * getPassword() unchanged.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }

    public String getCardSn() {
        return cardSn;
    }

    public void setCardSn(String cardSn) {
        this.cardSn = cardSn;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getTpk() {
        return tpk;
    }

    public void setTpk(String tpk) {
        this.tpk = tpk;
    }
}
