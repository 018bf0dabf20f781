/*
 * Holds seven strings: an order number, money-related values and rsaData, all kept as text with no
 * parsing or consistency checks. amount and Amt are separate fields despite their similar names,
 * each with its own accessor pair, so setting one leaves the other untouched.
 */
package com.selribex.app.api.model.trade;

public class PreOrderBean {
    String orderNo;
    String amount;
    /**
     * Distinct from amount; reached through getAmt and setAmt.
     */
    String Amt;
    String couponAmount;
    String rate;
    String dvalue;
    /**
     * Stored and returned as given; nothing here decodes or checks it.
     */
    String rsaData;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmt() {
        return Amt;
    }

    public void setAmt(String amt) {
        // Assigns without "this." because the parameter amt differs from the field Amt only in
        // case.
        Amt = amt;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDvalue() {
        return dvalue;
    }

    public void setDvalue(String dvalue) {
        this.dvalue = dvalue;
    }

    public String getRsaData() {
        return rsaData;
    }

    public void setRsaData(String rsaData) {
        this.rsaData = rsaData;
    }
}
