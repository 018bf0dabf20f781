/*
 * Hands the connection error message to onConnectErr on a fresh thread with its own Looper, which
 * processes messages queued during the call and then exits.
 */
package com.dralero.mpos.command;

import android.os.Looper;

class ConnectErrTask implements Runnable {

     final CommandController controller;
     final String message;
    ConnectErrTask(CommandController controller,String message){
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void run() {
        Looper.prepare();
        controller.listener.onConnectErr(message);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
