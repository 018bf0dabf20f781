/*
 * Top-level container that nests an AdPositionId under ad and a TradeInfoBean under rateList
 * alongside fourteen strings, every one of them reached through its own getter and setter. Nested
 * objects are stored by reference, so changes made through getAd() or getRateList() change this
 * bean's contents. Flags and amounts such as isIntegral, integral and integralAmount are kept as
 * strings, so callers compare or parse text. Unlike RateBean and SwipTradeBean it does not
 * implement Serializable, so it cannot be written through Java serialization with them.
 */
package com.selribex.app.api.model.trade;

public class TradeBean {
    AdPositionId ad;
    String integralRole;
    String integral;
    String integralAmount;
    String cardNo;
    String cardName;
    String ysfImage;
    String ysfLink;
    String weChatImage;
    String weChatLink;
    String integralTitle;
    String integralLink;
    /**
     * A String rather than a boolean, so getIsIntegral() returns text and can be null.
     */
    String isIntegral;
    String integralMsg;
    String scoreMsg;

    /**
     * Holds a single TradeInfoBean, not a collection; its slots are reached through that bean's
     * getters.
     */
    TradeInfoBean rateList;

    public TradeInfoBean getRateList() {
        return rateList;
    }

    public void setRateList(TradeInfoBean rateList) {
        this.rateList = rateList;
    }

    /**
     * Returns the stored AdPositionId itself, and it is null until setAd runs.
     */
    public AdPositionId getAd() {
        return ad;
    }

    public void setAd(AdPositionId ad) {
        this.ad = ad;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getIntegralRole() {
        return integralRole;
    }

    public void setIntegralRole(String integralRole) {
        this.integralRole = integralRole;
    }

    public String getIntegralAmount() {
        return integralAmount;
    }

    public void setIntegralAmount(String integralAmount) {
        this.integralAmount = integralAmount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getYsfImage() {
        return ysfImage;
    }

    public void setYsfImage(String ysfImage) {
        this.ysfImage = ysfImage;
    }

    public String getYsfLink() {
        return ysfLink;
    }

    public void setYsfLink(String ysfLink) {
        this.ysfLink = ysfLink;
    }

    public String getWeChatImage() {
        return weChatImage;
    }

    public void setWeChatImage(String weChatImage) {
        this.weChatImage = weChatImage;
    }

    public String getWeChatLink() {
        return weChatLink;
    }

    public void setWeChatLink(String weChatLink) {
        this.weChatLink = weChatLink;
    }

    public String getIntegralTitle() {
        return integralTitle;
    }

    public void setIntegralTitle(String integralTitle) {
        this.integralTitle = integralTitle;
    }

    public String getIntegralLink() {
        return integralLink;
    }

    public void setIntegralLink(String integralLink) {
        this.integralLink = integralLink;
    }

    public String getIsIntegral() {
        return isIntegral;
    }

    public void setIsIntegral(String isIntegral) {
        this.isIntegral = isIntegral;
    }

    public String getIntegralMsg() {
        return integralMsg;
    }

    public void setIntegralMsg(String integralMsg) {
        this.integralMsg = integralMsg;
    }

    public String getScoreMsg() {
        return scoreMsg;
    }

    public void setScoreMsg(String scoreMsg) {
        this.scoreMsg = scoreMsg;
    }
}
