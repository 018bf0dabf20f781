/*
 * Signals onWaitingcard to the listener from a new thread. Its Looper runs messages posted during
 * the callback, then loop returns and the thread finishes.
 */
package com.dralero.mpos.command;

import android.os.Looper;

class WaitingCardTask implements Runnable{
     final CommandController controller;

    WaitingCardTask(CommandController controller){
        this.controller = controller;
    }
    @Override
    public void run() {
        Looper.prepare();
        controller.listener.onWaitingcard();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
