package com.dralero.mpos.command;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells the listener the device is waiting for a card.
 */
class WaitingCardTask implements Runnable{
     final CommandController controller;

    WaitingCardTask(CommandController controller){
        this.controller = controller;
    }
    @Override
    public void run() {
        Looper.prepare();
        controller.listener.onWaitingcard();
        final Looper looper = Looper.myLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                looper.quit();
            }
        });
        Looper.loop();
    }

}
