package com.newland.mtype.log;

public class DeviceLoggerFactory {
    public static DeviceLogger getLogger(Class<?> owner) {
        return new DeviceLogger(owner.getSimpleName());
    }
}
