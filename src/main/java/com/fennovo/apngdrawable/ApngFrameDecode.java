package com.fennovo.apngdrawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Splits an APNG into its frames (acTL/fcTL/fdAT chunks; a plain PNG is one frame) and renders each
 * frame onto the whole picture as the format says: frame area disposal (none, background, previous)
 * and blending (source, over).
 */
public class ApngFrameDecode {
    private static final byte[] SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    private static class Frame {
        int width, height, x, y, delayNum, delayDen, dispose, blend;
        final List<byte[]> data = new ArrayList<>();
    }

    public int frameCount;
    int numPlays;
    private final byte[] whole;
    private byte[] header;
    private final List<byte[]> ancillary = new ArrayList<>();
    private final List<Frame> frames = new ArrayList<>();
    private final ApngBitmapCache cache;
    private Bitmap canvasBp, previous;
    private int width, height;

    public ApngFrameDecode(byte[] png, ApngBitmapCache cache) {
        this.whole = png;
        this.cache = cache;
        ByteBuffer in = ByteBuffer.wrap(png, 8, png.length - 8);
        Frame current = null;
        boolean animated = false;
        while (in.remaining() >= 12) {
            int length = in.getInt();
            String type = new String(png, in.position(), 4);
            in.position(in.position() + 4);
            byte[] body = new byte[length];
            in.get(body);
            in.getInt();
            ByteBuffer b = ByteBuffer.wrap(body);
            switch (type) {
                case "IHDR":
                    header = body;
                    width = b.getInt();
                    height = b.getInt();
                    break;
                case "acTL":
                    animated = true;
                    b.getInt();
                    numPlays = b.getInt();
                    break;
                case "fcTL":
                    current = new Frame();
                    b.getInt();
                    current.width = b.getInt();
                    current.height = b.getInt();
                    current.x = b.getInt();
                    current.y = b.getInt();
                    current.delayNum = b.getShort() & 0xffff;
                    current.delayDen = b.getShort() & 0xffff;
                    current.dispose = b.get();
                    current.blend = b.get();
                    frames.add(current);
                    break;
                case "IDAT":
                    if (current != null) {
                        current.data.add(body);
                    }
                    break;
                case "fdAT":
                    if (current != null) {
                        byte[] data = new byte[length - 4];
                        System.arraycopy(body, 4, data, 0, data.length);
                        current.data.add(data);
                    }
                    break;
                case "IEND":
                    break;
                default:
                    if (current == null && !type.equals("acTL")) {
                        ancillary.add(chunk(type, body));
                    }
                    break;
            }
        }
        if (!animated || frames.isEmpty()) {
            frames.clear();
        }
        frameCount = Math.max(1, frames.size());
    }

    public long getFrameDelay(int index) {
        if (frames.isEmpty()) {
            return 0;
        }
        Frame frame = frames.get(index);
        return frame.delayNum * 1000L / (frame.delayDen == 0 ? 100 : frame.delayDen);
    }

    public Bitmap createFrameBitmap(int index) {
        if (frames.isEmpty()) {
            return BitmapFactory.decodeByteArray(whole, 0, whole.length);
        }
        if (canvasBp == null || index == 0) {
            canvasBp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Frame frame = frames.get(index);
        Canvas canvas = new Canvas(canvasBp);
        if (index > 0) {
            Frame before = frames.get(index - 1);
            if (before.dispose == 1) {
                clear(canvas, before);
            } else if (before.dispose == 2 && previous != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(previous, 0, 0, null);
            }
        }
        previous = frame.dispose == 2 ? canvasBp.copy(Bitmap.Config.ARGB_8888, false) : null;
        if (frame.blend == 0) {
            clear(canvas, frame);
        }
        byte[] png = framePng(frame);
        Bitmap part = BitmapFactory.decodeByteArray(png, 0, png.length);
        if (part != null) {
            canvas.drawBitmap(part, frame.x, frame.y, null);
        }
        Bitmap out = cache.obtain(width, height);
        Canvas copy = new Canvas(out);
        copy.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        copy.drawBitmap(canvasBp, 0, 0, null);
        return out;
    }

    private static void clear(Canvas canvas, Frame frame) {
        canvas.save();
        canvas.clipRect(frame.x, frame.y, frame.x + frame.width, frame.y + frame.height);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.restore();
    }

    /** One frame as a PNG of its own: the header with the frame's size, the palette etc., its data. */
    private byte[] framePng(Frame frame) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(SIGNATURE, 0, SIGNATURE.length);
        byte[] ihdr = header.clone();
        ByteBuffer.wrap(ihdr).putInt(frame.width).putInt(frame.height);
        write(out, chunk("IHDR", ihdr));
        for (byte[] c : ancillary) {
            write(out, c);
        }
        for (byte[] data : frame.data) {
            write(out, chunk("IDAT", data));
        }
        write(out, chunk("IEND", new byte[0]));
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] chunk(String type, byte[] body) {
        ByteBuffer buffer = ByteBuffer.allocate(body.length + 12);
        buffer.putInt(body.length).put(type.getBytes()).put(body);
        CRC32 crc = new CRC32();
        crc.update(buffer.array(), 4, body.length + 4);
        buffer.putInt((int) crc.getValue());
        return buffer.array();
    }
}
