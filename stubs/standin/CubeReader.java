// Stand-in for the cube-jni native library and the Q202 audio-jack reader.
package standin;

import java.util.Arrays;

/**
 * Stand-in for the cube-jni native library behind CubeDriverJni together with the Q202 audio-jack
 * reader it talks to (neither is available); a Robolectric shadow of CubeDriverJni hands the
 * native calls here. The reader answers an empty command with its KSN (serial CBC3... plus swipe
 * counter); E1 02 cmd 03 09 keyIndex random(8) arms a swipe, and the next receive waits for the
 * card that StandInCard.swipe() presents and answers PAN head and tail, expiry, track lengths and
 * track 2 encrypted under its key diversified by that random number; other commands just succeed.
 * Every answer ends in 90 00.
 */
public class CubeReader {

    private static final String SERIAL = "CBC3000012";
    private static final byte[] MASTER_KEY = new byte[16];
    private static final byte[] OK = {(byte) 0x90, 0x00};

    private static int counter;
    private static byte[] random;
    private static int lastError;
    private static byte[] speedParam;
    private static volatile Thread receiving;

    public static byte[] execute(byte[] command) {
        lastError = 0;
        if (command == null || command.length == 0) {
            return join(StandInCard.bytes(StandInCard.ksn(SERIAL, counter)), OK);
        }
        if (command.length == 14 && command[0] == (byte) 0xE1 && command[1] == 0x02) {
            random = Arrays.copyOfRange(command, 6, 14);
        }
        return OK;
    }

    /**
     * mode 0 sends the command; mode 1 waits up to timeout ms for the card of the armed swipe and
     * answers null with error 0 on timeout, -1 when given up.
     */
    public static byte[] processCmd(byte[] command, int mode, int timeout) {
        if (mode == 0) {
            return execute(command);
        }
        String[] card;
        receiving = Thread.currentThread();
        try {
            card = random == null ? null : StandInCard.take(timeout);
            lastError = 0;
        } catch (InterruptedException e) {
            card = null;
            lastError = -1;
        }
        receiving = null;
        if (card == null) {
            return null;
        }
        counter++;
        String track2 = StandInCard.track2(card);
        byte[] key = StandInCard.sessionKey(MASTER_KEY, random);
        random = null;
        String pan = card[0];
        byte[] head = StandInCard.bytes(pan.substring(0, 6) + pan.substring(pan.length() - 4) + card[1]
                + String.format("%02X", track2.length()) + "00");
        return join(join(head, StandInCard.encrypt(key, StandInCard.bytes(track2))), OK);
    }

    public static int getLastError() {
        return lastError;
    }

    public static boolean giveUp() {
        Thread thread = receiving;
        if (thread != null) {
            thread.interrupt();
        }
        return true;
    }

    public static byte[] getSpeedParam() {
        return speedParam;
    }

    public static boolean setSpeedParam(byte[] param) {
        speedParam = param;
        return true;
    }

    private static byte[] join(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
