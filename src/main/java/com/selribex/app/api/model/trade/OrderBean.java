/*
 * Holds one status string, null until set.
 */
package com.selribex.app.api.model.trade;

public class OrderBean {
    String status;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
