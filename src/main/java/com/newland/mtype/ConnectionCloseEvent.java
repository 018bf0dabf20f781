package com.newland.mtype;

import com.newland.mtype.event.DeviceEvent;

/** The link to the reader closed. */
public class ConnectionCloseEvent extends DeviceEvent {
}
