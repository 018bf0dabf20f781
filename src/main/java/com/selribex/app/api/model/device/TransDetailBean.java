package com.selribex.app.api.model.device;

/**
 * A device order with its shipping.
 */
public class TransDetailBean {
    String img;
    String name;
    String price;
    String number;
    String time;
    String express;
    String waybillNum;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getNumber() {
        return number;
    }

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
