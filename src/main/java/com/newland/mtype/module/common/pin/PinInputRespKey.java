package com.newland.mtype.module.common.pin;

/** The key that ended a PIN entry. */
public enum PinInputRespKey {
    ENTER,
    CANCEL,
    TIMEOUT
}
