package com.selribex.app.api.model.device;

import java.io.Serializable;

/**
 * A device that can be ordered.
 */
public class BuyDeviceItem implements Serializable {
    String id;
    String price;
    int number;
    boolean firstDevice;
    boolean selected;

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isFirstDevice() {
        return firstDevice;
    }

    public void setFirstDevice(boolean firstDevice) {
        this.firstDevice = firstDevice;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
