/*
 * Checked exception for the swiper package that can carry a data string next to the usual message
 * and cause.
 */
package com.fenvetix.cashier.swiper;

public class BaseException extends Exception {
    /**
     * Stays empty unless a constructor taking a data argument sets it.
     */
    protected String errData = "";

    public BaseException(Exception e) {
        super(e);
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String data, String message) {
        super(message);
        this.errData = data;
    }

    public BaseException(String data, String message, Throwable cause) {
        super(message, cause);
        this.errData = data;
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public String getData() {
        return errData;
    }
}
