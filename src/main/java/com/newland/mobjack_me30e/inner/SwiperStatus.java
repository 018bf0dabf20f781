package com.newland.mobjack_me30e.inner;

/** A status of the reader or the session: a code and its message ("" when unknown). */
final class SwiperStatus {
    static final SwiperStatus DATA_ERROR = new SwiperStatus(-4, "data error");
    static final SwiperStatus TIMEOUT = new SwiperStatus(-5, "timeout");

    int code;
    String message;

    SwiperStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    static SwiperStatus fromCode(byte code) {
        switch (code) {
            case -4:
                return new SwiperStatus(code, "data error");
            case -5:
                return new SwiperStatus(code, "timeout");
            default:
                return new SwiperStatus(code, "");
        }
    }
}
