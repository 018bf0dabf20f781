package com.newland.mobjack.inner;

/** A worker thread of a swipe session that can be started and stopped. */
interface WorkerControl {
    void start();

    void stop();
}
