package com.newland.mobjack.inner;

/** Runs a HeadsetMonitor's poll loop on its own thread. */
final class HeadsetPollTask implements Runnable {
    private final HeadsetMonitor monitor;

    HeadsetPollTask(HeadsetMonitor monitor) {
        this.monitor = monitor;
    }

    public void run() {
        monitor.runLoop();
    }
}
