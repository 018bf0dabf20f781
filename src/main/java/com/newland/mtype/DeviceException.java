package com.newland.mtype;

/** An error of the link or of a frame, with its code. */
public class DeviceException extends RuntimeException {
    private final int code;

    public DeviceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DeviceException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
