package com.selribex.app.api.model.trade;

/**
 * The channel check before paying the fee.
 */
public class CheckLklBean {
    String flag;
    String title;
    String content;
    String colorContent;
    String buttonText;

    public String getFlag() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getColorContent() {
        return colorContent;
    }

    public String getButtonText() {
        return buttonText;
    }
}
