/*
 * Serializable record of nineteen strings covering one swipe transaction, each with a matching
 * getter and setter. Every field is text, so any numeric use of transAmt or any date or time use
 * of transTime and expDate requires parsing first, and nothing here checks their format. The
 * accessors are declared in a different order than the fields, which has no effect on behaviour.
 * With no serialVersionUID declared, the runtime derives one from the class shape, so adding or
 * removing a field makes previously serialized instances unreadable.
 */
package com.selribex.app.api.model.trade;

import java.io.Serializable;

public class SwipTradeBean implements Serializable{
    String transType;
    String cardName;
    /**
     * Separate from debitAcctNo; the bean never copies one into the other.
     */
    String acctNo;
    String transTime;
    String orderNo;
    String merchantId;
    String merchantName;
    String termId;
    String termSN;
    String acqBank;
    String batchNo;
    String referNo;
    String authNo;
    String acqCode;
    /**
     * Holds a path string only; the bean does not load or check the file it names.
     */
    String bitmapPath;
    /**
     * Kept as a String, so its formatting is whatever the setter received.
     */
    String transAmt;
    String debitBankName;
    String debitAcctNo;
    /**
     * Stored as given with no date parsing.
     */
    String expDate;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getAcqBank() {
        return acqBank;
    }

    public void setAcqBank(String acqBank) {
        this.acqBank = acqBank;
    }

    public String getAcctNo() {
        return acctNo;
    }

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getReferNo() {
        return referNo;
    }

    public void setReferNo(String referNo) {
        this.referNo = referNo;
    }

    public String getAcqCode() {
        return acqCode;
    }

    public void setAcqCode(String acqCode) {
        this.acqCode = acqCode;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getTermSN() {
        return termSN;
    }

    public void setTermSN(String termSN) {
        this.termSN = termSN;
    }

    public String getAuthNo() {
        return authNo;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public String getTransAmt() {
        return transAmt;
    }

    public void setTransAmt(String transAmt) {
        this.transAmt = transAmt;
    }

    public String getDebitBankName() {
        return debitBankName;
    }

    public void setDebitBankName(String debitBankName) {
        this.debitBankName = debitBankName;
    }

    public String getDebitAcctNo() {
        return debitAcctNo;
    }

    public void setDebitAcctNo(String debitAcctNo) {
        this.debitAcctNo = debitAcctNo;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
