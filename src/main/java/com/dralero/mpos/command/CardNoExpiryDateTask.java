/*
 * Passes the card number and expiry date to the listener on a new Looper thread, which runs the
 * messages queued during the callback and then ends.
 */
package com.dralero.mpos.command;

import android.os.Looper;

class CardNoExpiryDateTask implements Runnable{

     final CommandController controller;
     final String cardNo;

     final String expiryDate;
    CardNoExpiryDateTask(CommandController controller, String cardNo, String expiryDate){
        this.controller = controller;
        this.cardNo = cardNo;
        this.expiryDate = expiryDate;
    }

    @Override
    public void run() {
        Looper.prepare();
        // This is the two-argument listener method, spelled with a capital O, which is distinct
        // from the three-argument onGetCardNoExpiryDate.
        controller. listener.OnGetCardNoExpiryDate(cardNo, expiryDate);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
