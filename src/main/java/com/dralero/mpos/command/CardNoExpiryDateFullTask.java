package com.dralero.mpos.command;

import android.os.Looper;

/**
 * Three-value variant that also passes the service code. loop() runs messages already posted during
 * the callback, then the thread ends.
 */
class CardNoExpiryDateFullTask implements Runnable{
     final CommandController controller;
     final String cardNo;

     final String expiryDate;
     final String serviceCode ;

    CardNoExpiryDateFullTask(CommandController controller, String cardNo, String expiryDate, String serviceCode){
        this.controller = controller;
        this.cardNo = cardNo;
        this.expiryDate = expiryDate;
        this.serviceCode = serviceCode;
    }
    @Override
    public void run() {
        Looper.prepare();
        controller. listener.onGetCardNoExpiryDate(cardNo, expiryDate, serviceCode);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
