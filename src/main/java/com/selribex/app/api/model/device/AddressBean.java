package com.selribex.app.api.model.device;

import java.io.Serializable;

/**
 * The delivery address.
 */
public class AddressBean implements Serializable {
    String name;
    String mobile;
    String prov;
    String city;
    String area;
    String address;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProv() {
        return prov;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }
}
