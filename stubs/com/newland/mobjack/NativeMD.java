/*
 * Stand-in for com.newland.mobjack.NativeMD, the reader SDK's JNI wrapper around its native
 * track-2 decoder (the native library is not available). It does the same work in Java: the F2F
 * signal of a magnetic stripe's track 2, as the audio input holds it, into the track's characters.
 */
package com.newland.mobjack;

public class NativeMD {

    /**
     * Decodes the characters between the start and end sentinels of the track-2 swipe in
     * samples[0..count) into out (ASCII), forward or reversed; returns their count, or 0.
     */
    public static int decodeT2(short[] samples, int count, byte[] out, int outLen) {
        // flux reversals are the sign changes beyond a small threshold
        int[] gaps = new int[count];
        int n = 0;
        int last = 0;
        int sign = 0;
        for (int i = 0; i < count; i++) {
            int s = samples[i] > 600 ? 1 : samples[i] < -600 ? -1 : 0;
            if (s != 0 && s != sign) {
                if (sign != 0) {
                    gaps[n++] = i - last;
                }
                last = i;
                sign = s;
            }
        }
        if (n < 8) {
            return 0;
        }
        // a gap near the bit period is a 0, two half gaps a 1; the period follows the clocking zeros
        StringBuilder bits = new StringBuilder();
        double period = gaps[2];
        for (int i = 2; i < n; i++) {
            if (gaps[i] > period * 0.75) {
                bits.append('0');
                period = (period * 3 + gaps[i]) / 4;
            } else if (i + 1 < n) {
                bits.append('1');
                period = (period * 3 + gaps[i] + gaps[i + 1]) / 4;
                i++;
            }
        }
        int length = readTrack(bits, out, outLen);
        return length > 0 ? length : readTrack(bits.reverse(), out, outLen);
    }

    // 5-bit characters (four data bits LSB first, odd parity) from ';' to '?'
    private static int readTrack(CharSequence bits, byte[] out, int outLen) {
        int start = bits.toString().indexOf("11010");
        if (start < 0) {
            return 0;
        }
        int length = 0;
        for (int i = start + 5; i + 5 <= bits.length(); i += 5) {
            int value = 0;
            int ones = 0;
            for (int b = 0; b < 5; b++) {
                if (bits.charAt(i + b) == '1') {
                    ones++;
                    value |= b < 4 ? 1 << b : 0;
                }
            }
            if (ones % 2 == 0 || length == outLen) {
                return 0;
            }
            if (value == 0x0F) {
                return length;
            }
            out[length++] = (byte) ('0' + value);
        }
        return 0;
    }
}
