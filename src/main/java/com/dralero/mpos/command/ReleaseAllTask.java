/*
 * Runs btContrller.releaseAll off the caller's thread for disConnect. Any exception is printed and
 * dropped, so disConnect reports no failure.
 */
package com.dralero.mpos.command;

class ReleaseAllTask implements Runnable {
     final CommandController controller;

    ReleaseAllTask(CommandController controller){
        this.controller = controller;
    }
    @Override
    public void run() {
        try {
            controller.btContrller.releaseAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
