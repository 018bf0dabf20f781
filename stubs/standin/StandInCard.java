// Stand-in for the magnetic card swiped through the stand-in readers.
package standin;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the magnetic card that a person swipes through one of the stand-in card readers
 * (the audio-jack, UART and Wi-Fi readers in stubs/), with the helpers the readers share to
 * answer with it: track 2, the masked PAN, a KSN of reader serial plus swipe counter, and triple
 * DES. A test or a tester calls swipe(); the reader that waits for a card takes it.
 */
public final class StandInCard {

    private static String[] waiting;
    private static int readers;

    private StandInCard() {
    }

    /**
     * Puts a card in front of the readers: PAN digits, expiry as YYMM, the holder's name. The
     * reader that began waiting last takes it.
     */
    public static synchronized void swipe(String pan, String expiry, String holder) {
        waiting = new String[]{pan, expiry, holder};
        StandInCard.class.notifyAll();
    }

    /**
     * Takes back a card that no reader took.
     */
    public static synchronized void reset() {
        waiting = null;
    }

    /**
     * Waits up to ms for a swipe and takes the card as {pan, expiry, holder}; null on timeout.
     */
    public static synchronized String[] take(long ms) throws InterruptedException {
        int reader = ++readers;
        long end = System.currentTimeMillis() + ms;
        while ((waiting == null || reader != readers) && System.currentTimeMillis() < end) {
            StandInCard.class.wait(Math.max(1, end - System.currentTimeMillis()));
        }
        String[] card = reader == readers ? waiting : null;
        if (card != null) {
            waiting = null;
        }
        return card;
    }

    /**
     * Track 2 as the reader reads it: PAN, separator D, expiry, service code 101, discretionary
     * data.
     */
    public static String track2(String[] card) {
        return card[0] + "D" + card[1] + "101" + "0000000";
    }

    /**
     * First six and last four digits of the PAN, the rest as *.
     */
    public static String masked(String pan) {
        StringBuilder sb = new StringBuilder(pan.substring(0, 6));
        for (int i = 10; i < pan.length(); i++) {
            sb.append('*');
        }
        return sb.append(pan.substring(pan.length() - 4)).toString();
    }

    /**
     * A key serial number: the reader's serial in hex followed by its swipe counter in 6 hex
     * digits.
     */
    public static String ksn(String serialHex, int counter) {
        return serialHex + String.format(Locale.US, "%06X", counter & 0xFFFFFF);
    }

    /**
     * Hex digits (either case) to bytes; an odd count is padded with F.
     */
    public static byte[] bytes(String hex) {
        if (hex.length() % 2 != 0) {
            hex = hex + "F";
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Triple DES ECB with a 16-byte key; data is padded with zero bytes to a multiple of 8.
     */
    public static byte[] encrypt(byte[] key16, byte[] data) {
        return tdes(Cipher.ENCRYPT_MODE, key16, data);
    }

    /**
     * A double-length key diversified from master by an 8-byte random number: the random number
     * and its inverse, each encrypted under master.
     */
    public static byte[] sessionKey(byte[] master, byte[] random) {
        byte[] inverted = new byte[8];
        for (int i = 0; i < 8; i++) {
            inverted[i] = (byte) ~random[i];
        }
        byte[] key = new byte[16];
        System.arraycopy(encrypt(master, random), 0, key, 0, 8);
        System.arraycopy(encrypt(master, inverted), 0, key, 8, 8);
        return key;
    }

    public static byte[] decrypt(byte[] key16, byte[] data) {
        return tdes(Cipher.DECRYPT_MODE, key16, data);
    }

    private static byte[] tdes(int mode, byte[] key16, byte[] data) {
        byte[] key = new byte[24];
        System.arraycopy(key16, 0, key, 0, 16);
        System.arraycopy(key16, 0, key, 16, 8);
        byte[] padded = new byte[(data.length + 7) / 8 * 8];
        System.arraycopy(data, 0, padded, 0, data.length);
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "DESede"));
            return cipher.doFinal(padded);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
