package com.newland.mtype.module.common.manage;

import com.newland.mtype.Module;

public interface DeviceManager extends Module {
    void reset();

    UpdateAppOrFirmwareResult UpdateAppOrFirmware(UpdateAppState state, byte[] data);
}
