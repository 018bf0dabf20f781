package com.selribex.app.api.model.device;

/**
 * The shipping of a device order.
 */
public class TransInfoBean {
    String time;
    String express;
    String waybillNum;

    public String getTime() {
        return time;
    }

    public String getExpress() {
        return express;
    }

    public String getWaybillNum() {
        return waybillNum;
    }
}
