package com.selribex.app.api.model.trade;

import java.io.Serializable;

/**
 * Serializable bundle of eleven strings and two booleans read and written through accessors with
 * no validation. score defaults to true and isVerifyTrade to false, so a new instance reports
 * those values until the setters change them. Every field is a String or a boolean, so
 * serialization needs nothing else, and with no declared serialVersionUID any field change breaks
 * reading older serialized copies.
 */
public class RateBean implements Serializable {
    String current;
    String amount;
    /**
     * Separate from debitDValue and currentDValue; each has its own accessor pair and setting one
     * does not update the others.
     */
    String dValue;
    String type;
    String debitFee;
    String fact;
    String card;
    /**
     * Defaults to true, so isScore() reports true on a fresh instance unless setScore(false) is
     * called.
     */
    boolean score = true;
    String scoreAmount;
    String ticketAmount;//用券金额
    String debitDValue;
    String currentDValue;
    /**
     * Its accessors are isVerifyTrade() and setVerifyTrade(), so bean tools see a property named
     * verifyTrade rather than isVerifyTrade.
     */
    boolean isVerifyTrade = false;

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Named getdValue with a lowercase d to match the field dValue.
     */
    public String getdValue() {
        return dValue;
    }

    public void setdValue(String dValue) {
        this.dValue = dValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDebitFee() {
        return debitFee;
    }

    public void setDebitFee(String debitFee) {
        this.debitFee = debitFee;
    }

    public String getDebitDValue() {
        return debitDValue;
    }

    public void setDebitDValue(String debitDValue) {
        this.debitDValue = debitDValue;
    }

    public String getCurrentDValue() {
        return currentDValue;
    }

    public void setCurrentDValue(String currentDValue) {
        this.currentDValue = currentDValue;
    }

    public String getFact() {
        return fact;
    }

    public void setFact(String fact) {
        this.fact = fact;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public boolean isScore() {
        return score;
    }

    public void setScore(boolean score) {
        this.score = score;
    }

    public String getScoreAmount() {
        return scoreAmount;
    }

    public void setScoreAmount(String scoreAmount) {
        this.scoreAmount = scoreAmount;
    }

    public String getTicketAmount() {
        return ticketAmount;
    }

    public void setTicketAmount(String ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    public boolean isVerifyTrade() {
        return isVerifyTrade;
    }

    public void setVerifyTrade(boolean verifyTrade) {
        // No "this." is needed because the parameter verifyTrade has a different name from the
        // field isVerifyTrade.
        isVerifyTrade = verifyTrade;
    }
}
