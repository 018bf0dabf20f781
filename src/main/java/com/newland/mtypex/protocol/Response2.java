package com.newland.mtypex.protocol;

/** The outcome of a request. */
public interface Response2 {
    ResultStatus getStatus();

    boolean isCancelled();

    boolean isFinished();

    Throwable getError();

    default Throwable getException() {
        return getError();
    }
}
