package com.selribex.app.api.model.advert;

/**
 * One entry of a home-feed block.
 */
public class BannerBean {
    String cardId;
    String title;
    String desc;
    String image;
    String link;
    String webclickType;
    String shorthand;
    String contentTitle;
    String contentDesc;
    String buttonContent;
    String isRecommend;
    String name;
    String amount;
    String exAmount;
    String score;

    public String getCardId() {
        return cardId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getWebclickType() {
        return webclickType;
    }

    public String getShorthand() {
        return shorthand;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getExAmount() {
        return exAmount;
    }

    public String getScore() {
        return score;
    }
}
