package com.newland.mtypex.connection;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtypex.protocol.Response2;

/** The answer of a request sent without waiting. */
public class ExecutionEvent extends DeviceEvent {
    private final Response2 response;

    public ExecutionEvent(Response2 response) {
        this.response = response;
    }

    public Response2 getResponse() {
        return response;
    }
}
