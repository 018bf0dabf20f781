package com.fenvetix.cashier.swiper.devicemanager.bluetooth;

/**
 * 搜索到的蓝牙刷卡器
 */
public class NLDevice {

    public String name;
    public String address;
}
