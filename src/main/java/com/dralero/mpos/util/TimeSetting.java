package com.dralero.mpos.util;

import com.dralero.mpos.bluetooth.CommunicationListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timeouts of the Bluetooth layer: onTimeout(code) is reported once the time passes, unless the
 * timer is cancelled first.
 */
public class TimeSetting {

    private final CommunicationListener listener;

    public TimeSetting(CommunicationListener listener) {
        this.listener = listener;
    }

    /**
     * @param timeoutMs milliseconds to wait
     */
    public void setTimeoutTimer(final int code, int timeoutMs, Timer timer) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                listener.onTimeout(code);
            }
        }, timeoutMs);
    }

    public void cancelTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }
}
