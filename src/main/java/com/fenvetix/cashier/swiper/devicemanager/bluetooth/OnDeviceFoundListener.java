/*
 * Callback invoked with each device as it is discovered.
 */
package com.fenvetix.cashier.swiper.devicemanager.bluetooth;

/**
 * 设备发现的接口，发现设备时调用
 */
public interface OnDeviceFoundListener {
    public void onDeviceFound(NLDevice device);
}
