package com.newland.mtypex.protocol.header;

/** The two-byte command code of a request. */
public class RequestHeader {
    private final byte[] cmdCode;

    public RequestHeader(byte[] cmdCode) {
        this.cmdCode = cmdCode;
    }

    public byte[] getCmdCode() {
        return cmdCode;
    }
}
