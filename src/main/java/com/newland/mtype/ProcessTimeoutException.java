package com.newland.mtype;

/** The reader did not finish a call in time. */
public class ProcessTimeoutException extends RuntimeException {
    public ProcessTimeoutException(String message) {
        super(message);
    }
}
