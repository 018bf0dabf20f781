package com.selribex.app.api.model.trade;

/**
 * The activation fee and its offer.
 */
public class ChargeBean {
    String amount;
    String receive;
    String title;
    String link;
    String isOpenAlipay;
    String isOpenWechat;
    String image;
    String imageLink;
    String banner;

    public String getAmount() {
        return amount;
    }

    public String getReceive() {
        return receive;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getIsOpenAlipay() {
        return isOpenAlipay;
    }

    public String getIsOpenWechat() {
        return isOpenWechat;
    }

    public String getImage() {
        return image;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getBanner() {
        return banner;
    }
}
