package com.newland.mobjack_me30e.inner;

/** The reader's answer ('R' frame) to a command: its serial, status and data. */
final class CommandResponse {
    private String serial;
    private int status;
    private byte[] data;

    void setSerial(String serial) {
        this.serial = serial;
    }

    void setStatus(int status) {
        this.status = status;
    }

    void setData(byte[] data) {
        this.data = data;
    }

    String getSerial() {
        return serial;
    }

    int getStatus() {
        return status;
    }

    byte[] getData() {
        return data;
    }
}
