/*
 * Stand-in for the Bluetooth card reader that com.dralero.mpos drives (a device, not rebuilt).
 * It reads the phone's request frames from one byte stream and writes its reply frames to another;
 * under Robolectric these are the far ends of the ShadowBluetoothSocket that BLECommandController
 * connects. Like a reader it keeps its KSN, a master key deciphered with its transport key, work
 * keys deciphered with the master key (each checked against its check value), the card presented
 * to it and the QR code on its screen. Keys are 2-key 3DES (ECB); card tracks go out enciphered
 * with the track key, padded with F to whole blocks.
 */
package com.dralero.mpos;

import com.dralero.mpos.command.CommandController;
import com.dralero.mpos.util.HexUtil;
import com.dralero.mpos.util.StringUtil;
import com.dralero.mpos.util.TlvUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StandInReader {

    private static final byte REPLY = 0x41, ERROR = 0x45;

    private final String ksn;
    private final byte[] transportKey;
    private byte[] masterKey, trackKey;
    private volatile String cardTrack2, cardTrack3;
    private volatile boolean contactless;
    private volatile String qrCode, amount;
    private volatile long qrUntil;

    /**
     * @param ksn the serial number the reader reports
     * @param transportKeyHex the key the master key arrives enciphered with
     */
    public StandInReader(String ksn, String transportKeyHex) {
        this.ksn = ksn;
        this.transportKey = HexUtil.toBCD(transportKeyHex);
    }

    /**
     * A magstripe card is swiped, with its tracks as digits ("6222...=2512..."); track3 may be "".
     */
    public void swipe(String track2, String track3) {
        contactless = false;
        cardTrack3 = track3;
        cardTrack2 = track2;
    }

    /**
     * A contactless card is held to the reader.
     */
    public void tap(String track2) {
        contactless = true;
        cardTrack3 = "";
        cardTrack2 = track2;
    }

    /**
     * The last QR code shown on the screen.
     */
    public String getQrCode() {
        return qrCode;
    }

    /**
     * The amount (tag 9F02) of the last card transaction.
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Answers the frames read from fromPhone until linkUp turns false.
     */
    public void serve(InputStream fromPhone, OutputStream toPhone, BooleanSupplier linkUp) throws IOException, InterruptedException {
        byte[] head;
        while ((head = read(fromPhone, 6, linkUp)) != null) {
            if (head[0] != 0x55 || head[1] != (byte) 0xAA) {
                continue;
            }
            int length = (head[4] & 0xFF) | (head[5] & 0xFF) << 8;
            byte[] body = read(fromPhone, length + 3, linkUp);
            if (body == null) {
                return;
            }
            byte check = (byte) (head[2] ^ head[3] ^ head[4] ^ head[5]);
            for (int i = 0; i < length; i++) {
                check ^= body[i];
            }
            byte[] reply = check != body[length] ? new byte[]{ERROR, 0x0B}
                    : answer((body[0] & 0xFF) << 8 | (body[1] & 0xFF), Arrays.copyOfRange(body, 2, length));
            if (reply != null) {
                toPhone.write(frame(head[3], body, reply));
                toPhone.flush();
            }
        }
    }

    private byte[] answer(int cmd, byte[] data) {
        switch (cmd) {
            case 0x0101: // cancel, answered with the device information and the KSN
                byte[] type = HexUtil.toBCD(CommandController.device_type);
                byte[] info = new byte[61];
                System.arraycopy(type, 0, info, 45, 8);
                return reply(0, info, tlv("05", StringUtil.byte2HexStr(type) + StringUtil.str2HexStr(ksn)));
            case 0x0107: // reset
                cardTrack2 = null;
                qrUntil = 0;
                return reply(0);
            case 0x010B: // heartbeat while the phone waits
                return null;
            case 0x0206: // master key: 07 00 03 10, 16 enciphered bytes, 4 check bytes
                byte[] master = des3(Cipher.DECRYPT_MODE, transportKey, Arrays.copyOfRange(data, 4, 20));
                if (!checks(master, data, 20)) {
                    return new byte[]{ERROR, 0x03};
                }
                masterKey = master;
                return reply(0);
            case 0x0202: // work keys: track, MAC and PIN blocks of 00 00 00 10 and 24 bytes
                if (masterKey == null) {
                    return new byte[]{ERROR, 0x01};
                }
                for (int at = 56; at >= 4; at -= 26) {
                    byte[] key = des3(Cipher.DECRYPT_MODE, masterKey, Arrays.copyOfRange(data, at, at + 16));
                    if (!checks(key, data, at + 16)) {
                        return new byte[]{ERROR, 0x03};
                    }
                    trackKey = key;
                }
                return reply(0);
            case 0x0304: // card check: 100 no card, 0 contactless, 2 magstripe with its data
                String track2 = cardTrack2;
                if (track2 == null) {
                    return reply(100);
                }
                if (trackKey == null) {
                    return new byte[]{ERROR, 0x02};
                }
                if (contactless) {
                    return reply(0);
                }
                cardTrack2 = null;
                return reply(2, cardData(track2, "DF03", cardTrack3));
            case 0x0503: // card transaction with its TLV parameters
                Map<String, String> params = TlvUtil.tlvToMap(data);
                track2 = cardTrack2;
                if (params == null || track2 == null || !contactless || !"07".equals(params.get("DF71"))) {
                    return new byte[]{ERROR, 0x31};
                }
                amount = params.get("9F02");
                cardTrack2 = null;
                byte[] random = new byte[4];
                new SecureRandom().nextBytes(random);
                return reply(0, cardData(track2, "9F37", StringUtil.byte2HexStr(random)));
            case 0x0702: // show a QR code: length, text, seconds
                int length = data[0] & 0xFF;
                if (data.length != length + 2) {
                    return new byte[]{ERROR, 0x05};
                }
                qrCode = new String(data, 1, length);
                qrUntil = System.currentTimeMillis() + (data[length + 1] & 0xFF) * 1000L;
                return reply(0);
            case 0x0701: // QR result: 2 while shown, 0 once its time is up, 1 when no QR is shown
                if (qrUntil == 0) {
                    return reply(1);
                }
                if (System.currentTimeMillis() < qrUntil) {
                    return reply(2);
                }
                qrUntil = 0;
                return reply(0);
            default:
                return new byte[]{ERROR, 0x0A};
        }
    }

    /**
     * Card number (5A), enciphered track 2 (57) and one more tag.
     */
    private byte[] cardData(String track2, String tag, String value) {
        String pan = track2.split("[=D]")[0];
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("5A", pan.length() % 2 == 0 ? pan : pan + "F");
        map.put("57", encipherTrack(track2));
        if (value.length() > 0) {
            map.put(tag, tag.equals("DF03") ? encipherTrack(value) : value);
        }
        return TlvUtil.mapToTlv(map);
    }

    private String encipherTrack(String track) {
        StringBuilder digits = new StringBuilder(track.replace('=', 'D'));
        while (digits.length() % 16 != 0) {
            digits.append('F');
        }
        return StringUtil.byte2HexStr(des3(Cipher.ENCRYPT_MODE, trackKey, HexUtil.toBCD(digits.toString())));
    }

    /**
     * The first 4 bytes of the key's check value (the key enciphering 8 zero bytes) must match.
     */
    private static boolean checks(byte[] key, byte[] data, int at) {
        byte[] kcv = des3(Cipher.ENCRYPT_MODE, key, new byte[8]);
        return Arrays.equals(Arrays.copyOf(kcv, 4), Arrays.copyOfRange(data, at, at + 4));
    }

    private static byte[] des3(int mode, byte[] key, byte[] data) {
        try {
            byte[] k1k2k1 = Arrays.copyOf(key, 24);
            System.arraycopy(key, 0, k1k2k1, 16, 8);
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(k1k2k1, "DESede"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] tlv(String tag, String value) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put(tag, value);
        return TlvUtil.mapToTlv(map);
    }

    /**
     * A reply of type 0x41: the status byte, then the parts.
     */
    private static byte[] reply(int status, byte[]... parts) {
        byte[] reply = {REPLY, (byte) status};
        for (byte[] part : parts) {
            int at = reply.length;
            reply = Arrays.copyOf(reply, at + part.length);
            System.arraycopy(part, 0, reply, at, part.length);
        }
        return reply;
    }

    /**
     * 55 AA, type, the request's sequence, length, the request's command, data, XOR, CC 33.
     */
    private static byte[] frame(byte seq, byte[] request, byte[] reply) {
        int length = reply.length + 1;
        byte[] frame = new byte[length + 9];
        frame[0] = 0x55;
        frame[1] = (byte) 0xAA;
        frame[2] = reply[0];
        frame[3] = seq;
        frame[4] = (byte) length;
        frame[5] = (byte) (length >> 8);
        frame[6] = request[0];
        frame[7] = request[1];
        System.arraycopy(reply, 1, frame, 8, reply.length - 1);
        for (int i = 2; i < length + 6; i++) {
            frame[length + 6] ^= frame[i];
        }
        frame[length + 7] = (byte) 0xCC;
        frame[length + 8] = 0x33;
        return frame;
    }

    private static byte[] read(InputStream in, int count, BooleanSupplier linkUp) throws IOException, InterruptedException {
        byte[] bytes = new byte[count];
        int got = 0;
        while (got < count) {
            if (!linkUp.getAsBoolean()) {
                return null;
            }
            if (in.available() == 0) {
                Thread.sleep(5);
                continue;
            }
            got += in.read(bytes, got, count - got);
        }
        return bytes;
    }
}
