package com.dralero.mpos.bluetooth;

/**
 * BluetoothIO calls this only with states 2, 3 and 4.
 */
public interface BluetoothStateListener {
    /**
     * socket状态
     * @param status socket状态码
     */
    void onDidConnectBlueDevice(int status);
}
