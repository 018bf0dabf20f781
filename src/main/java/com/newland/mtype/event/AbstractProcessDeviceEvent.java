package com.newland.mtype.event;

/** The end of a process on the reader: success, user cancel, or failure with its exception. */
public abstract class AbstractProcessDeviceEvent extends DeviceEvent {
    private final boolean success;
    private final boolean userCanceled;
    private final Throwable exception;

    protected AbstractProcessDeviceEvent(boolean success, boolean userCanceled, Throwable exception) {
        this.success = success;
        this.userCanceled = userCanceled;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isUserCanceled() {
        return userCanceled;
    }

    public boolean isFailed() {
        return !success && !userCanceled;
    }

    public Throwable getException() {
        return exception;
    }
}
