package com.newland.mtype.event;

/** A notice the reader sends from its menu: its command code and data. */
public class DeviceMenuEvent extends DeviceEvent {
    private final byte[] code;
    private final byte[] data;

    public DeviceMenuEvent(byte[] code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    public byte[] getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }
}
