// Stand-in for the serial-port JNI wrapper com.uart.jnilib.Uart and the card module behind it.
package com.uart.jnilib;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import standin.StandInCard;

/**
 * Stand-in for the serial-port JNI wrapper (its native library is not available) together with
 * the card module at the other end of the line. The module answers the frames 55 AA 51 pid len
 * cmd data XOR CC 33 with 55 AA 41 (reply) or 55 AA 45 (error) frames: its KSN is serial plus
 * swipe counter, the card that StandInCard.swipe() presents comes back with track 2 encrypted and
 * MACed under the key at the current key index, and keys load only with a MAC over its random
 * number. It ships with a key at index 0. Bytes for the phone wait in a receive buffer until read.
 */
public class Uart {

    public static class ReadData {
        public byte[] caReadBuf;
        public int lReadLen;
    }

    /**
     * The authentication key that the controller's ENCRYPTKEY holds.
     */
    private static final byte[] AUTH_KEY = new byte[16];
    private static final String SERIAL = "4C50000001";
    private static final byte[] VERSION = {0x12, 0x34, 0x10, 0x01, 0x20, 0x03};

    private static boolean powered;
    private static boolean opened;
    private static byte[] rx = new byte[0];
    private static final byte[][] keys = new byte[256][];
    private static int keyIndex;
    private static int counter;
    private static int outOfCtrlTimer = 30000;
    private static byte[] random;
    private static byte[] cardData;
    private static Thread swipe;

    static {
        keys[0] = StandInCard.bytes("00112233445566778899AABBCCDDEEFF");
    }

    public static synchronized int PowerOn() {
        powered = true;
        return 0;
    }

    public static synchronized int PowerOff() {
        powered = false;
        opened = false;
        rx = new byte[0];
        if (swipe != null) {
            swipe.interrupt();
            swipe = null;
        }
        return 0;
    }

    public static synchronized int open(int baudRate, int dataBits, int stopBits, int parity) {
        opened = powered;
        return opened ? 0 : -1;
    }

    public static synchronized int close() {
        opened = false;
        return 0;
    }

    public static ReadData WriteAndRead(byte[] data, int maxLen, int maxIdleTime, int maxInterval) throws InterruptedException {
        WriteToUart(data);
        return ReadFromUart(maxLen, maxIdleTime, maxInterval);
    }

    /**
     * Up to maxLen received bytes, waiting up to maxIdleTime ms for the first; null if none came.
     */
    public static synchronized ReadData ReadFromUart(int maxLen, int maxIdleTime, int maxInterval) throws InterruptedException {
        long end = System.currentTimeMillis() + maxIdleTime;
        while (rx.length == 0 && System.currentTimeMillis() < end) {
            Uart.class.wait(Math.max(1, end - System.currentTimeMillis()));
        }
        if (rx.length == 0) {
            return null;
        }
        ReadData data = new ReadData();
        data.lReadLen = Math.min(maxLen, rx.length);
        data.caReadBuf = Arrays.copyOf(rx, data.lReadLen);
        rx = Arrays.copyOfRange(rx, data.lReadLen, rx.length);
        return data;
    }

    /**
     * Drops what arrives within maxInterval ms; returns the number of bytes dropped.
     */
    public static int read(int maxLen, int maxIdleTime, int maxInterval) throws InterruptedException {
        ReadData data = ReadFromUart(maxLen, maxInterval, maxInterval);
        return data == null ? 0 : data.lReadLen;
    }

    /**
     * Sends a frame to the module, which answers requests (type 51) at once; the phone's own
     * replies to the module's requests need no answer.
     */
    public static synchronized int WriteToUart(byte[] frame) {
        if (!opened || frame == null) {
            return -1;
        }
        if (frame.length < 10 || frame[2] != 0x51) {
            return frame.length;
        }
        int pid = frame[3] & 0xFF;
        int len = (frame[4] & 0xFF) | (frame[5] & 0xFF) << 8;
        byte check = 0;
        for (int i = 2; i < 6 + len && i < frame.length; i++) {
            check ^= frame[i];
        }
        if (len < 1 || frame.length < len + 9 || check != frame[6 + len]) {
            toPhone(0x45, pid, 0, new byte[]{2});
        } else {
            answer(pid, frame[6] & 0xFF, Arrays.copyOfRange(frame, 7, 6 + len));
        }
        return frame.length;
    }

    private static void answer(int pid, int cmd, byte[] data) {
        switch (cmd) {
            case 0x01:
                toPhone(0x41, pid, cmd, VERSION);
                break;
            case 0x02:
                toPhone(0x41, pid, cmd, StandInCard.bytes(StandInCard.ksn(SERIAL, counter)));
                break;
            case 0x03:
                toPhone(0x41, pid, cmd, ("LP" + SERIAL + "00").getBytes(StandardCharsets.US_ASCII));
                break;
            case 0x04:
                if (keys[keyIndex] == null) {
                    toPhone(0x45, pid, cmd, new byte[]{1});
                } else if (swipe != null) {
                    toPhone(0x45, pid, cmd, new byte[]{2});
                } else {
                    toPhone(0x41, pid, cmd, null);
                    swipe = new Thread(() -> waitForCard(pid, 0x05));
                    swipe.start();
                }
                break;
            case 0x06:
                if (cardData == null) {
                    toPhone(0x45, pid, cmd, new byte[]{1});
                } else {
                    toPhone(0x41, pid, cmd, cardData);
                }
                break;
            case 0x07:
                if (swipe == null) {
                    toPhone(0x45, pid, cmd, new byte[]{1});
                } else {
                    swipe.interrupt();
                    swipe = null;
                    toPhone(0x41, pid, cmd, null);
                }
                break;
            case 0x08:
                random = new byte[data[0] & 0xFF];
                new SecureRandom().nextBytes(random);
                toPhone(0x41, pid, cmd, random);
                break;
            case 0x09:
                outOfCtrlTimer = (data[0] & 0xFF) << 24 | (data[1] & 0xFF) << 16 | (data[2] & 0xFF) << 8 | (data[3] & 0xFF);
                toPhone(0x41, pid, cmd, null);
                break;
            case 0x10:
                toPhone(0x41, pid, cmd, new byte[]{(byte) (outOfCtrlTimer >> 24), (byte) (outOfCtrlTimer >> 16),
                        (byte) (outOfCtrlTimer >> 8), (byte) outOfCtrlTimer});
                break;
            case 0x81:
                toPhone(0x41, pid, cmd, null);
                new Thread(() -> waitForCard(pid, 0x82)).start();
                break;
            case 0x83:
                boolean verified = random != null && random.length == 8 && Arrays.equals(StandInCard.encrypt(AUTH_KEY, random), data);
                toPhone(verified ? 0x41 : 0x45, pid, cmd, verified ? null : new byte[]{1});
                break;
            case 0x84:
                int code = load(data);
                toPhone(code == 0 ? 0x41 : 0x45, pid, cmd, code == 0 ? null : new byte[]{(byte) code});
                break;
            case 0x85:
                toPhone(0x41, pid, cmd, new byte[]{(byte) (keys[data[0] & 0xFF] != null ? 1 : 0)});
                break;
            case 0x86:
                Arrays.fill(keys, null);
                toPhone(0x41, pid, cmd, null);
                break;
            case 0x87:
                keyIndex = data[1] & 0xFF;
                toPhone(0x41, pid, cmd, null);
                break;
            case 0x88:
                toPhone(0x41, pid, cmd, new byte[]{(byte) keyIndex});
                break;
            default:
                toPhone(0x45, pid, 0, new byte[]{4});
                break;
        }
    }

    /**
     * Terminal data (F4, F3) is taken as it is; a key {index, key under AUTH_KEY, MAC} is kept
     * when the MAC over the last random number checks. Returns 0, or 1 for a wrong MAC, 4 without
     * a random number.
     */
    private static int load(byte[] data) {
        if (data[0] == (byte) 0xF4 || data[0] == (byte) 0xF3) {
            return 0;
        }
        if (random == null || data.length < 25) {
            return 4;
        }
        byte[] key = StandInCard.decrypt(AUTH_KEY, Arrays.copyOfRange(data, 1, 17));
        if (!Arrays.equals(StandInCard.encrypt(key, random), Arrays.copyOfRange(data, 17, 25))) {
            return 1;
        }
        keys[data[0] & 0xFF] = key;
        return 0;
    }

    /**
     * Waits for the card, then sends the phone the request cmd: for a swipe (05) the status, 0 read
     * or 3 timed out; for a swipe test (82) swipe count, temperature state and value, read state.
     */
    private static void waitForCard(int pid, int cmd) {
        String[] card;
        try {
            card = StandInCard.take(outOfCtrlTimer);
        } catch (InterruptedException e) {
            return;
        }
        synchronized (Uart.class) {
            if (card != null) {
                counter++;
                cardData = read(card);
            }
            byte[] payload = cmd == 0x05 ? new byte[]{(byte) (card != null ? 0 : 3)}
                    : new byte[]{(byte) counter, (byte) (counter >> 8), 1, 25, (byte) (card != null ? 1 : 0)};
            if (Thread.currentThread() == swipe) {
                swipe = null;
            }
            toPhone(0x51, pid % 255 + 1, cmd, payload);
        }
    }

    /**
     * Format 1, KSN, track lengths, MAC, PAN head and tail, expiry, holder, encrypted track 2.
     */
    private static byte[] read(String[] card) {
        String track2 = StandInCard.track2(card);
        byte[] enc = StandInCard.encrypt(keys[keyIndex], StandInCard.bytes(track2));
        byte[] mac = new byte[8];
        for (int i = 0; i < enc.length; i += 8) {
            for (int j = 0; j < 8; j++) {
                mac[j] ^= enc[i + j];
            }
            mac = StandInCard.encrypt(keys[keyIndex], mac);
        }
        byte[] name = card[2].getBytes(StandardCharsets.UTF_8);
        String pan = card[0];
        byte[] head = StandInCard.bytes("01" + StandInCard.ksn(SERIAL, counter) + "00"
                + String.format("%02X", track2.length()) + "00" + StandInCard.hex(mac) + pan.substring(0, 6)
                + pan.substring(pan.length() - 4) + card[1] + String.format("%02X", name.length));
        byte[] out = Arrays.copyOf(head, head.length + name.length + enc.length);
        System.arraycopy(name, 0, out, head.length, name.length);
        System.arraycopy(enc, 0, out, head.length + name.length, enc.length);
        return out;
    }

    private static synchronized void toPhone(int type, int pid, int cmd, byte[] payload) {
        int n = payload == null ? 0 : payload.length;
        byte[] frame = new byte[n + 10];
        frame[0] = 0x55;
        frame[1] = (byte) 0xAA;
        frame[2] = (byte) type;
        frame[3] = (byte) pid;
        frame[4] = (byte) (n + 1);
        frame[5] = (byte) ((n + 1) >> 8);
        frame[6] = (byte) cmd;
        if (payload != null) {
            System.arraycopy(payload, 0, frame, 7, n);
        }
        for (int i = 2; i < n + 7; i++) {
            frame[n + 7] ^= frame[i];
        }
        frame[n + 8] = (byte) 0xCC;
        frame[n + 9] = 0x33;
        rx = Arrays.copyOf(rx, rx.length + frame.length);
        System.arraycopy(frame, 0, rx, rx.length - frame.length, frame.length);
        Uart.class.notifyAll();
    }
}
