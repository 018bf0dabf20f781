/*
 * Logs a line, then forwards the key-update result from onDidUpdateKey to the listener on a new
 * thread. That thread prepares a Looper first, so Handlers can be created inside the callback.
 */
package com.dralero.mpos.command;

import android.os.Looper;

import com.dralero.mpos.util.Logger;

class UpdateKeyTask implements Runnable{
     final CommandController controller;
     final int keyResult;

    UpdateKeyTask(CommandController controller, int keyResult){
        this.controller = controller;
        this.keyResult = keyResult;
    }

    @Override
    public void run() {
        Looper.prepare();
        Logger.i("更新工作密钥回调1");
        controller.listener.onDidUpdateKey(keyResult);
        Looper.loop();
    }
}
