package com.dralero.mpos.model;

/**
 * A reader found by a Bluetooth search.
 */
public class DeviceInfo {

    private String name;
    private String address;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
