package com.newland.mtypex.audioport;

import android.content.Context;

import com.lormeza.driver.LormeZaController;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtypex.connection.FramedDeviceConnection;
import com.newland.mtypex.connection.StreamDeviceConnection;
import com.newland.mtypex.protocol.PacketCodec;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * A reader reached through the headset jack (com.lormeza.driver): the frames go out with
 * sendCommand, and the data it receives feeds the framed link; its other events go to the given
 * listener.
 */
public class AudioPortV100ConnParams extends DeviceConnParams {
    private final LormeZaController.LormeZaStateChangedListener listener;

    public AudioPortV100ConnParams(LormeZaController.LormeZaStateChangedListener listener) {
        this.listener = listener;
    }

    // waits for the reader to answer the wake-up before the link is handed out
    @Override
    public FramedDeviceConnection open(Context context, PacketCodec codec, Runnable onClose) throws Exception {
        final PipedOutputStream feed = new PipedOutputStream();
        PipedInputStream in = new PipedInputStream(feed, 4096);
        final Object ready = new Object();
        final boolean[] state = new boolean[2];
        final LormeZaController port = new LormeZaController(context, new LormeZaController.LormeZaStateChangedListener() {
            public void onDeviceReady() {
                synchronized (ready) {
                    state[0] = true;
                    ready.notifyAll();
                }
                listener.onDeviceReady();
            }

            public void onReceivedData(byte[] data, int length) {
                try {
                    feed.write(data, 0, length);
                    feed.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            public void onWaitingForDevice() {
                listener.onWaitingForDevice();
            }

            public void onDevicePlugged() {
                listener.onDevicePlugged();
            }

            public void onDeviceUnplugged() {
                listener.onDeviceUnplugged();
            }

            public void onNoDeviceDetected() {
                synchronized (ready) {
                    state[1] = true;
                    ready.notifyAll();
                }
                listener.onNoDeviceDetected();
            }

            public void onInterrupted() {
                listener.onInterrupted();
            }

            public void onTimeout(int timeout) {
                listener.onTimeout(timeout);
            }

            public void onError(int errorState, String errorMessage) {
                listener.onError(errorState, errorMessage);
            }

            public void onDecodeError(LormeZaController.DecodeResult error) {
                listener.onDecodeError(error);
            }
        });
        port.startLormeZa();
        synchronized (ready) {
            if (!state[0] && !state[1]) {
                ready.wait(10000);
            }
        }
        if (!state[0]) {
            port.deleteLormeZa();
            throw new IOException("no reader answered on the headset jack");
        }
        OutputStream out = new OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                byte[] frame = new byte[len];
                System.arraycopy(b, off, frame, 0, len);
                port.sendCommand(frame);
            }
        };
        Closeable resource = new Closeable() {
            public void close() throws IOException {
                port.deleteLormeZa();
                feed.close();
            }
        };
        return new StreamDeviceConnection(codec, in, out, resource, onClose);
    }
}
