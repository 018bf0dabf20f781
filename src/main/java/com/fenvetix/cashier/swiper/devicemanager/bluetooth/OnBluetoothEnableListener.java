/*
 * Single callback receiving whether a request to enable Bluetooth succeeded.
 */
package com.fenvetix.cashier.swiper.devicemanager.bluetooth;

public interface OnBluetoothEnableListener {
    public void onEnableResult(boolean isSuccess);
}
