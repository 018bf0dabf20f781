/*
 * Runs on QrCodeResultThread's looper and passes that thread's code and message to qrcodeResult.
 * Any exception the listener throws is printed and dropped.
 */
package com.dralero.mpos.command;

class QrCodeResultTask implements Runnable {
     final QrCodeResultThread parent;

    QrCodeResultTask(QrCodeResultThread parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        try {
            parent.controller.listener.qrcodeResult(parent.code,parent.message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
