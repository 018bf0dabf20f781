/*
 * Passes the timeout value from the device callback unchanged to onTimeout, on a new thread whose
 * Looper runs messages queued during the call and then stops.
 */
package com.dralero.mpos.command;

import android.os.Looper;

class TimeoutTask implements Runnable{
     final CommandController controller;
     final int timeoutValue;

    TimeoutTask(CommandController controller, int timeoutValue){
        this.controller = controller;
        this.timeoutValue = timeoutValue;
    }

    @Override
    public void run() {
        Looper.prepare();
        controller.listener.onTimeout(timeoutValue);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
