// Stand-in for the MH1601 audio-jack reader of lormeza5, and the plug of every stand-in jack reader.
package standin;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Stand-in for the MH1601 audio-jack card reader that com.fenvetix.lormeza5 drives (not
 * available), and the plug of every stand-in jack reader. What the phone plays goes to hear(): the
 * reader decodes the left channel (F2F, 18 samples a bit, LSB first, from the first 1 bit) into a
 * frame 8d fn cmd type len(2) payload XOR. It answers with a frame 8f fn cmd type len(2) payload
 * XOR as sound that speak() gives the phone's recorder: F2F with 18-sample bits after 40 zero
 * bits, MSB first. A KSN request (21) gets serial plus swipe counter; a swipe request (22) gets
 * status 0, then the card that StandInCard.swipe() presents (23: masked PAN, track 2 encrypted
 * under its key diversified by a fresh random number, the random number, expiry, holder) or a
 * timeout (24) after 30 s; a finish (25) ends the wait.
 */
public class AudioJackReader {

    private static final String SERIAL = "4D480000000001";
    private static final byte[] MASTER_KEY = StandInCard.bytes("F0E1D2C3B4A5968778695A4B3C2D1E0F");

    private static short[] speech = new short[0];
    private static int spoken;
    private static int counter;
    private static Thread waiting;

    /**
     * Plugs a stand-in reader into the headset jack, or pulls it out.
     */
    public static void plug(Context context, boolean in) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(in);
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", in ? 1 : 0)
                .putExtra("name", "Headset").putExtra("microphone", 1));
    }

    /**
     * Powers the reader off and on: it stops waiting for a card and forgets what it was saying.
     */
    public static synchronized void reset() {
        if (waiting != null) {
            waiting.interrupt();
            waiting = null;
        }
        speech = new short[0];
        spoken = 0;
    }

    /**
     * Samples the phone plays, interleaved over channels.
     */
    public static synchronized void hear(short[] samples, int offset, int count, int channels) {
        byte[] bits = new byte[count / 9 + 1];
        int n = 0;
        int run = 0;
        int sign = 0;
        boolean half = false;
        for (int i = offset; i < offset + count; i += channels) {
            int s = Integer.signum(samples[i]);
            if (s == sign && s != 0) {
                run++;
                continue;
            }
            if (sign != 0) {
                if (run > 13) {
                    bits[n++] = 0;
                    half = false;
                } else if (half) {
                    bits[n++] = 1;
                    half = false;
                } else {
                    half = true;
                }
            }
            sign = s;
            run = 1;
        }
        int start = 0;
        while (start < n && bits[start] == 0) {
            start++;
        }
        byte[] f = new byte[(n - start) / 8];
        for (int k = 0; k < f.length * 8; k++) {
            f[k / 8] |= bits[start + k] << (k % 8);
        }
        if (f.length < 7 || f[0] != (byte) 0x8d) {
            return;
        }
        int len = (f[4] & 0xFF) << 8 | (f[5] & 0xFF);
        byte check = 0;
        for (int k = 0; k < len + 7 && k < f.length; k++) {
            check ^= f[k];
        }
        if (f.length >= len + 7 && check == 0) {
            answer(f[1], f[2], f[3]);
        }
    }

    /**
     * Fills the phone's recording: the reader's answer while it lasts, then silence.
     */
    public static synchronized void speak(short[] buffer, int offset, int count) {
        for (int i = offset; i < offset + count; i++) {
            buffer[i] = spoken < speech.length ? speech[spoken++] : 0;
        }
    }

    private static void answer(byte fn, byte cmd, byte type) {
        if (cmd == 0x21) {
            say(fn, 0x21, type, StandInCard.bytes(StandInCard.ksn(SERIAL, counter)));
        } else if (cmd == 0x22) {
            say(fn, 0x22, type, new byte[]{0});
            if (waiting == null) {
                waiting = new Thread(() -> waitForCard(fn, type));
                waiting.start();
            }
        } else if (cmd == 0x25 && waiting != null) {
            waiting.interrupt();
            waiting = null;
        } else if (cmd != 0x23 && cmd != 0x25) {
            say(fn, 0x20, type, null);
        }
    }

    private static void waitForCard(byte fn, byte type) {
        String[] card;
        try {
            card = StandInCard.take(30000);
        } catch (InterruptedException e) {
            return;
        }
        synchronized (AudioJackReader.class) {
            waiting = null;
            if (card == null) {
                say(fn, 0x24, type, null);
                return;
            }
            counter++;
            byte[] random = new byte[8];
            new SecureRandom().nextBytes(random);
            String track2 = StandInCard.track2(card);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0);
            field(out, new byte[]{1});
            field(out, StandInCard.bytes(StandInCard.ksn(SERIAL, counter)));
            out.writeBytes(new byte[]{0, 0, 0, (byte) track2.length(), 0, 0});
            field(out, StandInCard.masked(card[0]).getBytes(StandardCharsets.US_ASCII));
            field(out, StandInCard.encrypt(StandInCard.sessionKey(MASTER_KEY, random), StandInCard.bytes(track2)));
            field(out, random);
            out.writeBytes(card[1].getBytes(StandardCharsets.US_ASCII));
            field(out, card[2].getBytes(StandardCharsets.ISO_8859_1));
            say(fn, 0x23, type, out.toByteArray());
        }
    }

    private static void field(ByteArrayOutputStream out, byte[] value) {
        out.write(value.length);
        out.writeBytes(value);
    }

    private static void say(byte fn, int cmd, byte type, byte[] payload) {
        int n = payload == null ? 0 : payload.length;
        byte[] f = new byte[n + 7];
        f[0] = (byte) 0x8f;
        f[1] = fn;
        f[2] = (byte) cmd;
        f[3] = type;
        f[4] = (byte) (n >> 8);
        f[5] = (byte) n;
        if (payload != null) {
            System.arraycopy(payload, 0, f, 6, n);
        }
        for (int i = 0; i < n + 6; i++) {
            f[n + 6] ^= f[i];
        }
        int bitCount = 40 + f.length * 8 + 9;
        short[] pcm = new short[bitCount * 18 + 100];
        short level = 20000;
        int p = 0;
        for (int b = 0; b < bitCount; b++) {
            int k = b - 40;
            boolean one = k >= 0 && k < f.length * 8 && (f[k / 8] >> (7 - k % 8) & 1) == 1;
            level = (short) -level;
            for (int i = 0; i < 18; i++) {
                pcm[p++] = one && i >= 9 ? (short) -level : level;
            }
            if (one) {
                level = (short) -level;
            }
        }
        speech = pcm;
        spoken = 0;
    }
}
