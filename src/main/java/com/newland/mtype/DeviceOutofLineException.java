package com.newland.mtype;

/** The link to the reader is gone. */
public class DeviceOutofLineException extends RuntimeException {
    public DeviceOutofLineException(String message) {
        super(message);
    }
}
