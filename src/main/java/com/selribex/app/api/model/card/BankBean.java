package com.selribex.app.api.model.card;

import java.io.Serializable;

/**
 * A bank.
 */
public class BankBean implements Serializable {
    String bankName;
    String bankCode;

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }
}
