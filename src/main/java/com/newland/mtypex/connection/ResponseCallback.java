package com.newland.mtypex.connection;

import com.newland.mtypex.protocol.Response2;

/** Hears the intermediate answers of a request. */
public interface ResponseCallback {
    void onResponse(Response2 response);
}
