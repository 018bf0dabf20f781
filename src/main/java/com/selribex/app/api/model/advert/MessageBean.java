package com.selribex.app.api.model.advert;

/**
 * A home notice line.
 */
public class MessageBean {
    String title;
    String date;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
