/*
 * Tells Bluetooth and audio connections to the swiper device apart.
 */
package com.fenvetix.cashier.swiper.devicemanager.bluetooth;

public enum ConnectType {
    /**
     * 蓝牙连接
     */
    BLUETOOTH,
    /**
     * AUDIO 音频连接
     */
    AUDIO
}
