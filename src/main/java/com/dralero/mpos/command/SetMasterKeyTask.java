/*
 * Forwards the master-key status from isSetMkey to the listener's isSetMkey on a new thread,
 * preparing a Looper first so the callback can create Handlers there.
 */
package com.dralero.mpos.command;

import android.os.Looper;

class SetMasterKeyTask implements Runnable{
     final CommandController controller;
     final int keyState;

    SetMasterKeyTask(CommandController controller, int keyState){
        this.controller = controller;
        this.keyState = keyState;
    }

    @Override
    public void run() {
        Looper.prepare();
        controller.listener.isSetMkey(keyState);
        Looper.loop();
    }
}
