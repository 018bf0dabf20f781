package com.newland.mtype.util;

/** Serial ids that wrap below a maximum. */
public class SimIdGenerator {
    private final long max;
    private long current;

    public SimIdGenerator(long max) {
        this.max = max;
    }

    public Long getId(Object lock) {
        return getId(lock, 1);
    }

    // the next id, step after the last one
    public Long getId(Object lock, int step) {
        synchronized (lock) {
            current = (current + step) % max;
            return current;
        }
    }
}
