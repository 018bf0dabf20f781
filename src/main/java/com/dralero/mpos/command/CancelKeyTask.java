/*
 * Reports a cancelled swipe to onDidPressCancleKey on a new Looper thread. CommandController
 * routes its cancel and abort callbacks here.
 */
package com.dralero.mpos.command;

import android.os.Looper;

class CancelKeyTask implements Runnable{
     final CommandController controller;

    CancelKeyTask(CommandController controller){
        this.controller = controller;
    }
    @Override
    public void run() {
        Looper.prepare();
        controller.listener.onDidPressCancleKey();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
