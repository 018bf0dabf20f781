/*
 * Makes an operation cancellable: abort() forwards to an optional outer controller, set through
 * the package-private setter, then raises a flag that isAborted() reports to other threads.
 */
package com.newland.mtypex.connection;

import com.newland.mtypex.protocol.Request2;

public abstract class AbortableOperation implements Request2, AbortController {
    private AbortController outAbortController;
    private volatile Boolean isAbort = false;

    public abstract Request2 execute();

    void setOutAbortController(AbortController ac) {
        this.outAbortController = ac;
    }

    @Override
    public void abort() {
        synchronized (this) {
            // Later calls return here without reaching the outer controller again.
            if (isAbort) {
                return;
            }
            if (this.outAbortController != null) {
                this.outAbortController.abort();
            }
            this.isAbort = true;
        }

    }

    public boolean isAborted() {
        return isAbort;
    }
}
