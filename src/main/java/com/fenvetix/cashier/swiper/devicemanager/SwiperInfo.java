package com.fenvetix.cashier.swiper.devicemanager;

import com.newland.mtype.module.common.security.GetDeviceInfo;

import java.io.Serializable;

/**
 * 一次刷卡读到的数据：卡号、加密磁道、随机数、加密的PIN，IC卡时还有55域等
 */
public class SwiperInfo implements Serializable {

    public enum CardType {
        /**
         * 磁条卡
         */
        MSC,
        ICCard,
        /**
         * 非接
         */
        QPBOC
    }

    private CardType cardType = CardType.MSC;
    private String maskedPan = "";
    private String encTracks = "";
    private String track1 = "";
    private String track2 = "";
    private String randomNumber = "";
    private String pin = "";
    private String cardsn = "";
    private String posemc = "";
    private String icc55 = "";
    private String icinfo;
    private String mac;
    private String scpicc55;
    private String tcIcc55;
    private String tcValue;
    private transient GetDeviceInfo deviceInfo;

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getEncTracks() {
        return encTracks;
    }

    public void setEncTracks(String encTracks) {
        this.encTracks = encTracks;
    }

    public String getTrack1() {
        return track1;
    }

    public String getTrack2() {
        return track2;
    }

    public String getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getCardsn() {
        return cardsn;
    }

    /**
     * 服务点输入方式码，如021为刷磁条卡并输入密码
     */
    public String getPosemc() {
        return posemc;
    }

    public void setPosemc(String posemc) {
        this.posemc = posemc;
    }

    public String getIcc55() {
        return icc55;
    }

    public String getIcinfo() {
        return icinfo;
    }

    public String getMac() {
        return mac;
    }

    public String getScpicc55() {
        return scpicc55;
    }

    public String getTcIcc55() {
        return tcIcc55;
    }

    public String getTcValue() {
        return tcValue;
    }

    public GetDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
