/*
 * Delivers the KSN received in onGetKsn to onDidGetDeviceKsn on a new Looper thread, answering an
 * earlier getDeviceKsn request.
 */
package com.dralero.mpos.command;

import android.os.Looper;

class DeviceKsnTask implements Runnable {
     final CommandController controller;
     final String ksn;
    DeviceKsnTask(CommandController controller, String ksn){
        this.controller = controller;
        this.ksn = ksn;
    }
    @Override
    public void run() {
        Looper.prepare();
        controller.listener.onDidGetDeviceKsn(ksn);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
