package com.newland.mobjack.inner;

/**
 * An error of a swipe session: a code and its message. Codes below -3 are the session's own
 * (the known ones have a message); a reader reports its own codes in a 'Z' frame.
 */
final class SwipeError {
    static final SwipeError INVALID_LENGTH = new SwipeError(-4, "invalid data length");
    static final SwipeError TIMEOUT = new SwipeError(-5, "timeout");

    int code;
    String message;

    SwipeError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    // a fresh error for the code; codes without a known message get ""
    static SwipeError fromCode(byte code) {
        switch (code) {
            case -4:
                return new SwipeError(code, "invalid data length");
            case -5:
                return new SwipeError(code, "timeout");
            default:
                return new SwipeError(code, "");
        }
    }
}
