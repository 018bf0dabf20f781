package com.newland.mtypex.connection;

/** Hears the notices (frames the reader sends unasked): their command code and data. */
public interface ResponseListener {
    String getListenerId();

    void onMessage(byte[] cmd, byte[] data);
}
