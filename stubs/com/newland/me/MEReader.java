/*
 * Stand-in for an ME-series card reader (a device, not rebuilt), on the two streams of its link
 * (a Bluetooth socket's). It reads the phone's framed requests (STX "LK", LEN in BCD, '/', command,
 * serial, body, ETX, LRC) and answers each with an 'O' frame whose body starts with the two-digit
 * result: opening the card readers waits for a presented card, reading the tracks gives them
 * encrypted under the KSN (the account number masked with E), PIN entry waits for a typed PIN and gives its ISO-0 block encrypted the
 * same way, and the device info carries the KSN.
 */
package com.newland.me;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MEReader implements Runnable {
    private final String ksn;
    private final InputStream in;
    private final OutputStream out;
    private final SecureRandom random = new SecureRandom();
    private String[] card;
    private String pin;

    /** @param ksn the reader's key serial number, 20 hex digits */
    public MEReader(String ksn, InputStream fromPhone, OutputStream toPhone) {
        this.ksn = ksn;
        this.in = fromPhone;
        this.out = toPhone;
    }

    public void start() {
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    /** Swipes a card: its PAN, expiry (YYMM), service code and tracks (null for a track it lacks). */
    public synchronized void swipe(String pan, String expiry, String serviceCode, String track1, String track2, String track3) {
        card = new String[] {pan, expiry, serviceCode, track1, track2, track3};
        notifyAll();
    }

    /** Types a PIN on the keypad. */
    public synchronized void typePin(String digits) {
        pin = digits;
        notifyAll();
    }

    public void run() {
        try {
            while (true) {
                if (read(1)[0] != 'L' || read(1)[0] != 'K') {
                    continue;
                }
                byte[] len = read(2);
                int n = Integer.parseInt(String.format("%02X%02X", len[0], len[1]));
                byte[] payload = read(n);
                read(2);
                byte[] body = Arrays.copyOfRange(payload, 4, n);
                answer(payload[1], payload[2], payload[3], body);
            }
        } catch (IOException | InterruptedException e) {
            // the link closed
        }
    }

    // reads only what the link holds: a pipe's read fails while empty once the thread that last wrote
    // to it has ended, though the link is still open
    private byte[] read(int count) throws IOException, InterruptedException {
        byte[] bytes = new byte[count];
        int got = 0;
        while (got < count) {
            if (in.available() == 0) {
                Thread.sleep(5);
                continue;
            }
            got += in.read(bytes, got, count - got);
        }
        return bytes;
    }

    private void answer(byte cmd0, byte cmd1, byte serial, byte[] body) throws IOException, InterruptedException {
        int cmd = (cmd0 & 0xFF) << 8 | cmd1 & 0xFF;
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(new byte[] {'0', '0'});
        switch (cmd) {
            case 0xD121: // open card readers: the swiper (bit 0) answers once a card is swiped
                String[] swiped = await(true, body[1] & 0xFF);
                if (swiped == null) {
                    reply.reset();
                    reply.write(new byte[] {'0', '7'});
                } else {
                    reply.write(body[0] & 0x01);
                }
                break;
            case 0x1E01: // read tracks
                String[] c = card;
                String pan = c[0];
                reply.write(0);
                var(reply, (pan.substring(0, 6) + pan.substring(6, pan.length() - 4).replaceAll(".", "E") + pan.substring(pan.length() - 4)).getBytes());
                reply.write(c[1].getBytes());
                reply.write(c[2].getBytes());
                reply.write(hex(ksn));
                reply.write(randomBytes(8));
                reply.write(length(c[3]));
                reply.write(length(c[4]));
                reply.write(length(c[5]));
                var(reply, c[3] == null ? new byte[0] : encrypt(c[3].getBytes()));
                var(reply, encrypt(((c[4] == null ? "" : c[4]) + (c[5] == null ? "" : c[5])).getBytes()));
                card = null;
                break;
            case 0x1D01: // device info
                var(reply, "ME30-0001".getBytes());
                var(reply, "1.0".getBytes());
                var(reply, "1.0".getBytes());
                var(reply, ksn.getBytes());
                var(reply, "001".getBytes());
                var(reply, "3".getBytes());
                break;
            case 0x1A21:
            case 0x1A23: // PIN entry: the ISO-0 block of the typed PIN, encrypted
                String typed = await(false, body[1] & 0xFF) == null ? null : pin;
                pin = null;
                if (typed == null) {
                    reply.reset();
                    reply.write(new byte[] {'0', '7'});
                    break;
                }
                byte[] random8 = randomBytes(8);
                reply.write(0);
                reply.write(random8);
                reply.write(typed.length());
                reply.write(encrypt(pinBlock(typed)));
                if (cmd == 0x1A23) {
                    reply.write(randomBytes(8));
                    var(reply, new byte[0]);
                }
                break;
            case 0x1D02: // reset
                break;
            default:
                reply.reset();
                reply.write(new byte[] {'9', '9'});
        }
        send(cmd0, cmd1, (byte) (serial + 1), reply.toByteArray());
    }

    // waits up to the given seconds for a card (or a PIN)
    private synchronized String[] await(boolean forCard, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while ((forCard ? card : pin) == null && System.currentTimeMillis() < end) {
            wait(50);
        }
        return forCard ? card : (pin == null ? null : new String[] {pin});
    }

    private synchronized void send(byte cmd0, byte cmd1, byte serial, byte[] body) throws IOException {
        String len = String.format("%04d", body.length + 4);
        byte[] payload = new byte[body.length + 7];
        payload[0] = (byte) Integer.parseInt(len.substring(0, 2), 16);
        payload[1] = (byte) Integer.parseInt(len.substring(2), 16);
        payload[2] = 'O';
        payload[3] = cmd0;
        payload[4] = cmd1;
        payload[5] = serial;
        System.arraycopy(body, 0, payload, 6, body.length);
        payload[payload.length - 1] = 0x03;
        byte lrc = 0;
        for (byte b : payload) {
            lrc ^= b;
        }
        out.write('L');
        out.write('K');
        out.write(payload);
        out.write(lrc);
        out.flush();
    }

    private static void var(ByteArrayOutputStream reply, byte[] value) throws IOException {
        String len = String.format("%04d", value.length);
        reply.write(Integer.parseInt(len.substring(0, 2), 16));
        reply.write(Integer.parseInt(len.substring(2), 16));
        reply.write(value);
    }

    private static int length(String track) {
        return track == null ? 0 : track.length();
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    // PIN field 0, length, digits, F padding; the account field is not mixed in without a card
    private static byte[] pinBlock(String digits) {
        String field = String.format("0%X%s", digits.length(), digits);
        while (field.length() < 16) {
            field += "F";
        }
        return hex(field);
    }

    private byte[] encrypt(byte[] data) {
        try {
            byte[] key = Arrays.copyOf(hex(ksn), 24);
            for (int i = 10; i < 24; i++) {
                key[i] = (byte) (key[i - 10] ^ i);
            }
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
            return cipher.doFinal(Arrays.copyOf(data, (data.length + 7) / 8 * 8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
