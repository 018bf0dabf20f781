/*
 * Forwards the device's onNFCinsert event to the listener on a new thread with a prepared Looper,
 * which ends after already-queued messages run.
 */
package com.dralero.mpos.command;

import android.os.Looper;

class NfcInsertTask implements Runnable{
     final CommandController controller;

    NfcInsertTask(CommandController controller){
        this.controller = controller;
    }
    @Override
    public void run() {
        Looper.prepare();
        controller.listener.onNFCinsert();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
