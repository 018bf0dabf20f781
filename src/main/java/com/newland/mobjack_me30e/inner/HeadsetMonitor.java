/*
 * Runs a minimum-priority background thread that wakes every 200 ms and fires one pending timeout
 * action on a SwiperEventHandler once its deadline passes. scheduleAction stores an action code
 * and an absolute deadline from the caller's thread. The poll loop reads both, clears the deadline
 * and dispatches by code, so each arming fires at most once unless the callback re-arms it. While
 * a failure action waits, connecting a headset with a microphone disarms it.
 */
package com.newland.mobjack_me30e.inner;

import android.content.Intent;
import android.content.IntentFilter;

final class HeadsetMonitor {
    private SwiperEventHandler handler;
    private boolean running;
    private Thread pollThread;
    private long deadline;
    private int pendingAction;

    public HeadsetMonitor(SwiperEventHandler handler) {
        this.running = false;
        this.deadline = -1L;
        this.pendingAction = 0;
        this.handler = handler;
        this.running = false;
        this.deadline = -1L;
    }

    /**
     * True only when both the state and microphone extras are at least 1. A null intent, or an
     * extra missing from the bundle (Bundle.getInt reads it as 0), gives false.
     */
    protected static boolean isHeadsetConnected(Intent intent) {
        boolean connected = false;
        if (intent != null) {
            int state = intent.getExtras().getInt("state");
            int microphone = intent.getExtras().getInt("microphone");
            if (state >= 1 && microphone >= 1) {
                connected = true;
            }
        }
        return connected;
    }


    final void pollLoop() {
        this.running = true;
        // Clearing the deadline here discards anything that was armed before the thread started.
        this.deadline = -1L;

        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction("android.intent.action.HEADSET_PLUG");

        while (this.running) {
            try {
                Thread.sleep(200L);

                if (this.deadline > 0L) {
                    if (this.deadline < System.currentTimeMillis()) {
                        this.deadline = -1L;
                        // Code 1 is a retry tick, 5 a command resend, 0 a failure, 2 and 4 a
                        // cancel, and any other code a TIMEOUT status. For example,
                        // scheduleAction(2, 45000) calls onCancel on the first wake at least 45 s
                        // later.
                        switch (this.pendingAction) {
                            case 1:
                                this.handler.onRetryTick();
                                break;
                            case 5:
                                this.handler.retryWrite();
                                break;
                            case 0:
                                this.handler.onFailure();
                                break;
                            case 2:
                            case 4:
                                this.handler.onCancel();
                                break;
                            default:
                                this.handler.onStatus(SwiperStatus.TIMEOUT);
                        }
                    } else if (this.pendingAction == 0) {
                        // Passing a null receiver returns the current sticky HEADSET_PLUG
                        // broadcast without registering anything.
                        Intent headsetIntent = this.handler.getContext().registerReceiver(null, headsetFilter);
                        if (isHeadsetConnected(headsetIntent)) {
                            this.deadline = -1L;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void start() {
        if (this.running) {
            return;
        }
        this.pollThread = new Thread(new HeadsetPollTask(this));
        this.pollThread.setPriority(1);
        this.pollThread.start();
    }

    public void scheduleAction(int action, long timeoutMs) {
        this.pendingAction = action;
        if (timeoutMs <= 0L) {
            this.deadline = -1L;
        } else {
            this.deadline = System.currentTimeMillis() + timeoutMs;
        }
    }

    public void stop() {
        try {
            if (this.running) {
                this.running = false;
                // Waits at most 30 ms, so the thread may still be inside its 200 ms sleep after
                // stop returns.
                this.pollThread.join(30L);
                this.pollThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
