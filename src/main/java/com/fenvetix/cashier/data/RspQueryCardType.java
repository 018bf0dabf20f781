package com.fenvetix.cashier.data;

import java.io.Serializable;

/**
 * 卡号查询结果：发卡行、卡类型和卡号
 */
public class RspQueryCardType implements Serializable {

    private String bankName;
    private String cardType;
    private String cardNum;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }
}
