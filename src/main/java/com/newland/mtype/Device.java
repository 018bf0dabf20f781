package com.newland.mtype;

/** A connected reader: its standard modules, its liveness and its end. */
public abstract class Device {
    public abstract Module getStandardModule(ModuleType type);

    public abstract boolean isAlive();

    public abstract void destroy();
}
