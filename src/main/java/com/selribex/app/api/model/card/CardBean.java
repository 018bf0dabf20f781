/*
 * Serializable record of six strings describing one card, each read and written through its own
 * getter and setter with no validation or formatting. Every field is a String, so serialization
 * needs no other Serializable types. No serialVersionUID is declared, so the runtime derives one
 * from the class shape, and adding or removing a field makes previously serialized instances
 * unreadable.
 */
package com.selribex.app.api.model.card;

import java.io.Serializable;

public class CardBean implements Serializable {
    String cardno;
    String cardname;
    /**
     * Stored as a String rather than a boolean, so callers compare its text; it stays null until
     * set.
     */
    String main;
    String cardimg;
    String uname;
    String bankMark;

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getCardimg() {
        return cardimg;
    }

    public void setCardimg(String cardimg) {
        this.cardimg = cardimg;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getBankMark() {
        return bankMark;
    }

    public void setBankMark(String bankMark) {
        this.bankMark = bankMark;
    }
}
