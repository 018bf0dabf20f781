package com.selribex.app.api.model.device;

import java.io.Serializable;

/**
 * A device order.
 */
public class DeviceRecordBean implements Serializable {
    String img;
    String name;
    String price;
    String number;
    String time;
    String amount;
    String orderNo;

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

    public String getAmount() {
        return amount;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
