package com.newland.mtype.module.common.security;

import com.newland.mtype.Module;

public interface SecurityModule extends Module {
    GetDeviceInfo getDeviceInfo();
}
