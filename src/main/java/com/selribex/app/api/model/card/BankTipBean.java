/*
 * Holds a single bankList string and hands it back unchanged; nothing here splits or parses it, so
 * any list structure is up to whoever reads it.
 */
package com.selribex.app.api.model.card;

public class BankTipBean {
    /**
     * Package-private, so classes in the same package can read or overwrite it without going
     * through the setter.
     */
    String bankList;

    public String getBankList() {
        return bankList;
    }

    public void setBankList(String bankList) {
        this.bankList = bankList;
    }
}
