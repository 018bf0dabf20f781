package com.dralero.mpos.bluetooth;

import com.dralero.mpos.model.DeviceInfo;

/**
 * Receives discovery results; onStopSearch marks the end of a search.
 */
public interface BluetoothSearchListener {
    /**
     * 找到后是添加到列表中进行展示
     * @param device 找到的设备
     */
    void onFindBlueDevice(DeviceInfo device);

    /**
     * 结束搜索请关闭进度条
     */
    void onStopSearch();

    /**
     * 搜索超时结束
     * @param message 原因
     */
    void onFailed(String message);
}
