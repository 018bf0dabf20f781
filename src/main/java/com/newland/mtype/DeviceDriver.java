package com.newland.mtype;

import android.content.Context;

import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;

/** Connects to a reader over the link its parameters name; the listener hears the link close. */
public interface DeviceDriver {
    Device connect(Context context, DeviceConnParams params, DeviceEventListener<ConnectionCloseEvent> listener) throws Exception;
}
