package com.newland.mtype;

/** The reader refused a call; the code is the two-digit result it answered. */
public class DeviceInvokeException extends RuntimeException {
    private String code;

    public DeviceInvokeException(String message) {
        super(message);
    }

    public DeviceInvokeException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
