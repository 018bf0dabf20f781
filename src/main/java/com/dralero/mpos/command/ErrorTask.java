package com.dralero.mpos.command;

import android.os.Looper;

/**
 * Delivers the device error code and message to onError from a new thread, which then runs
 * Looper.loop() until the messages already queued are handled.
 */
class ErrorTask implements Runnable{
     final CommandController controller;
     final int code;
     final String message;

    ErrorTask(CommandController controller,int code,String message){
        this.controller = controller;
        this.code = code;
        this.message = message;
    }
    @Override
    public void run() {
        Looper.prepare();
        controller.listener.onError(code,message);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
