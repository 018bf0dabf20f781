package com.newland.mtypex.connection;

public interface AbortController {
    void abort();
}
