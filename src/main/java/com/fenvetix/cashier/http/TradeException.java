/*
 * An exception that carries a trade code next to BaseException's message; the only constructor
 * always overwrites the empty default with the given code.
 */
package com.fenvetix.cashier.http;

/**
 * 失败对象
 */
public class TradeException extends BaseException {

    private String tradeCode = "";

    public TradeException(String tradeCode, String message) {
        super(message);
        this.tradeCode = tradeCode;
    }

    public String getTradeCode() {
        return tradeCode;
    }
}
