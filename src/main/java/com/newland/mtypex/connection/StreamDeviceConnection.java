package com.newland.mtypex.connection;

import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtypex.protocol.PacketCodec;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The framed link over a pair of streams (a Bluetooth socket's, or the audio port's). */
public class StreamDeviceConnection extends FramedDeviceConnection {
    private final InputStream in;
    private final OutputStream out;
    private final Closeable resource;
    private final Runnable onClose;

    public StreamDeviceConnection(PacketCodec codec, InputStream in, OutputStream out, Closeable resource, Runnable onClose) {
        super(codec);
        this.in = in;
        this.out = out;
        this.resource = resource;
        this.onClose = onClose;
        startThreads();
    }

    @Override
    protected int readBytes(byte[] buf) throws IOException {
        return readBytes(buf, 0, buf.length);
    }

    @Override
    protected int readBytes(byte[] buf, int start, int len) throws IOException {
        int n = 0;
        while (n < len) {
            int r = in.read(buf, start + n, len - n);
            if (r < 0) {
                throw new DeviceOutofLineException("the reader closed the link");
            }
            n += r;
        }
        return n;
    }

    @Override
    public synchronized void writeBytes(byte[] frame) throws IOException {
        out.write(frame);
        out.flush();
    }

    @Override
    public void discardBytes(int len) throws IOException {
        in.skip(Math.min(len, in.available()));
    }

    @Override
    protected void implClose() {
        try {
            resource.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (onClose != null) {
            onClose.run();
        }
    }
}
