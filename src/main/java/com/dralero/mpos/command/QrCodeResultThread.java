/*
 * Posts a QrCodeResultTask to a Handler on this thread's own looper. Because quitSafely comes
 * before loop, that already-posted task runs once, then loop returns and the thread ends.
 */
package com.dralero.mpos.command;

import android.os.Handler;
import android.os.Looper;

class QrCodeResultThread extends Thread {
     final CommandController controller;
     final int code;
     final String message;

    QrCodeResultThread(CommandController controller,int code, String message){
        this.controller = controller;
        this.code = code;
        this.message = message;
    }
    @Override
    public void run() {
        Looper.prepare();
        new Handler().post(new QrCodeResultTask(this));
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
