package com.dralero.mpos;

import android.bluetooth.BluetoothSocket;

import com.dralero.mpos.bluetooth.BluetoothIO;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * Plugs a StandInReader into the next Bluetooth socket that BLECommandController connects: the
 * reader serves the far ends of its ShadowBluetoothSocket until the socket closes. Call it before
 * connecting.
 */
public final class ReaderLink {

    public static void plugIn(final StandInReader reader) {
        final BluetoothSocket old = BluetoothIO.getInstance().getSocket();
        Thread link = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothSocket socket;
                    while ((socket = BluetoothIO.getInstance().getSocket()) == old || !socket.isConnected()) {
                        Thread.sleep(5);
                    }
                    final BluetoothSocket connected = socket;
                    ShadowBluetoothSocket far = Shadow.extract(connected);
                    reader.serve(far.getOutputStreamSink(), far.getInputStreamFeeder(), connected::isConnected);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "StandInReader");
        link.setDaemon(true);
        link.start();
    }
}
