/*
 * Reports the devices found when discovery ends, and the target device.
 */
package com.fenvetix.cashier.swiper.devicemanager.bluetooth;

import java.util.Set;

public interface OnDiscoveryFinishedListener {
    public void onFinished(Set<NLDevice> devices);

    public void onTargetDeviceFound(NLDevice device);
}
