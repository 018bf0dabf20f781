/*
 * Runs a low-priority background thread that wakes every 200 ms and, once a deadline set through
 * scheduleAction has passed, calls one SwipeSession method chosen by the pending action code.
 * While a type-0 action is waiting and not yet due, each pass reads the sticky headset-plug
 * broadcast and drops the deadline if a headset with a microphone is reported. start launches the
 * loop through HeadsetPollTask and stop clears running and waits briefly for the thread. deadline
 * and pendingAction are written by callers and read by the poll thread.
 */
package com.newland.mobjack.inner;

import android.content.Intent;
import android.content.IntentFilter;

final class HeadsetMonitor {
    private SwipeSession session;
    private boolean running = false;
    /**
     * -1 means nothing is scheduled; the loop acts only when this is positive.
     */
    private long deadline = -1L;
    /**
     * Action codes: 0 calls onTimeout, 1 onCancel, 3 retryConnect, and any other value reports
     * SwipeError.TIMEOUT.
     */
    private int pendingAction = 0;
    private Thread pollThread;
    public HeadsetMonitor(SwipeSession session)
    {
        this.session = session;
        this.running = false;
        this.deadline = -1L;
    }

    /**
     * A null intent counts as unplugged; otherwise both the "state" and "microphone" extras must
     * be at least 1.
     */
    protected static boolean isHeadsetPlugged(Intent intent) {
        boolean connected = false;
        if (intent != null) {
            int state = intent.getExtras().getInt("state");
            int mic = intent.getExtras().getInt("microphone");
            if (state >= 1 && mic >= 1) {
                connected = true;
            }
        }

        return connected;
    }

    // polls every 200ms; when the deadline passes, runs the pending action
    final void runLoop() {
        this.running = true;
        // Discards any deadline that was set before the loop began.
        this.deadline = -1L;
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction("android.intent.action.HEADSET_PLUG");
        while (this.running) {
            try {
                Thread.sleep(200L);
                if (this.deadline > 0L) {
                    if (this.deadline < System.currentTimeMillis()) {
                        // Cleared before dispatch so each deadline fires once, and so a callback
                        // may set a fresh deadline that this pass will not overwrite.
                        this.deadline = -1L;
                        switch (this.pendingAction) {
                            case 0:
                                this.session.onTimeout();
                                break;

                            case 1:
                                this.session.onCancel();
                                break;

                            case 3:
                                this.session.retryConnect();
                                break;

                            default:
                                this.session.onError(SwipeError.TIMEOUT);
                        }

                    } else if (this.pendingAction == 0) {
                        // Passing a null receiver returns the current sticky HEADSET_PLUG intent
                        // without registering anything, or null if none was broadcast.
                        Intent headsetIntent = this.session.getContext().registerReceiver(null, ifilter);
                        if (isHeadsetPlugged(headsetIntent)) {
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
        // 1 is Thread.MIN_PRIORITY.
        this.pollThread.setPriority(1);
        this.pollThread.start();
    }

    public void scheduleAction(int action, long delayMs) {
        this.pendingAction = action;
        // A delay of zero or less cancels the deadline while still replacing the action code;
        // SwipeSession uses scheduleAction(2, -1) this way when card data arrives.
        if (delayMs <= 0L) {
            this.deadline = -1L;
        } else {
            this.deadline = System.currentTimeMillis() + delayMs;
        }
    }

    public void stop() {
        try {
            if (this.running) {
                this.running = false;
                // Waits at most 30 ms, while the loop may be inside a 200 ms sleep, so the thread
                // can outlive stop briefly and ends at its next check of running.
                this.pollThread.join(30L);
                this.pollThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
