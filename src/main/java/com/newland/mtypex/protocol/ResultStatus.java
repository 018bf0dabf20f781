package com.newland.mtypex.protocol;

public enum ResultStatus {
    SUCCESS,
    FAILED,
    CONTINUED,
    USER_CANCELED
}
