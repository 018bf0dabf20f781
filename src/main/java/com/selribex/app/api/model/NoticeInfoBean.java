package com.selribex.app.api.model;

/**
 * A notice: type "1" asks the user to agree to the policy it names.
 */
public class NoticeInfoBean {
    String type;
    String title;
    String content;
    String btn_note;
    String btn_url;
    String pic;
    String pic_url;
    String textName;
    String link;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBtn_note() {
        return btn_note;
    }

    public String getBtn_url() {
        return btn_url;
    }

    public String getPic() {
        return pic;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getTextName() {
        return textName;
    }

    public String getLink() {
        return link;
    }
}
