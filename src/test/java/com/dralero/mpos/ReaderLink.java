package com.dralero.mpos;

import android.bluetooth.BluetoothSocket;

import com.dralero.mpos.bluetooth.BluetoothIO;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * Plugs a StandInReader into each Bluetooth socket that BLECommandController connects from now on:
 * the reader serves the far ends of its ShadowBluetoothSocket until the socket closes, and waits
 * for the next one until another reader is plugged in.
 */
public final class ReaderLink {

    private static volatile StandInReader plugged;

    /** The reader is switched off: its link ends with the socket it serves. */
    public static void unplug() {
        plugged = null;
    }

    public static void plugIn(final StandInReader reader) {
        plugged = reader;
        final BluetoothSocket old = BluetoothIO.getInstance().getSocket();
        Thread link = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothSocket served = old;
                    while (plugged == reader) {
                        final BluetoothSocket socket = BluetoothIO.getInstance().getSocket();
                        if (socket == served || socket == null || !socket.isConnected()) {
                            Thread.sleep(5);
                            continue;
                        }
                        served = socket;
                        ShadowBluetoothSocket far = Shadow.extract(socket);
                        reader.serve(far.getOutputStreamSink(), far.getInputStreamFeeder(), () -> socket.isConnected() && plugged == reader);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "StandInReader");
        link.setDaemon(true);
        link.start();
    }
}
