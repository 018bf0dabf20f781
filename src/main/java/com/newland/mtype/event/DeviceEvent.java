package com.newland.mtype.event;

/** Something a reader or its link reports. */
public abstract class DeviceEvent {
}
