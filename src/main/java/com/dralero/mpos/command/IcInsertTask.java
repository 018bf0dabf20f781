/*
 * Forwards the device's onIcinsert event to the listener on a new thread with a prepared Looper,
 * which ends after already-queued messages run.
 */
package com.dralero.mpos.command;

import android.os.Looper;

class IcInsertTask implements Runnable{
     final CommandController controller;

    IcInsertTask(CommandController controller){
        this.controller = controller;
    }
    @Override
    public void run() {
        Looper.prepare();
        controller.listener.onIcinsert();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
