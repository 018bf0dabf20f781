/*
 * Runs on the main looper through CommandController's handler and calls onConnectSuccess, with no
 * Looper setup of its own.
 */
package com.dralero.mpos.command;

class ConnectSuccessTask implements Runnable{
     final CommandController controller;

    ConnectSuccessTask(CommandController controller){
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.listener.onConnectSuccess();
    }
}
