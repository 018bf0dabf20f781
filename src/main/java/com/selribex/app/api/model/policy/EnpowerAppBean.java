package com.selribex.app.api.model.policy;

/**
 * An app the user authorised.
 */
public class EnpowerAppBean {
    String app_name;
    String status;

    public String getApp_name() {
        return app_name;
    }

    public String getStatus() {
        return status;
    }
}
