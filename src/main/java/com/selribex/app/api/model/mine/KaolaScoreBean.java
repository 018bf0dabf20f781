/*
 * Holds four strings, two of them integral values and two of them mark fields, with no conversion
 * or checking. integral and integralAmount are kept as text, so any numeric use needs parsing
 * first, and a null or non-numeric value passes straight through.
 */
package com.selribex.app.api.model.mine;

public class KaolaScoreBean {
    String integral;
    String integralAmount;
    /**
     * Kept as a String, so any state it carries is compared as text.
     */
    String markStatus;
    String markLink;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getIntegralAmount() {
        return integralAmount;
    }

    public void setIntegralAmount(String integralAmount) {
        this.integralAmount = integralAmount;
    }

    public String getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(String markStatus) {
        this.markStatus = markStatus;
    }

    public String getMarkLink() {
        return markLink;
    }

    public void setMarkLink(String markLink) {
        this.markLink = markLink;
    }
}
