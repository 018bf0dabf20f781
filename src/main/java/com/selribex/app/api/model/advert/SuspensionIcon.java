package com.selribex.app.api.model.advert;

import java.io.Serializable;

/**
 * A floating icon or ad: state/show "1" shows it.
 */
public class SuspensionIcon implements Serializable {
    String state;
    String show;
    String img;
    String type;
    String url;
    String adPosition;

    public String getState() {
        return state;
    }

    public String getShow() {
        return show;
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

    public String getAdPosition() {
        return adPosition;
    }
}
