/*
 * Stand-in for the audio-jack card reader behind com.fenvetix.lormeza3 (a device, not rebuilt).
 * It sits on the phone's audio lines: it hears what the phone plays (16-bit PCM), and the phone's
 * microphone input reads what it answers. Both ways use the reader's line code: a preamble of
 * zero bits, then each byte of A5, length, payload, LRC, 5A as eight bits MSB first and a parity
 * bit, a bit cell being two half-waves, the first positive for 1. It answers a wake-up (0x3D)
 * with a ':' header carrying its KSN and model mode, acknowledges a work command (0x8B, 0x8C,
 * 0x8D) by echoing its code, answers a swipe with a ']' frame built from the card and a typed PIN
 * with an 'R' frame holding its encrypted ISO-0 block.
 */
package com.newland.mobjack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AudioJackReader {
    private static final int HALF_CELL = 5;
    private static final short LEVEL = 12000;

    private final byte[] ksn;
    private final int mode;
    private java.io.OutputStream toDevice;
    private final ArrayDeque<Short> line = new ArrayDeque<Short>();
    private final List<byte[]> heardPayloads = new ArrayList<byte[]>();

    /** @param ksnHex the reader's 8-byte key serial number, in hex */
    public AudioJackReader(String ksnHex) {
        this(ksnHex, 0x01);
    }

    /** @param mode the model mode its header gives (40 to 45 for a reader with keypad) */
    public AudioJackReader(String ksnHex, int mode) {
        ksn = hex(ksnHex);
        this.mode = mode;
    }

    /** What the phone played, as 16-bit little-endian PCM. */
    public synchronized void heard(byte[] pcm) {
        short[] wave = new short[pcm.length / 2];
        for (int i = 0; i < wave.length; i++) {
            wave[i] = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
        }
        byte[] payload = decode(wave);
        if (payload == null) {
            return;
        }
        heardPayloads.add(payload);
        if (payload.length > 0 && payload[0] == 0x3D) {
            byte[] header = new byte[10];
            header[0] = ':';
            header[1] = (byte) mode;
            System.arraycopy(ksn, 0, header, 2, 8);
            send(header);
        } else if (payload.length > 0 && (payload[0] & 0xFF) >= 0x8B && (payload[0] & 0xFF) <= 0x8D) {
            send(new byte[] {payload[0], 0});
        } else if (toDevice != null) {
            try {
                toDevice.write(payload);
                toDevice.flush();
            } catch (java.io.IOException e) {
                toDevice = null;
            }
        }
    }

    /**
     * Carries data through: payloads heard that are no command go to toDevice, and what
     * fromDevice gives comes back in frames of at most 255 bytes (a device behind the jack).
     */
    public void link(java.io.OutputStream toDevice, final java.io.InputStream fromDevice) {
        this.toDevice = toDevice;
        Thread pump = new Thread(new Runnable() {
            public void run() {
                byte[] buf = new byte[255];
                try {
                    for (int n; (n = fromDevice.read(buf)) > 0; ) {
                        synchronized (AudioJackReader.this) {
                            send(java.util.Arrays.copyOf(buf, n));
                        }
                    }
                } catch (java.io.IOException e) {
                    // the device's side closed
                }
            }
        });
        pump.setDaemon(true);
        pump.start();
    }

    /** The payloads of the commands heard so far. */
    public synchronized List<byte[]> heardPayloads() {
        return new ArrayList<byte[]>(heardPayloads);
    }

    /** The microphone line: fills len samples (silence when nothing is sent), at the line's pace. */
    public int read(short[] buf, int off, int len) {
        synchronized (this) {
            for (int i = 0; i < len; i++) {
                Short s = line.poll();
                buf[off + i] = s == null ? 0 : s;
            }
        }
        try {
            Thread.sleep(len * 1000L / 44100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return len;
    }

    /**
     * Swipes a card: sends a ']' frame with the masked account number, the expiry (YYMM), the track
     * lengths (0 for a track the card lacks) and the tracks encrypted under the KSN.
     */
    public synchronized void swipe(String pan, String expiry, String track1, String track2, String track3) {
        String tracks = (track1 == null ? "" : track1) + (track2 == null ? "" : track2) + (track3 == null ? "" : track3);
        byte[] enc = encrypt(tracks.getBytes());
        byte[] body = new byte[2 + 8 + 8 + 2 + 4 + 2 + 2 + 3 + enc.length];
        int p = 0;
        body[p++] = ']';
        body[p++] = 0x00;
        System.arraycopy(ksn, 0, body, p, 8);
        p += 8;
        for (int i = 0; i < 8; i++) {
            body[p++] = (byte) (pan.charAt(i) ^ ksn[i]);
        }
        body[p++] = (byte) pan.length();
        body[p++] = 12;
        p = bcd(pan.substring(0, 8) + pan.substring(pan.length() - 4) + expiry, body, p);
        body[p++] = (byte) length(track1);
        body[p++] = (byte) length(track2);
        body[p++] = (byte) length(track3);
        System.arraycopy(enc, 0, body, p, enc.length);
        send(body);
    }

    /** Types a PIN on the keypad: an 'R' frame with the reader's serial, the PIN length and its block. */
    public synchronized void typePin(String digits) {
        String field = String.format("0%X%s", digits.length(), digits);
        while (field.length() < 16) {
            field += "F";
        }
        byte[] block = encrypt(hex(field));
        byte[] body = new byte[11 + block.length];
        body[0] = 'R';
        System.arraycopy(ksn, 0, body, 2, 8);
        body[10] = (byte) digits.length();
        System.arraycopy(block, 0, body, 11, block.length);
        send(body);
    }

    private static int length(String track) {
        return track == null ? 0 : track.length();
    }

    private byte[] encrypt(byte[] data) {
        try {
            byte[] key = new byte[24];
            for (int i = 0; i < 24; i++) {
                key[i] = (byte) (ksn[i % 8] + i);
            }
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
            byte[] padded = new byte[(data.length + 7) / 8 * 8];
            System.arraycopy(data, 0, padded, 0, data.length);
            return cipher.doFinal(padded);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int bcd(String digits, byte[] out, int p) {
        for (int i = 0; i < digits.length(); i += 2) {
            out[p++] = (byte) (Character.digit(digits.charAt(i), 16) << 4 | Character.digit(digits.charAt(i + 1), 16));
        }
        return p;
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        bcd(s, b, 0);
        return b;
    }

    // frames the payload and queues its wave on the line, with silence around it
    private void send(byte[] payload) {
        int len = payload.length;
        byte[] frame = new byte[len + 5];
        frame[0] = (byte) 0xA5;
        frame[1] = (byte) (len >> 8);
        frame[2] = (byte) len;
        System.arraycopy(payload, 0, frame, 3, len);
        byte lrc = 0;
        for (int i = 1; i < len + 3; i++) {
            lrc ^= frame[i];
        }
        frame[len + 3] = lrc;
        frame[len + 4] = 0x5A;
        for (int i = 0; i < 2000; i++) {
            line.add((short) 0);
        }
        int bits = 30 + frame.length * 9 + 8;
        for (int i = 0; i < bits; i++) {
            int b = i - 30;
            int bit = 0;
            if (b >= 0 && b < frame.length * 9) {
                int value = frame[b / 9] & 0xFF;
                bit = b % 9 < 8 ? (value >> (7 - b % 9)) & 1 : Integer.bitCount(value) % 2;
            }
            for (int s = 0; s < 2 * HALF_CELL; s++) {
                line.add((bit == 1) == (s < HALF_CELL) ? LEVEL : (short) -LEVEL);
            }
        }
        for (int i = 0; i < 2000; i++) {
            line.add((short) 0);
        }
    }

    // half-cell polarities from the runs of one sign; the first double run ends the preamble
    private static byte[] decode(short[] wave) {
        List<Integer> halves = new ArrayList<Integer>();
        int start = -1;
        int preambleEnd = -1;
        for (int i = 0; i <= wave.length; i++) {
            int sign = i == wave.length ? 0 : Integer.signum(wave[i]);
            if (start >= 0 && (sign != Integer.signum(wave[start]))) {
                int count = Math.round((i - start) / (float) HALF_CELL);
                if (count == 2 && preambleEnd < 0 && halves.size() > 10) {
                    preambleEnd = halves.size() + 1;
                }
                for (int c = 0; c < count; c++) {
                    halves.add(Integer.signum(wave[start]));
                }
                start = -1;
            }
            if (start < 0 && sign != 0) {
                start = i;
            }
        }
        if (preambleEnd < 0) {
            return null;
        }
        List<Integer> bytes = new ArrayList<Integer>();
        for (int i = preambleEnd; i + 18 <= halves.size(); i += 18) {
            int value = 0;
            for (int b = 0; b < 8; b++) {
                value = value << 1 | (halves.get(i + 2 * b) > 0 ? 1 : 0);
            }
            bytes.add(value);
        }
        if (bytes.size() < 5 || bytes.get(0) != 0xA5) {
            return null;
        }
        int len = bytes.get(1) << 8 | bytes.get(2);
        if (bytes.size() < len + 5) {
            return null;
        }
        byte[] payload = new byte[len];
        for (int i = 0; i < len; i++) {
            payload[i] = (byte) (int) bytes.get(3 + i);
        }
        return payload;
    }
}
