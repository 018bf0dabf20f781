package com.newland.me;

import com.newland.mtype.ModuleType;
import com.newland.mtypex.DeviceChannel;
import com.newland.mtypex.ModuleDeviceAdapter;

/** A standard module of an ME-series reader. */
public abstract class MEModule extends ModuleDeviceAdapter {
    private final ModuleType type;

    protected MEModule(DeviceChannel channel, ModuleType type) {
        super(channel);
        this.type = type;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return type;
    }

    @Override
    public String getExModuleType() {
        return null;
    }
}
