package com.newland.mtypex.connection;

import com.newland.mtypex.protocol.Request2;
import com.newland.mtypex.protocol.Response2;

import java.io.IOException;

/** A link to a reader that carries requests and their answers. */
public interface Connection {
    Response2 executeRequest(Request2 request, long timeoutMillis) throws IOException, InterruptedException;

    Response2 executeRequest(Request2 request, ResponseCallback callback, long timeoutMillis) throws IOException, InterruptedException;

    String getConnectionId();

    boolean isClosed();

    void close();
}
