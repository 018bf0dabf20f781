/*
 * Holds a cardMark string and a message string; neither is interpreted here, so whatever is stored
 * is returned unchanged.
 */
package com.selribex.app.api.model.trade;

public class CardTypeBean {
    String cardMark;
    String message;

    public String getCardMark() {
        return cardMark;
    }

    public void setCardMark(String cardMark) {
        this.cardMark = cardMark;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
