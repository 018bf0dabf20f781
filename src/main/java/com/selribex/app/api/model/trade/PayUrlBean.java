/*
 * Holds one payUrl string, returned exactly as stored.
 */
package com.selribex.app.api.model.trade;

public class PayUrlBean {
    String payUrl;

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
