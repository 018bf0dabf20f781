package com.dralero.mpos.command;

import android.os.Looper;

/**
 * Forwards the PIN entry state unchanged. loop() runs messages already posted during the
 * callback, then the thread ends.
 */
class PinEnterTask implements Runnable{
     final CommandController controller;
     final int pinState;

    PinEnterTask(CommandController controller, int pinState){
        this.controller = controller;
        this.pinState = pinState;
    }
    @Override
    public void run() {
        Looper.prepare();
        controller.listener.onPinEnterDetected(pinState);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
