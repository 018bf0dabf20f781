package com.selribex.app.api.model.mine;

/**
 * A menu row of the mine page; mark names the screen it opens.
 */
public class MineItemBean {
    String mark;
    String linkUrl;
    String title;
    String desc;
    String image;
    String isSpace;
    String descRange;
    String descRangeColor;
    String descDefaultColor;

    public String getMark() {
        return mark;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getIsSpace() {
        return isSpace;
    }

    public String getDescRange() {
        return descRange;
    }

    public String getDescRangeColor() {
        return descRangeColor;
    }

    public String getDescDefaultColor() {
        return descDefaultColor;
    }
}
