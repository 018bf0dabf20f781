/*
 * Relays the device's onAgainSwiper event to the listener on its own Looper thread, which handles
 * messages queued during the call and then exits.
 */
package com.dralero.mpos.command;

import android.os.Looper;

class AgainSwiperTask implements Runnable{
     final CommandController controller;

    AgainSwiperTask(CommandController controller){
        this.controller = controller;
    }
    @Override
    public void run() {
        Looper.prepare();
        controller.listener.onAgainSwiper();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
