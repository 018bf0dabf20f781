/*
 * Delivers the CommandReturn from onReadCard to onDidReadCardInfo unchanged, on a new thread whose
 * Looper handles messages queued during the callback before the thread ends.
 */
package com.dralero.mpos.command;

import android.os.Looper;

import com.dralero.mpos.model.CommandReturn;

class ReadCardInfoTask implements Runnable {
     final CommandController controller;
     final CommandReturn cardReturn;

    ReadCardInfoTask(CommandController controller, CommandReturn cardReturn){
        this.controller = controller;
        this.cardReturn = cardReturn;
    }
    @Override
    public void run() {
        Looper.prepare();
        controller.listener.onDidReadCardInfo(cardReturn);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
