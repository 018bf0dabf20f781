package com.selribex.app.api.model.advert;

/**
 * A launch-screen advert; type names the screen bucket, e.g. "720_1280".
 */
public class AdvertBean {
    String type;
    String image;
    String link;

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
