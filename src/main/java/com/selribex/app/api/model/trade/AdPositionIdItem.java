package com.selribex.app.api.model.trade;

/**
 * An ad slot of a trade tab.
 */
public class AdPositionIdItem {
    String state;
    String img;
    String type;
    String url;

    public String getState() {
        return state;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
