package com.newland.mtype.conn;

import android.content.Context;

import com.newland.mtypex.connection.FramedDeviceConnection;
import com.newland.mtypex.protocol.PacketCodec;

/** How to reach a reader; opens the framed link to it. */
public abstract class DeviceConnParams {
    public abstract FramedDeviceConnection open(Context context, PacketCodec codec, Runnable onClose) throws Exception;
}
