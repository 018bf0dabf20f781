package com.selribex.app.api.model.policy;

/**
 * A policy text with its link.
 */
public class SecretBean {
    String title;
    String content;
    String textName;
    String link;
    String sub_title;
    String sub_content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTextName() {
        return textName;
    }

    public String getLink() {
        return link;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getSub_content() {
        return sub_content;
    }
}
