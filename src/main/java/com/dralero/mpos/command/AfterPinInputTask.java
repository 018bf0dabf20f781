/*
 * Calls onICAfterInputPin from a new thread that prepares a Looper. quitSafely before loop lets
 * already-queued messages run, then the thread ends.
 */
package com.dralero.mpos.command;

import android.os.Looper;

class AfterPinInputTask implements Runnable{
     final CommandController controller;

    AfterPinInputTask(CommandController controller){
        this.controller = controller;
    }
    @Override
    public void run() {
        Looper.prepare();
        controller.listener.onICAfterInputPin();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
