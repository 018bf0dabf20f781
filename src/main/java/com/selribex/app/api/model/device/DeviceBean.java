package com.selribex.app.api.model.device;

/**
 * A card reader model.
 */
public class DeviceBean {
    String img;
    String name;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
