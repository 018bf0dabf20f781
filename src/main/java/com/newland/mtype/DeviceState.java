package com.newland.mtype;

/** The state a reader reports of itself. */
public enum DeviceState {
}
